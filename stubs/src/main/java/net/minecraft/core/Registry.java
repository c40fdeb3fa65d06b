// Stand-in for Minecraft's Registry: the stand-in knows registered things by key only, so a holder carries no value.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    public Holder<T> getHolderOrThrow(ResourceKey<T> key) {
        return new Holder<>(key, null);
    }
}
