/*
 * Registers one command tree under both "miningfortune" and "mf". With no argument, or with
 * "stats", it shows the caller's level, rank, XP and ore count. "ledger" opens the panel, and
 * "top" lists up to ten miners by XP. "event start/stop" and "reset" require permission level 2.
 */
package com.jaldarex.miningfortune;

import com.mojang.brigadier.CommandDispatcher;
import com.jaldarex.miningfortune.ui.FortuneLedgerPanel;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = MiningFortune.MODID)
public final class MiningCommands {
    private MiningCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();
        for (String root : new String[]{"miningfortune", "mf"}) {
            // getPlayerOrException makes each player-facing branch fail for a non-player source,
            // such as the console.
            d.register(Commands.literal(root)
                .executes(c -> stats(c.getSource().getPlayerOrException()))
                .then(Commands.literal("ledger").executes(c -> {
                    FortuneLedgerPanel.open(c.getSource().getPlayerOrException());
                    return 1;
                }))
                .then(Commands.literal("stats").executes(c -> stats(c.getSource().getPlayerOrException())))
                .then(Commands.literal("top").executes(c -> leaderboard(c.getSource().getPlayerOrException())))
                .then(Commands.literal("event")
                    .requires(s -> s.hasPermission(2))
                    .then(Commands.literal("start").executes(c -> setEvent(c.getSource(), true)))
                    .then(Commands.literal("stop").executes(c -> setEvent(c.getSource(), false))))
                .then(Commands.literal("reset")
                    .requires(s -> s.hasPermission(2))
                    .executes(c -> {
                        ServerPlayer player = c.getSource().getPlayerOrException();
                        // Removes only the caller's own record. The next lookup through of()
                        // starts that player from a fresh Miner.
                        MiningData.get(player.serverLevel()).reset(player);
                        c.getSource().sendSuccess(() -> Component.literal("Mining Fortune data reset."), false);
                        return 1;
                    })));
        }
    }

    private static int stats(ServerPlayer player) {
        // of() creates a record if the player has none, so stats for a new player show level and
        // XP derived from zero.
        MiningData.Miner m = MiningData.get(player.serverLevel()).of(player);
        MiningMessages.chat(player, "§6Level " + m.level() + " §8| §f" + MiningRank.forLevel(m.level()).styled()
            + " §8| §e" + m.xp + " XP §8| §f" + m.ores + " ores");
        return 1;
    }

    private static int leaderboard(ServerPlayer player) {
        player.sendSystemMessage(Component.literal("§6§lMINING LEADERBOARD"));
        // Sorted by XP, highest first, with ties ordered by name case-insensitively. Fewer than
        // ten miners simply gives a shorter list.
        List<MiningData.Miner> top = MiningData.get(player.serverLevel()).leaders(10);
        for (int i = 0; i < top.size(); i++) {
            MiningData.Miner m = top.get(i);
            player.sendSystemMessage(Component.literal("§e" + (i + 1) + ". §f" + m.lastName + " §8— §6" + m.xp + " XP §8(§f" + m.ores + " ores§8)"));
        }
        return 1;
    }

    private static int setEvent(CommandSourceStack source, boolean start) {
        ServerLevel level = source.getServer().overworld();
        MiningData data = MiningData.get(level);
        // Start sets the end to now plus the configured duration in ticks, for example 120 s →
        // +2400. Stop uses -1, which makes eventActive false and never equals a game time, so the
        // ticker's fade message does not fire. lastEventRollTick is left unchanged.
        data.fortuneEventEndTick = start ? level.getGameTime() + Config.EVENT_DURATION_SECONDS.get() * 20L : -1L;
        data.touch();
        source.getServer().getPlayerList().broadcastSystemMessage(Component.literal(start
            ? "§d§lTHE MINES ARE BLESSED! §fAn operator started a Fortune Event."
            : "§8[§6Mining Fortune§8] §7The Fortune Event was stopped."), false);
        return 1;
    }
}
