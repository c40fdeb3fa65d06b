/*
 * Runs the "mines are blessed" world event on the server tick, using the overworld's game time and
 * the shared MiningData. When an event's end tick is reached it announces the fade. While an event
 * is active, nothing else happens. Otherwise it waits a configured interval between rolls and, on
 * a successful percent roll, sets an end tick, broadcasts the start, and shows each online player
 * a title and a sound.
 */
package com.jaldarex.miningfortune;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = MiningFortune.MODID)
public final class FortuneEventTicker {
    private FortuneEventTicker() {
    }

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        if (!Config.ENABLED.get() || !Config.EVENTS_ENABLED.get()) {
            return;
        }

        MinecraftServer server = event.getServer();
        ServerLevel level = server.overworld();
        long now = level.getGameTime();
        MiningData data = MiningData.get(level);

        // This is an exact-tick match, so the fade message fires only when a tick lands on the end
        // tick. An end set to -1 by the stop command never matches.
        if (data.fortuneEventEndTick == now) {
            broadcast(server, "§8[§6Mining Fortune§8] §7The mines' blessing has faded.");
        }

        if (data.eventActive(level)) {
            return;
        }

        // Minutes to ticks: 10 × 60 × 20 = 12000.
        long interval = Config.EVENT_ROLL_MINUTES.get() * 60L * 20L;
        // A value of 0 means no roll has ever been recorded. The first tick only stores the time,
        // so the first real roll comes a full interval later.
        if (data.lastEventRollTick == 0L) {
            data.lastEventRollTick = now;
            data.touch();
            return;
        }

        if (now - data.lastEventRollTick < interval) {
            return;
        }

        // The roll time advances whether or not the roll succeeds, so failed rolls also wait a
        // full interval.
        data.lastEventRollTick = now;
        // nextInt(100) yields 0–99. With a chance of 5, exactly five outcomes (0–4) start an
        // event.
        if (level.random.nextInt(100) < Config.EVENT_CHANCE.get()) {
            // Seconds to ticks: the default 120 gives an end 2400 ticks after now.
            data.fortuneEventEndTick = now + Config.EVENT_DURATION_SECONDS.get() * 20L;
            broadcast(server, "§d§lTHE MINES ARE BLESSED! §fLucky Strikes and Mining XP are boosted for §e"
                + Config.EVENT_DURATION_SECONDS.get() + " seconds§f!");

            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                MiningMessages.title(player, "§d§lTHE MINES ARE BLESSED", "§eMine now for boosted fortune!");
                player.serverLevel().playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.9f, 1.2f);
            }
        }
        data.touch();
    }

    private static void broadcast(MinecraftServer server, String message) {
        server.getPlayerList().broadcastSystemMessage(Component.literal(message), false);
    }
}
