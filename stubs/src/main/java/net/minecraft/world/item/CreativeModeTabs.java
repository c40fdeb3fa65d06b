// Stand-in for Minecraft's creative tab keys: the vanilla tabs that take items.
package net.minecraft.world.item;

public enum CreativeModeTabs {
    BUILDING_BLOCKS, COLORED_BLOCKS, NATURAL_BLOCKS, FUNCTIONAL_BLOCKS, REDSTONE_BLOCKS, TOOLS_AND_UTILITIES,
    COMBAT, FOOD_AND_DRINKS, INGREDIENTS, SPAWN_EGGS, OP_BLOCKS
}
