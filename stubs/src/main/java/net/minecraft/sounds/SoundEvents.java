// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent TOTEM_USE = new SoundEvent("item.totem.use");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent("entity.experience_orb.pickup");
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent("entity.player.levelup");
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = new Holder<>(
        new ResourceKey<>(ResourceLocation.withDefaultNamespace("block.note_block.bell")), new SoundEvent("block.note_block.bell"));

    private SoundEvents() {
    }
}
