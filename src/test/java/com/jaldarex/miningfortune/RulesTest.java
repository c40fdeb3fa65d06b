/*
 * Checks the single rules behind the gameplay tests: level thresholds and the level cap, rank
 * bands, how a lucky-strike tier is chosen, XP by streak and depth, splitting of oversized drops,
 * piston moves of placed-ore marks, and defaults for saved data that lacks keys. Some tests call
 * the mod's classes directly with Steve and his record. The others drive Main with action lines or
 * post NeoForge events on its game bus by hand.
 */
package com.jaldarex.miningfortune;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on.
 */
class RulesTest extends ServerTest {
    @Test
    void levelsFollowTheThresholdsUpToTheCap() {
        // Negative XP still reads as level 1. Level 2 starts at 80 and level 3 at 180, so level 2
        // spans 100 XP.
        assertEquals(1, MiningProgression.levelForXp(-5));
        assertEquals(1, MiningProgression.levelForXp(79));
        assertEquals(2, MiningProgression.levelForXp(80));
        assertEquals(3, MiningProgression.levelForXp(180));
        assertEquals(0, MiningProgression.xpIntoLevel(180));
        // Summing xpToNext over levels 1 to 99 gives the XP at which level 100 begins.
        long cap = 0;
        for (int level = 1; level < 100; level++) {
            cap += MiningProgression.xpToNext(level);
        }
        assertEquals(99, MiningProgression.levelForXp(cap - 1));
        // The level stops at 100, and XP past the cap still counts as progress into it: 5000
        // beyond the cap gives 5000.
        assertEquals(100, MiningProgression.levelForXp(cap + 5000));
        assertEquals(5000, MiningProgression.xpIntoLevel(cap + 5000));
    }

    @Test
    void ranksFollowTheirLevelBands() {
        int[] firstLevels = {1, 10, 25, 50, 75, 100};
        for (int i = 0; i < firstLevels.length; i++) {
            assertEquals(MiningRank.values()[i], MiningRank.forLevel(firstLevels[i]));
            // The level just below each start belongs to the previous rank, so 9 gives the first
            // rank and 10 the second. For the first rank, level 0 is checked and still gives the
            // first rank.
            assertEquals(MiningRank.values()[Math.max(0, i - 1)], MiningRank.forLevel(firstLevels[i] - 1));
        }
    }

    @Test
    void theRarestTierWithAChanceWinsAndAnEventDoublesChances() {
        // Listed rarest first, matching LuckyStrike's declaration order.
        List<ModConfigSpec.DoubleValue> chances = List.of(Config.MOTHERLODE_CHANCE, Config.LEGENDARY_CHANCE,
            Config.JACKPOT_CHANCE, Config.TRIPLE_CHANCE, Config.DOUBLE_CHANCE);
        // For each tier every rarer chance is set to 0 and the rest to 100, so that tier must win.
        // Tier 2, for example, zeroes motherlode and legendary and expects jackpot. Tier 5 zeroes
        // all five and expects no strike.
        for (int tier = 0; tier <= chances.size(); tier++) {
            for (int j = 0; j < chances.size(); j++) {
                chances.get(j).set(j < tier ? 0.0 : 100.0);
            }
            LuckyStrike expected = tier < chances.size() ? LuckyStrike.values()[tier] : null;
            assertEquals(expected, LuckyStrike.roll(steve(), miner("Steve"), false));
        }
        // Now only double has a chance, at 50 percent. With an event running it must hit 20 times
        // out of 20, so the event doubles it to 100.
        Config.DOUBLE_CHANCE.set(50.0);
        for (int i = 0; i < 20; i++) {
            assertEquals(LuckyStrike.DOUBLE, LuckyStrike.roll(steve(), miner("Steve"), true));
        }
    }

    @Test
    void xpFollowsStreakAndDepthBands() {
        run("hold Steve iron_pickaxe");
        int streak = 0;
        // Pairs of streak and the XP shown for ancient debris at y 40. The streak carries on
        // across pairs, making 100 breaks in all.
        for (int[] band : new int[][] {{4, 20}, {5, 21}, {10, 22}, {25, 24}, {50, 27}, {100, 40}}) {
            while (streak < band[0]) {
                run("break Steve ancient_debris 0 40 0");
                streak++;
            }
            // The trailing space stops Streak 5 from matching Streak 50, and the second argument
            // shows the actual line on failure.
            assertTrue(last("actionbar").contains("+" + band[1] + " Mining XP §8| §fStreak " + band[0] + " "), last("actionbar"));
        }
        // Pairs of y and XP at streak 1. The 300 idle ticks before each break end the previous
        // streak, since 221 already do in JobsTest.
        for (int[] band : new int[][] {{32, 20}, {31, 21}, {0, 21}, {-1, 22}, {-31, 22}, {-32, 24}}) {
            run("tick 300", "break Steve ancient_debris 0 " + band[0] + " 0");
            assertTrue(last("actionbar").contains("+" + band[1] + " Mining XP §8| §fStreak 1 "), last("actionbar"));
        }
    }

    @Test
    void extraDropsPastTheMaxStackSizeAreSplit() {
        Config.TRIPLE_CHANCE.set(100.0);
        ServerLevel level = server.server.overworld();
        BlockPos pos = new BlockPos(0, 40, 0);
        run("hold Steve iron_pickaxe");
        // Events are posted by hand so the drop can be a 40-diamond stack, and they are posted
        // break first, in the order Main posts them.
        server.gameBus.post(new BlockEvent.BreakEvent(level, pos, new Block("diamond_ore").defaultBlockState(), steve()));
        // The list must be mutable, because the extra drops are expected to be appended to it.
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, 0, 40, 0, new ItemStack(Items.DIAMOND, 40))));
        server.gameBus.post(new BlockDropsEvent(level, pos, drops, steve()));
        // Triple of 40 is 120, so 80 extra items, split into a full stack of 64 and one of 16.
        assertEquals(List.of(40, 64, 16), drops.stream().map(e -> e.getItem().getCount()).toList());
    }

    @Test
    void pistonsMoveMarksBothWaysIncludingIntoASpotJustLeft() {
        // Both ores are pushed south to z 1 and 2. The retract then brings the one at z 1 back to
        // z 0, the spot just left, so marks are expected at 0 and 2 only.
        run("place Steve coal_ore 0 40 0", "place Steve coal_ore 0 40 1", "piston 0 40 -1 south extend",
            "piston 0 40 -1 south retract");
        ServerLevel level = server.server.overworld();
        PlacedOreData marks = PlacedOreData.get(level);
        assertTrue(marks.consumeIfPlaced(level, new BlockPos(0, 40, 0)));
        assertFalse(marks.consumeIfPlaced(level, new BlockPos(0, 40, 1)));
        assertTrue(marks.consumeIfPlaced(level, new BlockPos(0, 40, 2)));
    }

    @Test
    void savedDataMissingKeysLoadAsDefaults() {
        // Only the id is written and no registries are passed, so every other field must take its
        // default.
        CompoundTag entry = new CompoundTag();
        entry.putUUID("id", steve().getUUID());
        ListTag players = new ListTag();
        players.add(entry);
        CompoundTag tag = new CompoundTag();
        tag.put("players", players);
        MiningData data = MiningData.load(tag, null);
        MiningData.Miner miner = data.all().iterator().next();
        assertEquals("Miner", miner.lastName);
        assertEquals(-1, miner.lastOreTick);
        assertEquals(320, miner.deepestY);
        assertEquals(0, miner.xp);
        assertEquals(0, data.fortuneEventEndTick);
        assertEquals(0, data.lastEventRollTick);
    }
}
