/*
 * Sends text to one player in three forms: the action bar above the hotbar, a title with a
 * subtitle, and a chat line with a prefix. Strings carry § formatting codes and are sent as
 * literal components.
 */
package com.jaldarex.miningfortune;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;

public final class MiningMessages {
    private MiningMessages() {}

    public static void action(ServerPlayer player, String message) {
        player.displayClientMessage(Component.literal(message), true);
    }

    public static void title(ServerPlayer player, String title, String subtitle) {
        // Timings are in ticks (5 fade in, 45 stay, 15 fade out) and are sent before the text so
        // that they apply to this title.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(5, 45, 15));
        player.connection.send(new ClientboundSetTitleTextPacket(Component.literal(title)));
        player.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal(subtitle)));
    }

    public static void chat(ServerPlayer player, String message) {
        player.sendSystemMessage(Component.literal("§8[§6Mining Fortune§8] §r" + message));
    }
}
