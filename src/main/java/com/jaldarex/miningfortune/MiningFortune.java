/*
 * Entry point of the mod: the loader constructs it with the mod event bus, item registrations are
 * attached to that bus, and the COMMON config spec is registered so the Config values can be read.
 */
package com.jaldarex.miningfortune;

import com.jaldarex.miningfortune.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(MiningFortune.MODID)
public final class MiningFortune {
    public static final String MODID = "miningfortune";

    public static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    public MiningFortune(IEventBus modBus, ModContainer container) {
        ModItems.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
