/*
 * A 9x3 chest menu that lets nothing be taken out. Clicks on the panel's own slots go to a
 * SlotAction, and shift-click and pick-all move nothing. After any click that does not close the
 * menu, the whole state is sent again, so the item the client moved on its own goes back.
 */
package com.jaldarex.miningfortune.ui;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class ReadOnlyChestMenu extends ChestMenu {
  /** Returns false to close the menu. */
  @FunctionalInterface public interface SlotAction { boolean onClick(ServerPlayer player,int slot); }
  private final SlotAction action; private final int panelSlots;
  public ReadOnlyChestMenu(int id,Inventory inv,Container c,SlotAction a){
    super(MenuType.GENERIC_9x3,id,inv,c,3);
    action=a;
    // Slot indices below the container size are panel slots; higher ones belong to the player
    // inventory.
    panelSlots=c.getContainerSize();
  }
  @Override public void clicked(int slot,int button,ClickType type,Player player){
    // Only the server handles clicks.
    if(!(player instanceof ServerPlayer sp)) return;
    if(slot>=0&&slot<panelSlots&&action!=null&&!action.onClick(sp,slot)){ sp.closeContainer(); return; }
    // super.clicked is never called, so no click, not even one in the player's inventory, moves an
    // item.
    this.sendAllDataToRemote(); sp.containerMenu.broadcastChanges();
  }
  @Override public ItemStack quickMoveStack(Player p,int index){ return ItemStack.EMPTY; }
  @Override public boolean canTakeItemForPickAll(ItemStack stack,Slot slot){ return false; }
  /**
   * Always true, so the menu stays open however far the player moves.
   */
  @Override public boolean stillValid(Player p){ return true; }
}
