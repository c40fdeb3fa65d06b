// Stand-in for Minecraft's BlockPos: a block's x, y, z.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getY() {
        return y;
    }

    /**
     * Packs x and z in 26 bits each and y in 12, as Minecraft does.
     */
    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    public BlockPos relative(Direction direction) {
        return relative(direction, 1);
    }

    public BlockPos relative(Direction direction, int steps) {
        return new BlockPos(x + direction.x * steps, y + direction.y * steps, z + direction.z * steps);
    }
}
