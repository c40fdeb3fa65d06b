// Stand-in for Minecraft's Level: a world of blocks by position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"));

    /**
     * The blocks placed in the stand-in world; every other position is air.
     */
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
}
