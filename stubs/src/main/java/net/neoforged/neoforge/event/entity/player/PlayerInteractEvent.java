// Stand-in for NeoForge's PlayerInteractEvent: a right-click with the item in one hand.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final ItemStack stack;

    protected PlayerInteractEvent(Player player, InteractionHand hand, ItemStack stack) {
        super(player);
        this.hand = hand;
        this.stack = stack;
    }

    public InteractionHand getHand() {
        return hand;
    }

    /**
     * Returns the stack given to the constructor; NeoForge reads the player's stack in that hand.
     */
    public ItemStack getItemStack() {
        return stack;
    }

    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickItem(Player player, InteractionHand hand, ItemStack stack) {
            super(player, hand, stack);
        }
    }
}
