// Stand-in for Minecraft's SimpleMenuProvider: a menu's title and how to build it.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;

public final class SimpleMenuProvider {
    private final MenuConstructor constructor;
    private final Component title;

    public SimpleMenuProvider(MenuConstructor constructor, Component title) {
        this.constructor = constructor;
        this.title = title;
    }

    public ChestMenu createMenu(int id, Inventory inventory, Player player) {
        return constructor.createMenu(id, inventory, player);
    }

    public Component getDisplayName() {
        return title;
    }

    /**
     * Builds a ChestMenu here, where Minecraft's constructor may return any AbstractContainerMenu.
     */
    @FunctionalInterface
    public interface MenuConstructor {
        ChestMenu createMenu(int id, Inventory inventory, Player player);
    }
}
