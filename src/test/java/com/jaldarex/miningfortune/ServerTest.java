/*
 * Gives every test class a freshly built Main with Steve joined, plus helpers that read back what
 * the game did. last, carried and steve look only at Steve, seen and miner take a player name, and
 * dropped counts items lying in the overworld.
 */
package com.jaldarex.miningfortune;

import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server in-process, as the start command does, with Steve joined.
 */
abstract class ServerTest {
    /**
     * Replaced before each test by start, and replaceable inside a test, as the config-file test
     * does. The helpers always read the current one.
     */
    Main server;

    @BeforeEach
    void start() throws Exception {
        server = new Main();
        server.run("join Steve");
    }

    void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    ServerPlayer steve() {
        return server.player("Steve");
    }

    long seen(String player, String text) {
        return server.player(player).shown.stream().filter(l -> l.contains(text)).count();
    }

    /**
     * Searches newest first. Lines carry a tag such as "[Steve actionbar]", so the channel must
     * match exactly, and no match gives an empty string.
     */
    String last(String channel) {
        List<String> shown = steve().shown;
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).startsWith("[Steve " + channel + "]")) {
                return shown.get(i);
            }
        }
        return "";
    }

    MiningData.Miner miner(String player) {
        return MiningData.get(server.server.overworld()).of(server.player(player));
    }

    /** How many of the item, by id, the player carries. */
    int carried(String id) {
        int n = 0;
        for (int i = 0; i < steve().getInventory().getContainerSize(); i++) {
            ItemStack stack = steve().getInventory().getItem(i);
            n += !stack.isEmpty() && stack.getItem().toString().equals(id) ? stack.getCount() : 0;
        }
        return n;
    }

    /** How many of the item, by id, lie in the world. */
    int dropped(String id) {
        return server.server.overworld().items.stream().map(e -> e.getItem())
            .filter(s -> s.getItem().toString().equals(id)).mapToInt(ItemStack::getCount).sum();
    }
}
