/*
 * Defines the five lucky strike tiers, declared rarest first, each with a title, a drop
 * multiplier, a color code and a config chance. roll builds one scaling factor from the world
 * event, the player's depth and their current streak. It then walks the tiers, adding up scaled
 * chances until the random percent falls below the running total. count adds the chosen tier to
 * the matching counter on the miner.
 */
package com.jaldarex.miningfortune;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.ModConfigSpec;

public enum LuckyStrike {
    MOTHERLODE("MOTHERLODE", 20, "§d§l", Config.MOTHERLODE_CHANCE),
    LEGENDARY("LEGENDARY STRIKE", 10, "§6§l", Config.LEGENDARY_CHANCE),
    JACKPOT("JACKPOT", 5, "§e§l", Config.JACKPOT_CHANCE),
    TRIPLE("TRIPLE STRIKE", 3, "§a§l", Config.TRIPLE_CHANCE),
    DOUBLE("DOUBLE STRIKE", 2, "§b", Config.DOUBLE_CHANCE);

    public final String title;
    public final int multiplier;
    public final String color;
    private final ModConfigSpec.DoubleValue chance;

    LuckyStrike(String title, int multiplier, String color, ModConfigSpec.DoubleValue chance) {
        this.title = title;
        this.multiplier = multiplier;
        this.color = color;
        this.chance = chance;
    }

    /**
     * Example with default chances (sum 12.17%): an active event (×2), y = −40 (×1.20) and a
     * streak of 100 (×1.25) give a factor of 3.0. That makes about 36.5% of rolls hit some tier.
     */
    public static LuckyStrike roll(ServerPlayer player, MiningData.Miner miner, boolean eventActive) {
        ServerLevel level = player.serverLevel();
        double factor = eventActive ? 2.0 : 1.0;

        if (Config.DEPTH_BONUS.get()) {
            int y = player.blockPosition().getY();
            // Depth bands: below −31 gives +20%, −31 to −1 gives +10%, and 0 to 31 gives +5%. Y of
            // 32 and above gets no bonus.
            if (y < -31) factor *= 1.20;
            else if (y < 0) factor *= 1.10;
            else if (y < 32) factor *= 1.05;
        }

        // Streak adds 1% per 4 ores, capped at +25%, so a streak of 100 or more gives the full
        // ×1.25.
        factor *= 1.0 + Math.min(0.25, miner.streak / 400.0);
        double roll = level.random.nextDouble() * 100.0;
        // Tiers are checked rarest first against a cumulative chance, so at most one can hit.
        double cursor = 0.0;
        for (LuckyStrike tier : values()) {
            cursor += tier.chance.get() * factor;
            if (roll < cursor) return tier;
        }
        // Null means the roll landed past every tier's cumulative share, so no strike happened.
        return null;
    }

    public void count(MiningData.Miner miner) {
        switch (this) {
            case MOTHERLODE -> miner.motherlodes++;
            case LEGENDARY -> miner.legendaries++;
            case JACKPOT -> miner.jackpots++;
            case TRIPLE -> miner.triples++;
            case DOUBLE -> miner.doubles++;
        }
    }
}
