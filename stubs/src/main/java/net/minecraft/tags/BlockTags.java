// Stand-in for Minecraft's BlockTags: the vanilla ore tags and their blocks.
package net.minecraft.tags;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> EMERALD_ORES = ores("emerald_ore", "deepslate_emerald_ore");
    public static final TagKey<Block> DIAMOND_ORES = ores("diamond_ore", "deepslate_diamond_ore");
    public static final TagKey<Block> GOLD_ORES = ores("gold_ore", "deepslate_gold_ore", "nether_gold_ore");
    public static final TagKey<Block> IRON_ORES = ores("iron_ore", "deepslate_iron_ore");
    public static final TagKey<Block> LAPIS_ORES = ores("lapis_ore", "deepslate_lapis_ore");
    public static final TagKey<Block> REDSTONE_ORES = ores("redstone_ore", "deepslate_redstone_ore");
    public static final TagKey<Block> COPPER_ORES = ores("copper_ore", "deepslate_copper_ore");
    public static final TagKey<Block> COAL_ORES = ores("coal_ore", "deepslate_coal_ore");

    private BlockTags() {
    }

    private static TagKey<Block> ores(String... names) {
        // The tag holds its blocks directly, unlike Minecraft, whose TagKey is only a name
        // resolved against loaded tag data.
        return new TagKey<>(Arrays.stream(names).map(Block::new).collect(Collectors.toSet()));
    }
}
