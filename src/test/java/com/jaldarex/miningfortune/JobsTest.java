/*
 * Drives whole gameplay flows through Main by feeding it the action lines a console would type,
 * then checks what players were shown, carried or dropped and what the mod saved. Each test starts
 * from the fresh server with Steve joined that ServerTest builds. Tests change Config values or
 * add their own game-bus listeners where a case needs them. Results are read back through
 * ServerTest's helpers. Message checks match § colour codes exactly, so changing a message's
 * wording or codes breaks them.
 */
package com.jaldarex.miningfortune;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldarex.miningfortune.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

/**
 * One test a job, through the stand-in server as a player would drive it.
 */
class JobsTest extends ServerTest {
    /**
     * Compared against each stack's Item.toString() by carried and dropped, so it must match that
     * form exactly.
     */
    private static final String LEDGER = "miningfortune:fortune_ledger";

    @Test
    void loadingRegistersTheLedgerInOneTabAndTheConfig() {
        // Main builds every creative tab at start. Only Tools and Utilities may hold anything, and
        // then exactly the ledger; every other tab must come out empty.
        server.tabs.forEach((tab, items) ->
            assertEquals(tab == CreativeModeTabs.TOOLS_AND_UTILITIES ? List.of(ModItems.FORTUNE_LEDGER.get()) : List.of(), items));
        // assertSame, not assertEquals: the common config slot must hold the Config.SPEC instance
        // itself.
        assertSame(Config.SPEC, server.container.configs.get(ModConfig.Type.COMMON));
    }

    @Test
    void naturalOresGiveXpLevelsRanksAndMilestones() {
        // Each break moves Steve onto the block first. A diamond ore mined with an iron pickaxe is
        // expected to give 10 XP, streak 1 and level 1.
        run("hold Steve iron_pickaxe", "break Steve diamond_ore 0 40 0");
        assertTrue(last("actionbar").contains("§6+10 Mining XP §8| §fStreak 1 §8| §eLv.1"));
        run("break Steve coal_ore 0 40 0");
        assertTrue(last("actionbar").contains("+1 Mining XP"));
        // XP is set to 1439 directly so that one more coal ore reaches level 10. That is the first
        // level of the second rank in RulesTest's bands, so the rank broadcast must appear once.
        miner("Steve").xp = 1439;
        run("break Steve coal_ore 0 40 0");
        assertTrue(last("title").contains("MINING LEVEL 10"));
        assertEquals(1, seen("Steve", "[broadcast] §6[Mining Fortune] §fSteve is now §aApprentice"));
        // 1 diamond, 2 coal and these 7 iron ores make the 10 that the milestone title names, and
        // the milestone is expected to hand out 16 torches.
        for (int i = 0; i < 7; i++) {
            run("break Steve iron_ore 0 40 0");
        }
        assertEquals(16, carried("minecraft:torch"));
        assertTrue(last("title").contains("10 ORES"));
    }

    @Test
    void luckyStrikesMultiplyDropsAndAnnounceRareTiers() {
        // Only the triple tier is forced, so the gold ore drop becomes 3 items and is not
        // broadcast.
        Config.TRIPLE_CHANCE.set(100.0);
        run("hold Steve iron_pickaxe", "break Steve gold_ore 0 40 0");
        assertEquals(3, dropped("minecraft:gold_ore"));
        assertEquals(1, miner("Steve").triples);
        assertEquals(0, seen("Steve", "[broadcast]"));
        // Legendary outranks triple in the rarest-first order, so with both at 100 the iron ore
        // gives 10 items and a broadcast.
        Config.LEGENDARY_CHANCE.set(100.0);
        run("break Steve iron_ore 0 40 0");
        assertEquals(10, dropped("minecraft:iron_ore"));
        assertEquals(1, seen("Steve", "[broadcast] §6[Mining Fortune] §6§lSteve hit a LEGENDARY STRIKE!"));
    }

