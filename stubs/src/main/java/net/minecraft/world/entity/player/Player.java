// Stand-in for Minecraft's Player: the supertype that events hand out; the server player holds the rest.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(Level level, UUID uuid, double x, double y, double z) {
        super(level, uuid, x, y, z);
    }
}
