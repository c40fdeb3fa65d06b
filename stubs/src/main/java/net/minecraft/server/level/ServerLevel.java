// Stand-in for Minecraft's ServerLevel: the overworld with its clock, seeded random, saved data and dropped items.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class ServerLevel extends Level {
    public final Random random = new Random(Long.getLong("seed", 0L));
    /**
     * Items in the world: block drops, death drops, tossed and dropped stacks.
     */
    public final List<ItemEntity> items = new ArrayList<>();
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private long gameTime;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public RegistryAccess registryAccess() {
        return new RegistryAccess();
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound.name() + " at " + pos.x() + " " + pos.y() + " " + pos.z());
    }

    public void sendParticles(String type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.println("[particles] " + count + " " + type + " at " + x + " " + y + " " + z);
    }

    /**
     * This always adds the item and returns true, unlike Minecraft, which can refuse an entity,
     * such as one whose UUID is already present, and return false.
     */
    public boolean addFreshEntity(ItemEntity item) {
        items.add(item);
        System.out.println("[drop] " + item.getItem() + " at " + item.getX() + " " + item.getY() + " " + item.getZ());
        return true;
    }

    public static final class RegistryAccess {
        /**
         * The key is ignored and each call builds a new Registry, unlike Minecraft, which looks
         * the registry up and throws when it is absent.
         */
        public <T> Registry<T> registryOrThrow(ResourceKey<Registry<T>> key) {
            return new Registry<>();
        }
    }

    /**
     * Keeps the live saved data by name and the tags they were last saved to.
     */
    public static final class DimensionDataStorage {
        private final Map<String, SavedData> live = new HashMap<>();
        private final Map<String, CompoundTag> saved = new HashMap<>();
        private final HolderLookup.Provider provider = new HolderLookup.Provider() {
        };

        @SuppressWarnings("unchecked")
        public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
            return (T) live.computeIfAbsent(name, n -> saved.containsKey(n)
                ? factory.deserializer().apply(saved.get(n), provider) : factory.constructor().get());
        }

        /**
         * Saves every dirty instance and forgets the live ones, so the next lookup loads them again.
         */
        public void save() {
            // Nothing is written to disk, and clearing the live map below makes the next
            // computeIfAbsent deserialize a fresh object, unlike Minecraft, which keeps serving
            // the same live instance.
            live.forEach((name, data) -> {
                if (data.isDirty()) {
                    saved.put(name, data.save(new CompoundTag(), provider));
                    data.setDirty(false);
                }
            });
            live.clear();
        }
    }
}
