// Stand-in for Minecraft's ResourceKey: the id of a registered thing of type T.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
