// Stand-in for Minecraft's ChestMenu: a chest view over a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class ChestMenu {
    private final Container container;

    protected ChestMenu(MenuType type, int id, Inventory inventory, Container container, int rows) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public abstract void clicked(int slot, int button, ClickType type, Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean canTakeItemForPickAll(ItemStack stack, Slot slot);

    public abstract boolean stillValid(Player player);

    /**
     * No client is connected to the stand-in, so there is nothing to send.
     */
    public void sendAllDataToRemote() {
    }

    public void broadcastChanges() {
    }
}
