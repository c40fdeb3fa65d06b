// Stand-in for Minecraft's HolderLookup: the registries handed to saved data when it is saved and loaded.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
