/*
 * Builds the mod's NeoForge config spec once, in a static initializer, and exposes each setting as
 * a static handle that other classes read with get() at use time. Settings are grouped into four
 * sections: general, lucky_strikes, progression and fortune_event. Every push is matched by a pop
 * before the next section starts. SPEC is built only after all values are defined, so it covers
 * every handle declared here.
 */
package com.jaldarex.miningfortune;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    /**
     * Assigned last in the static block. A spec built earlier would leave out the values defined
     * after it.
     */
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue ENABLED;
    public static final ModConfigSpec.BooleanValue GIVE_LEDGER;
    public static final ModConfigSpec.BooleanValue ALLOW_SILK_TOUCH;
    public static final ModConfigSpec.BooleanValue BLOCK_PLACED_ORES;
    /**
     * Each chance is a percent from 0 to 100 per ore, not a 0–1 fraction. LuckyStrike sums these
     * after scaling them.
     */
    public static final ModConfigSpec.DoubleValue DOUBLE_CHANCE;
    public static final ModConfigSpec.DoubleValue TRIPLE_CHANCE;
    public static final ModConfigSpec.DoubleValue JACKPOT_CHANCE;
    public static final ModConfigSpec.DoubleValue LEGENDARY_CHANCE;
    public static final ModConfigSpec.DoubleValue MOTHERLODE_CHANCE;
    public static final ModConfigSpec.IntValue STREAK_SECONDS;
    public static final ModConfigSpec.BooleanValue DEPTH_BONUS;
    public static final ModConfigSpec.BooleanValue EVENTS_ENABLED;
    public static final ModConfigSpec.IntValue EVENT_ROLL_MINUTES;
    public static final ModConfigSpec.IntValue EVENT_CHANCE;
    public static final ModConfigSpec.IntValue EVENT_DURATION_SECONDS;
    public static final ModConfigSpec.BooleanValue ANNOUNCE_RARE;

    private Config() {
    }

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // Keys defined between this push and the matching pop live under the "general" path. The
        // same key name in another section, such as "enabled" under fortune_event, therefore stays
        // separate.
        b.comment("Mining Fortune - general").push("general");
        ENABLED = b.define("enabled", true);
        GIVE_LEDGER = b.define("giveFortuneLedger", true);
        ALLOW_SILK_TOUCH = b.comment("Allow lucky extra ore blocks with Silk Touch. Off prevents easy ore re-placement loops.")
            .define("allowSilkTouchLuckyStrikes", false);
        BLOCK_PLACED_ORES = b.comment("Player-placed ores give no Mining XP or Lucky Strike.")
            .define("blockPlacedOreRewards", true);
        ANNOUNCE_RARE = b.define("announceLegendaryAndMotherlode", true);
        b.pop();

        b.comment("Percent chance per natural ore. One ore can trigger at most one tier.").push("lucky_strikes");
        DOUBLE_CHANCE = b.defineInRange("doubleChance", 8.0, 0.0, 100.0);
        TRIPLE_CHANCE = b.defineInRange("tripleChance", 3.0, 0.0, 100.0);
        JACKPOT_CHANCE = b.defineInRange("jackpotChance", 1.0, 0.0, 100.0);
        LEGENDARY_CHANCE = b.defineInRange("legendaryChance", 0.15, 0.0, 100.0);
        MOTHERLODE_CHANCE = b.defineInRange("motherlodeChance", 0.02, 0.0, 100.0);
        b.pop();

        b.comment("Progression").push("progression");
        // Default 10 seconds, clamped to 2–120. Out-of-range file values are corrected by the spec
        // rather than accepted.
        STREAK_SECONDS = b.defineInRange("streakTimeoutSeconds", 10, 2, 120);
        DEPTH_BONUS = b.define("depthBonus", true);
        b.pop();

        b.comment("The Mines Are Blessed world event").push("fortune_event");
        EVENTS_ENABLED = b.define("enabled", true);
        // Minutes between event rolls. The ticker turns this into ticks at 1200 per minute, so the
        // default of 10 gives 12000 ticks.
        EVENT_ROLL_MINUTES = b.defineInRange("rollEveryMinutes", 10, 1, 240);
        // An integer percent. 0 means an event never starts from a roll, and 100 means every roll
        // starts one.
        EVENT_CHANCE = b.defineInRange("chancePercent", 5, 0, 100);
        EVENT_DURATION_SECONDS = b.defineInRange("durationSeconds", 120, 10, 3600);
        b.pop();

        SPEC = b.build();
    }
}
