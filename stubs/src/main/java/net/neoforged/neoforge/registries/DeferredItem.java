// Stand-in for NeoForge's DeferredItem: an item that exists once its register has run.
package net.neoforged.neoforge.registries;

import net.minecraft.world.item.Item;

public final class DeferredItem<T extends Item> {
    private final String id;
    private T item;

    DeferredItem(String id) {
        this.id = id;
    }

    public T get() {
        if (item == null) {
            throw new IllegalStateException("Registry object not present: " + id);
        }
        return item;
    }

    void bind(T item) {
        this.item = item;
    }

    String id() {
        return id;
    }
}
