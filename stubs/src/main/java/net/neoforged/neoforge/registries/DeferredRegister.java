// Stand-in for NeoForge's DeferredRegister: items are created when the register is hooked to the mod bus.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister {
    private DeferredRegister() {
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public static final class Items {
        private final String namespace;
        private final Map<DeferredItem<Item>, Item.Properties> entries = new LinkedHashMap<>();

        private Items(String namespace) {
            this.namespace = namespace;
        }

        public DeferredItem<Item> registerSimpleItem(String name, Item.Properties properties) {
            DeferredItem<Item> item = new DeferredItem<>(namespace + ":" + name);
            entries.put(item, properties);
            return item;
        }

        /**
         * Binds each item at once and ignores the bus; NeoForge binds them when its registry event
         * fires.
         */
        public void register(IEventBus modBus) {
            entries.forEach((item, properties) -> item.bind(new Item(item.id(), properties)));
        }
    }
}
