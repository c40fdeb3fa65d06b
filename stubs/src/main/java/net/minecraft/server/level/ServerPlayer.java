// Stand-in for Minecraft's ServerPlayer: prints and keeps all that the player is shown.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayer extends Player {
    /**
     * Every line the player was shown, as printed: "[name channel] text" or "[broadcast] text".
     */
    public final List<String> shown = new ArrayList<>();
    public final Connection connection = new Connection();
    public ChestMenu containerMenu;
    /**
     * survival, creative or spectator.
     */
    public String gameMode = "survival";
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private int menuId;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), 0, 64, 0);
        profile = new GameProfile(name);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public MinecraftServer getServer() {
        return serverLevel().getServer();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Component getName() {
        return Component.literal(profile.getName());
    }

    public boolean isCreative() {
        return gameMode.equals("creative");
    }

    public boolean isSpectator() {
        return gameMode.equals("spectator");
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getItem(inventory.selected);
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        // Any held item whose name ends in "_pickaxe" counts and the block state is ignored,
        // unlike Minecraft, which checks the tool against the block's requirements.
        return !getMainHandItem().isEmpty() && getMainHandItem().getItem().toString().endsWith("_pickaxe");
    }

    public void sendSystemMessage(Component message) {
        show("chat", message.getString());
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        show(actionBar ? "actionbar" : "chat", message.getString());
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        // The stack drops at the player's feet with no motion and no pickup delay, and
        // includeThrowerName is ignored, unlike Minecraft, which throws the item and sets a delay.
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        serverLevel().addFreshEntity(item);
        return item;
    }

    /**
     * Builds the menu, shows its title and each slot's name and lore, and makes it the open one.
     */
    public void openMenu(SimpleMenuProvider provider) {
        // An already open menu is replaced without being closed, unlike Minecraft, which closes it
        // before opening the new one.
        containerMenu = provider.createMenu(++menuId, inventory, this);
        show("menu", provider.getDisplayName().getString());
        Container container = containerMenu.getContainer();
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            Component name = stack.get(DataComponents.CUSTOM_NAME);
            ItemLore lore = stack.get(DataComponents.LORE);
            StringBuilder line = new StringBuilder(name == null ? stack.toString() : name.getString());
            if (lore != null) {
                lore.lines().forEach(l -> line.append(" | ").append(l.getString()));
            }
            show("slot " + i, line.toString());
        }
    }

    public void closeContainer() {
        show("menu", "closed");
        // This leaves no open menu at all, unlike Minecraft, which falls back to the player's own
        // inventory menu.
        containerMenu = null;
    }

    private void show(String channel, String text) {
        String line = "[" + profile.getName() + " " + channel + "] " + text;
        shown.add(line);
        System.out.println(line);
    }

    public static final class GameProfile {
        private final String name;

        GameProfile(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public final class Connection {
        /**
         * Shows title and subtitle texts; the title timings packet has nothing to show.
         */
        public void send(Packet packet) {
            if (packet instanceof ClientboundSetTitleTextPacket title) {
                show("title", title.text().getString());
            } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
                show("subtitle", subtitle.text().getString());
            }
        }
    }
}
