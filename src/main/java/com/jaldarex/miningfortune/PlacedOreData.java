/*
 * Remembers which ore positions players placed, so breaking them can be told apart from breaking
 * natural ore. One instance covers all dimensions: it lives in the overworld's data storage, and
 * each entry joins the dimension id and the packed block position into one string. Marks are added
 * on placement, shifted when pistons move blocks and removed the first time the block is broken;
 * every change calls setDirty so the set is written on the next save.
 */
package com.jaldarex.miningfortune;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class PlacedOreData extends SavedData {
    private static final String NAME = "miningfortune_placed_ores";
    private final Set<String> positions = new HashSet<>();

    public static PlacedOreData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(PlacedOreData::new, PlacedOreData::load), NAME);
    }

    private static String key(ServerLevel level, BlockPos pos) {
        return level.dimension().location() + "|" + pos.asLong();
    }

    public void placed(ServerLevel level, BlockPos pos) {
        if (positions.add(key(level, pos))) setDirty();
    }

    public void moved(ServerLevel level, List<BlockPos> fromPositions, Direction direction) {
        var changed = new HashSet<String>();
        for (BlockPos from : fromPositions) {
            // New keys are collected separately and added only after all removals, so a block
            // pushed into a spot that another moved block just left is not unmarked by a later
            // removal.
            if (positions.remove(key(level, from))) changed.add(key(level, from.relative(direction)));
        }
        if (!changed.isEmpty()) { positions.addAll(changed); setDirty(); }
    }

    public boolean consumeIfPlaced(ServerLevel level, BlockPos pos) {
        boolean removed = positions.remove(key(level, pos));
        if (removed) setDirty();
        return removed;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (String position : positions) list.add(StringTag.valueOf(position));
        tag.put("positions", list);
        return tag;
    }

    public static PlacedOreData load(CompoundTag tag, HolderLookup.Provider provider) {
        PlacedOreData data = new PlacedOreData();
        ListTag list = tag.getList("positions", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) data.positions.add(list.getString(i));
        return data;
    }
}