    @Test
    void placedOresSilkTouchCreativeAndWrongToolsAreGuarded() {
        // Doubling is forced, so any ore that still yields a single item shows that its guard
        // held.
        Config.DOUBLE_CHANCE.set(100.0);
        // The piston at z -1 facing south pushes the placed ore from z 0 to z 1. Breaking it there
        // must still count as placed, so its mark moved with the block and the drop stays at 1.
        run("hold Steve iron_pickaxe", "place Steve diamond_ore 0 40 0", "piston 0 40 -1 south extend",
            "break Steve diamond_ore 0 40 1");
        assertTrue(last("actionbar").contains("Placed ore"));
        assertEquals(1, dropped("minecraft:diamond_ore"));
        // A natural ore broken with silk touch is not doubled by default: the total goes from 1 to
        // 2.
        run("hold Steve iron_pickaxe silk_touch", "break Steve diamond_ore 0 40 3");
        assertEquals(2, dropped("minecraft:diamond_ore"));
        Config.ALLOW_SILK_TOUCH.set(true);
        // With silk touch allowed, the same break doubles: 2 + 2 = 4.
        run("break Steve diamond_ore 0 40 3");
        assertEquals(4, dropped("minecraft:diamond_ore"));
        long xp = miner("Steve").xp;
        // Creative mode and a stick each still post a BreakEvent through Main, but neither may add
        // XP.
        steve().gameMode = "creative";
        run("break Steve diamond_ore 0 40 5");
        steve().gameMode = "survival";
        run("hold Steve stick", "break Steve diamond_ore 0 40 5");
        assertEquals(xp, miner("Steve").xp);
        assertEquals(2, miner("Steve").ores);
        // A one-element array lets the listeners below read a flag that this test changes later,
        // which a captured plain local could not.
        boolean[] claimed = {true};
        server.gameBus.addListener(BlockEvent.BreakEvent.class, e -> e.setCanceled(claimed[0]));
        server.gameBus.addListener(BlockEvent.EntityPlaceEvent.class, e -> e.setCanceled(claimed[0]));
        // While the flag is set, the placement at z 8 and the break at z 7 are cancelled, so the
        // ore count must stay at 2.
        run("hold Steve iron_pickaxe", "place Steve coal_ore 0 40 8", "break Steve diamond_ore 0 40 7");
        assertEquals(2, miner("Steve").ores);
        // With the flag and doubling off, z 7 and z 8 both count as natural: z 8 got its coal only
        // under a cancelled placement, so no mark was left. Ores go from 2 to 4 and diamond drops
        // from 4 to 6.
        claimed[0] = false;
        Config.DOUBLE_CHANCE.set(0.0);
        run("break Steve diamond_ore 0 40 7", "break Steve diamond_ore 0 40 8");
        assertEquals(6, dropped("minecraft:diamond_ore"));
        assertEquals(4, miner("Steve").ores);
    }

    @Test
    void streaksGrowWithinTheWindowAndEndOnTimeoutOrDeath() {
        // The second break comes 200 ticks after the first and still continues the streak.
        run("hold Steve iron_pickaxe", "break Steve coal_ore 0 40 0", "tick 200", "break Steve coal_ore 0 40 0");
        assertTrue(last("actionbar").contains("Streak 2"));
        // 221 more idle ticks end the streak, and the ending is reported in the actionbar with the
        // count reached.
        run("tick 221");
        assertTrue(last("actionbar").endsWith("Mining streak ended at §f2"));
        assertEquals(0, miner("Steve").streak);
        // Dying also ends the streak, reported in chat rather than the actionbar.
        run("hold Steve iron_pickaxe", "break Steve coal_ore 0 40 0", "break Steve coal_ore 0 40 0", "die Steve");
        assertTrue(last("chat").endsWith("Your mining streak ended at §f2§7."));
        assertEquals(0, miner("Steve").streak);
    }

    @Test
    void theWorldEventRollsBoostsXpFadesOnceAndStopsWithoutFade() {
        // A 100 percent chance at each 1-minute roll (1200 ticks), with each event lasting 10
        // seconds.
        Config.EVENT_CHANCE.set(100);
        Config.EVENT_ROLL_MINUTES.set(1);
        Config.EVENT_DURATION_SECONDS.set(10);
        // After exactly 1200 ticks nothing has been announced; the event starts on the following
        // tick.
        run("tick 1200");
        assertEquals(0, seen("Steve", "BLESSED"));
        run("tick 1");
        assertEquals(1, seen("Steve", "[broadcast] §d§lTHE MINES ARE BLESSED! §fLucky Strikes and Mining XP are boosted for §e10 seconds"));
        assertTrue(last("title").contains("THE MINES ARE BLESSED"));
        // During the event the diamond ore gives 15 XP instead of the usual 10.
        run("hold Steve iron_pickaxe", "break Steve diamond_ore 0 40 0");
        assertTrue(last("actionbar").contains("+15 Mining XP"));
        // 400 ticks is well past the 200-tick duration, and the fade message must appear exactly
        // once.
        run("tick 400");
        assertEquals(1, seen("Steve", "The mines' blessing has faded."));
        // An event stopped by command announces the stop and must not fade again when its time
        // would have run out.
        run("cmd console mf event start", "cmd console mf event stop", "tick 400");
        assertEquals(1, seen("Steve", "The Fortune Event was stopped."));
        assertEquals(1, seen("Steve", "The mines' blessing has faded."));
    }

