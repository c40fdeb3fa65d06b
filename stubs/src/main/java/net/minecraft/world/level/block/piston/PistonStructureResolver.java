// Stand-in for Minecraft's PistonStructureResolver: the straight line of blocks a piston moves.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class PistonStructureResolver {
    private final Level level;
    private final BlockPos start;
    private final Direction pushDirection;
    private final List<BlockPos> toPush = new ArrayList<>();

    /**
     * An extending piston pushes from the block in front of it; a retracting sticky piston pulls
     * the block two in front back towards itself.
     */
    public PistonStructureResolver(Level level, BlockPos pistonPos, Direction facing, boolean extending) {
        this.level = level;
        this.start = extending ? pistonPos.relative(facing) : pistonPos.relative(facing, 2);
        this.pushDirection = extending ? facing : facing.getOpposite();
    }

    /**
     * Collects the blocks from the start in the push direction up to the first air; false when
     * more than 12 would move.
     */
    public boolean resolve() {
        toPush.clear();
        for (BlockPos pos = start; level.blocks.containsKey(pos); pos = pos.relative(pushDirection)) {
            if (toPush.size() == 12) {
                return false;
            }
            toPush.add(pos);
        }
        return true;
    }

    public List<BlockPos> getToPush() {
        return toPush;
    }
}
