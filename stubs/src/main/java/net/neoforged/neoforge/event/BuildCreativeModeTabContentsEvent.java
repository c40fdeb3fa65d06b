// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: collects the items a tab gets.
package net.neoforged.neoforge.event;

import java.util.List;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final CreativeModeTabs tab;
    private final List<Item> entries;

    public BuildCreativeModeTabContentsEvent(CreativeModeTabs tab, List<Item> entries) {
        this.tab = tab;
        this.entries = entries;
    }

    /**
     * Returns an enum constant here, where NeoForge returns a resource key.
     */
    public CreativeModeTabs getTabKey() {
        return tab;
    }

    public void accept(Item item) {
        entries.add(item);
    }
}
