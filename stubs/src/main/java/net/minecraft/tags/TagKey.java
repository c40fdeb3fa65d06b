// Stand-in for Minecraft's TagKey: a named group of things, here holding its members.
package net.minecraft.tags;

import java.util.Set;

public record TagKey<T>(Set<T> members) {
}
