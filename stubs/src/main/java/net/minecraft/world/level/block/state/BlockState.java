// Stand-in for Minecraft's BlockState: a block in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    public boolean is(Block other) {
        return block.equals(other);
    }

    public boolean is(TagKey<Block> tag) {
        return tag.members().contains(block);
    }
}
