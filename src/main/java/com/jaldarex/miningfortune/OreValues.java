/*
 * Classifies a block state as one of the rewarded ores and gives it a stats key, a display name
 * and a base XP value; any other block yields null, which callers treat as not an ore. Checks run
 * in a fixed order and the first match wins, and inside the gold-tag branch nether gold ore gets
 * its own key and a lower XP.
 */
package com.jaldarex.miningfortune;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class OreValues {
    private OreValues() {}

    public record Ore(String key, String display, int xp) {}

    public static Ore identify(BlockState state) {
        if (state.is(Blocks.ANCIENT_DEBRIS)) return new Ore("debris", "Ancient Debris", 20);
        if (state.is(BlockTags.EMERALD_ORES)) return new Ore("emerald", "Emerald", 12);
        if (state.is(BlockTags.DIAMOND_ORES)) return new Ore("diamond", "Diamond", 10);
        if (state.is(BlockTags.GOLD_ORES)) {
            return state.is(Blocks.NETHER_GOLD_ORE)
                    ? new Ore("nether_gold", "Nether Gold", 3)
                    : new Ore("gold", "Gold", 4);
        }
        if (state.is(BlockTags.IRON_ORES)) return new Ore("iron", "Iron", 3);
        if (state.is(BlockTags.LAPIS_ORES)) return new Ore("lapis", "Lapis", 3);
        if (state.is(BlockTags.REDSTONE_ORES)) return new Ore("redstone", "Redstone", 2);
        if (state.is(BlockTags.COPPER_ORES)) return new Ore("copper", "Copper", 2);
        if (state.is(BlockTags.COAL_ORES)) return new Ore("coal", "Coal", 1);
        if (state.is(Blocks.NETHER_QUARTZ_ORE)) return new Ore("quartz", "Nether Quartz", 2);
        return null;
    }
}
