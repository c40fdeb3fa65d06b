// Stand-in for Minecraft's MinecraftServer: one overworld, the player list and the console.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    public final List<String> console = new ArrayList<>();
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void sendSystemMessage(Component message) {
        String line = "[console] " + message.getString();
        console.add(line);
        System.out.println(line);
    }

    public static final class PlayerList {
        private final List<ServerPlayer> players = new ArrayList<>();

        public List<ServerPlayer> getPlayers() {
            return players;
        }

        /**
         * Prints the message once and puts it in every player's list.
         */
        public void broadcastSystemMessage(Component message, boolean overlay) {
            String line = "[broadcast] " + message.getString();
            System.out.println(line);
            // The overlay flag is ignored and nothing is added to the console list, unlike
            // Minecraft, which also logs the message to the server console and shows overlay
            // messages on the action bar.
            players.forEach(p -> p.shown.add(line));
        }
    }
}
