// Stand-in for Minecraft's ParticleTypes: particles are known by name.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final String TOTEM_OF_UNDYING = "totem_of_undying";
    public static final String HAPPY_VILLAGER = "happy_villager";

    private ParticleTypes() {
    }
}
