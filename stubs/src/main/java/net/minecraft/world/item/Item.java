// Stand-in for Minecraft's Item: an item type with its id and properties.
package net.minecraft.world.item;

public class Item {
    private final String id;
    final Properties properties;

    /**
     * Takes the id directly, while Minecraft's Item constructor takes only the properties.
     */
    public Item(String id, Properties properties) {
        this.id = id;
        this.properties = properties;
    }

    @Override
    public String toString() {
        return id;
    }

    public static class Properties {
        int maxStackSize = 64;
        boolean fireResistant;
        Rarity rarity = Rarity.COMMON;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties fireResistant() {
            fireResistant = true;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }
    }
}