    @Test
    void commandsWorkUnderBothRootsWithPermissions() {
        // Alex mines coal and Steve diamond, so Steve leads with 10 XP. "mf" alone and
        // "miningfortune stats" must both print his stats line.
        run("join Alex", "hold Steve iron_pickaxe", "hold Alex iron_pickaxe", "break Alex coal_ore 0 40 0",
            "break Steve diamond_ore 0 40 0", "cmd Steve mf", "cmd Steve miningfortune stats");
        assertEquals(2, seen("Steve", "§6Level 1 §8| §f§7Novice Miner §8| §e10 XP §8| §f1 ores"));
        run("cmd Steve mf top");
        List<String> shown = steve().shown;
        // The last two lines shown are the ranking, with Steve above Alex.
        assertTrue(shown.get(shown.size() - 2).contains("1. §fSteve") && shown.get(shown.size() - 1).contains("2. §fAlex"));
        run("cmd Steve mf ledger");
        assertNotNull(steve().containerMenu);
        // Without operator rights both commands fail as unknown, because the dispatcher treats a
        // node whose requirement fails as absent. Steve's XP stays 10.
        run("cmd Steve mf event start", "cmd Steve mf reset");
        assertEquals(2, seen("Steve", "§cUnknown or incomplete command"));
        assertEquals(10, miner("Steve").xp);
        // Once opped, Steve's source gets permission 4, and the reset under the long root clears
        // his XP.
        run("op Steve", "cmd Steve mf event start", "cmd Steve miningfortune reset");
        assertEquals(1, seen("Steve", "An operator started a Fortune Event."));
        assertEquals(1, seen("Steve", "Mining Fortune data reset."));
        assertEquals(0, miner("Steve").xp);
        // The console has no player, so the stats command fails and its message goes to the server
        // console, where it must be the only line.
        run("cmd console mf stats");
        assertEquals(List.of("[console] §cA player is required to run this command here"), server.server.console);
    }

    @Test
    void theLedgerIsBoundToItsPlayer() {
        assertEquals(1, carried(LEDGER));
        // A second ledger put in slot 20 must be gone after a respawn event, leaving one.
        steve().getInventory().setItem(20, new ItemStack(ModItems.FORTUNE_LEDGER.get(), 1));
        server.gameBus.post(new PlayerEvent.PlayerRespawnEvent(steve()));
        assertEquals(1, carried(LEDGER));
        // Tossing the ledger is refused: it stays in the inventory and the actionbar says why.
        run("hold Steve fortune_ledger", "toss Steve");
        assertEquals(1, carried(LEDGER));
        assertTrue(last("actionbar").contains("bound to you"));
        // On death Main offers the whole inventory as drops. The torch falls, while the ledger
        // neither drops nor is lost.
        run("hold Steve torch", "die Steve");
        assertEquals(0, dropped(LEDGER));
        assertEquals(1, dropped("minecraft:torch"));
        assertEquals(1, carried(LEDGER));
    }

    @Test
    void theLedgerPanelShowsFiguresAndHandlesClicks() {
        // Using the ledger opens its panel, and slot 0 shows Steve's rank, level and XP at their
        // starting values.
        run("hold Steve fortune_ledger", "use Steve");
        assertEquals(1, seen("Steve", "[Steve slot 0] §6§lSteve | §7Rank: §7Novice Miner | §7Mining Level: §e1 | §7Mining XP: §60"));
        // Slot 4 leaves the menu open, slot 22 closes it and posts the ranking in chat, and slot
        // 26 closes it too.
        run("click Steve 4");
        assertNotNull(steve().containerMenu);
        run("click Steve 22");
        assertNull(steve().containerMenu);
        assertTrue(last("chat").contains("1. §fSteve"));
        run("use Steve", "click Steve 26");
        assertNull(steve().containerMenu);
        // A right-click reported for the off hand opens nothing, even when the stack passed is the
        // main-hand ledger.
        server.gameBus.post(new PlayerInteractEvent.RightClickItem(steve(), InteractionHand.OFF_HAND, steve().getMainHandItem()));
        assertNull(steve().containerMenu);
    }

    @Test
    void aRestartKeepsRecordsTheEventClockAndPlacedMarks() {
        // Main's restart only saves the data storage. The test then expects the XP record, the
        // running event and the placed mark at 5 40 5 to hold.
        run("hold Steve iron_pickaxe", "break Steve diamond_ore 0 40 0", "place Steve iron_ore 5 40 5", "tick 5",
            "cmd console mf event start", "restart");
        MiningData data = MiningData.get(server.server.overworld());
        assertEquals(10, miner("Steve").xp);
        assertEquals(1, data.lastEventRollTick);
        assertTrue(data.eventActive(server.server.overworld()));
        run("break Steve iron_ore 5 40 5");
        assertTrue(last("actionbar").contains("Placed ore"));
    }

    @Test
    void settingsAreReadFromTheConfigFile() throws Exception {
        // The file must exist before a new Main is built, because settings are read while the
        // server starts.
        Path file = Path.of("config", "miningfortune-common.toml");
        Files.createDirectories(file.getParent());
        // Only enabled is written, set to false. A break must then produce no actionbar line,
        // while the unwritten events setting keeps its true value.
        Files.writeString(file, "[general]\nenabled = false\n");
        try {
            server = new Main();
        } finally {
            Files.delete(file);
            Files.delete(file.getParent());
        }
        // The new server has no players, so Steve must join again.
        run("join Steve", "hold Steve iron_pickaxe", "break Steve diamond_ore 0 40 0");
        assertEquals("", last("actionbar"));
        assertTrue(Config.EVENTS_ENABLED.get());
    }
}
