/*
 * Keeps every player holding exactly one bound Fortune Ledger. The ledger is checked or granted on
 * login and respawn when GIVE_LEDGER is on. It is removed from death drops and put back into the
 * inventory when tossed. Using it with the main hand opens the ledger panel. enforceSingle is the
 * shared routine that trims duplicates or creates a fresh ledger.
 */
package com.jaldarex.miningfortune;

import com.jaldarex.miningfortune.registry.ModItems;
import com.jaldarex.miningfortune.ui.FortuneLedgerPanel;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = MiningFortune.MODID)
public final class LedgerEvents {
    private LedgerEvents() {
    }

    @SubscribeEvent
    public static void onJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && Config.GIVE_LEDGER.get()) {
            enforceSingle(player);
            MiningMessages.chat(player, "§7Your §6Fortune Ledger §7tracks every natural ore you mine.");
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && Config.GIVE_LEDGER.get()) {
            enforceSingle(player);
        }
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) {
            return;
        }
        // Drops only the ledger from a dying player's loot. The respawn handler then supplies a
        // new one through enforceSingle when giving is enabled.
        event.getDrops().removeIf(e -> e.getItem().is(ModItems.FORTUNE_LEDGER.get()));
    }

    @SubscribeEvent
    public static void onToss(ItemTossEvent event) {
        ItemStack stack = event.getEntity().getItem();
        if (stack.is(ModItems.FORTUNE_LEDGER.get())) {
            // Cancelling stops the toss from going through, and the stack is then placed back into
            // the inventory with a notice.
            event.setCanceled(true);
            if (event.getPlayer() instanceof ServerPlayer player) {
                player.getInventory().add(stack);
                MiningMessages.action(player, "§6The Fortune Ledger is bound to you.");
            }
        }
    }

    @SubscribeEvent
    public static void onUse(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Only the main hand is handled. A ledger used from the offhand does not open the panel
        // here.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        if (!event.getItemStack().is(ModItems.FORTUNE_LEDGER.get())) {
            return;
        }
        // Cancelling stops any further use handling for this click before the panel opens.
        event.setCanceled(true);
        FortuneLedgerPanel.open(player);
    }

    /**
     * Scans every inventory slot. The first ledger found is trimmed to a count of 1, and every
     * later ledger slot is emptied. For example, ledgers in slots 3 and 7 leave slot 3 holding one
     * and slot 7 empty. If none is found, a named ledger with lore is created.
     */
    public static void enforceSingle(ServerPlayer player) {
        int kept = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(ModItems.FORTUNE_LEDGER.get())) {
                // The post-increment compares the old count, so only the first match takes this
                // branch, while kept still counts every ledger seen.
                if (kept++ == 0) {
                    stack.setCount(1);
                } else {
                    player.getInventory().setItem(i, ItemStack.EMPTY);
                }
            }
        }
        if (kept == 0) {
            ItemStack ledger = new ItemStack(ModItems.FORTUNE_LEDGER.get());
            ledger.set(DataComponents.CUSTOM_NAME, Component.literal("§6§l◆ Fortune Ledger ◆"));
            ledger.set(DataComponents.LORE, new ItemLore(List.of(
                Component.literal("§7Right-click to open your mining record."),
                Component.literal("§8Bound item — cannot be lost or dropped.")
            )));
            // add returns false when there is no room. The ledger is then dropped at the player
            // instead of being lost.
            if (!player.getInventory().add(ledger)) {
                player.drop(ledger, false);
            }
        }
    }
}
