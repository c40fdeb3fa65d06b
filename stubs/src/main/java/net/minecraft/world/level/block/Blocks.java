// Stand-in for Minecraft's Blocks: the blocks the mod names.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block ANCIENT_DEBRIS = new Block("ancient_debris");
    public static final Block NETHER_GOLD_ORE = new Block("nether_gold_ore");
    public static final Block NETHER_QUARTZ_ORE = new Block("nether_quartz_ore");

    private Blocks() {
    }
}
