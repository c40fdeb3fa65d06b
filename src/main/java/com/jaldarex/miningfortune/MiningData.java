/*
 * Stores all mining progress as one SavedData instance kept on the overworld. It holds a Miner
 * record per player UUID plus the world event's end tick and its last roll tick. get resolves
 * through the overworld from any level, so every caller shares the same instance. Changes persist
 * only after setDirty, or touch, marks it. save and load convert everything to and from NBT.
 */
package com.jaldarex.miningfortune;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public final class MiningData extends SavedData {
    private static final String NAME = "miningfortune_data";

    /**
     * Per-player counters. Level and progress are derived from xp on demand rather than stored.
     */
    public static final class Miner {
        public String lastName = "Miner";
        public long xp;
        public long ores;
        public int streak;
        public int bestStreak;
        /**
         * -1 marks a miner with no recorded ore, and load restores -1 when the key is missing.
         */
        public long lastOreTick = -1;
        /**
         * Starts at 320, and load falls back to 320 when the key is absent.
         */
        public int deepestY = 320;
        public int doubles;
        public int triples;
        public int jackpots;
        public int legendaries;
        public int motherlodes;
        /**
         * Maps a string key to a count. save writes each entry as a long tag under the same key.
         */
        public final Map<String, Long> oreCounts = new HashMap<>();

        public int level() { return MiningProgression.levelForXp(xp); }
        public long xpIntoLevel() { return MiningProgression.xpIntoLevel(xp); }
        public static long xpToNext(int level) { return MiningProgression.xpToNext(level); }

        CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.putString("name", lastName);
            t.putLong("xp", xp);
            t.putLong("ores", ores);
            t.putInt("streak", streak);
            t.putInt("bestStreak", bestStreak);
            t.putLong("lastOreTick", lastOreTick);
            t.putInt("deepestY", deepestY);
            t.putInt("doubles", doubles);
            t.putInt("triples", triples);
            t.putInt("jackpots", jackpots);
            t.putInt("legendaries", legendaries);
            t.putInt("motherlodes", motherlodes);

            CompoundTag counts = new CompoundTag();
            oreCounts.forEach(counts::putLong);
            t.put("oreCounts", counts);
            return t;
        }

        static Miner load(CompoundTag t) {
            Miner m = new Miner();
            // A missing or empty stored name falls back to "Miner", the same default a new record
            // gets.
            m.lastName = t.getString("name").isEmpty() ? "Miner" : t.getString("name");
            m.xp = t.getLong("xp");
            m.ores = t.getLong("ores");
            m.streak = t.getInt("streak");
            m.bestStreak = t.getInt("bestStreak");
            // The contains check is needed because getLong returns 0 for a missing key, and 0 is a
            // valid tick rather than "none".
            m.lastOreTick = t.contains("lastOreTick") ? t.getLong("lastOreTick") : -1;
            m.deepestY = t.contains("deepestY") ? t.getInt("deepestY") : 320;
            m.doubles = t.getInt("doubles");
            m.triples = t.getInt("triples");
            m.jackpots = t.getInt("jackpots");
            m.legendaries = t.getInt("legendaries");
            m.motherlodes = t.getInt("motherlodes");

            // getCompound returns an empty compound when the key is missing, so the loop then adds
            // nothing.
            CompoundTag counts = t.getCompound("oreCounts");
            for (String key : counts.getAllKeys()) {
                m.oreCounts.put(key, counts.getLong(key));
            }
            return m;
        }
    }

    private final Map<UUID, Miner> players = new HashMap<>();
    public long fortuneEventEndTick = -1;
    public long lastEventRollTick = 0;

    public static MiningData get(ServerLevel level) {
        // Always resolves the overworld's storage, so callers passing any dimension's level share
        // one instance.
        ServerLevel overworld = level.getServer().overworld();
        return overworld.getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(MiningData::new, MiningData::load),
            NAME
        );
    }

    public Miner of(ServerPlayer player) {
        // The record is marked dirty only when a new Miner is created. The name refresh below does
        // not mark it dirty.
        Miner m = players.computeIfAbsent(player.getUUID(), id -> {
            setDirty();
            return new Miner();
        });
        m.lastName = player.getGameProfile().getName();
        return m;
    }

    /**
     * A read-only view that still reflects later additions and removals.
     */
    public Collection<Miner> all() {
        return Collections.unmodifiableCollection(players.values());
    }

    public List<Miner> leaders(int limit) {
        // XP is sorted descending, and equal XP falls back to case-insensitive name order.
        return players.values().stream()
            .sorted(Comparator.comparingLong((Miner m) -> m.xp).reversed()
                .thenComparing(m -> m.lastName, String.CASE_INSENSITIVE_ORDER))
            .limit(limit)
            .toList();
    }

    public void touch() {
        setDirty();
    }

    public void reset(ServerPlayer player) {
        players.remove(player.getUUID());
        setDirty();
    }

    public boolean eventActive(ServerLevel level) {
        // Strict comparison: the event counts as ended on its end tick itself, the same tick the
        // ticker announces the fade.
        return fortuneEventEndTick > level.getGameTime();
    }

    public long eventSecondsLeft(ServerLevel level) {
        // Rounds the remaining ticks up to whole seconds. For example, 21 ticks give (21+19)/20 =
        // 2, and 20 ticks give 1. A past or -1 end is clamped to 0.
        return Math.max(0L, (fortuneEventEndTick - level.getGameTime() + 19L) / 20L);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        players.forEach((id, miner) -> {
            CompoundTag e = miner.save();
            // The UUID is written into the same compound as the miner's fields, and load reads it
            // back from there.
            e.putUUID("id", id);
            list.add(e);
        });
        tag.put("players", list);
        tag.putLong("fortuneEventEndTick", fortuneEventEndTick);
        tag.putLong("lastEventRollTick", lastEventRollTick);
        return tag;
    }

    public static MiningData load(CompoundTag tag, HolderLookup.Provider provider) {
        MiningData data = new MiningData();
        // Entries of any type other than a compound are skipped.
        ListTag list = tag.getList("players", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.getCompound(i);
            data.players.put(e.getUUID("id"), Miner.load(e));
        }
        // A missing key loads as 0 rather than -1. Any game time past 0 still reads as inactive.
        data.fortuneEventEndTick = tag.getLong("fortuneEventEndTick");
        // A missing key loads as 0, which the ticker treats as never seeded and starts a fresh
        // interval from.
        data.lastEventRollTick = tag.getLong("lastEventRollTick");
        return data;
    }
}
