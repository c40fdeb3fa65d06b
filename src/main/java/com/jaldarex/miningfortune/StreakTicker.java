/*
 * Once every 20 server ticks, ends the mining streak of any online player whose last ore is older
 * than the STREAK_SECONDS window that onBreak uses, resetting streak and lastOreTick the same way
 * onDeath does.
 */
package com.jaldarex.miningfortune;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = MiningFortune.MODID)
public final class StreakTicker {
    private StreakTicker() {}
    private static int ticks;

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        // The counter advances only while the mod is enabled, because the short-circuit skips
        // ++ticks when it is off.
        if (!Config.ENABLED.get() || ++ticks % 20 != 0) return;
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            MiningData data = MiningData.get(player.serverLevel());
            MiningData.Miner miner = data.of(player);
            if (miner.streak <= 0 || miner.lastOreTick < 0) continue;
            if (player.serverLevel().getGameTime() - miner.lastOreTick > Config.STREAK_SECONDS.get() * 20L) {
                if (miner.streak > 1) MiningMessages.action(player, "§7Mining streak ended at §f" + miner.streak);
                miner.streak = 0;
                miner.lastOreTick = -1L;
                data.touch();
            }
        }
    }
}
