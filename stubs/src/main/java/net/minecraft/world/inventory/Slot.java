// Stand-in for Minecraft's Slot: only named in a menu method's signature.
package net.minecraft.world.inventory;

public class Slot {
}
