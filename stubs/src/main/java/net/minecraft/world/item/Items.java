// Stand-in for Minecraft's Items: the vanilla items the mod names.
package net.minecraft.world.item;

public final class Items {
    public static final Item TORCH = item("torch");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item GOLDEN_APPLE = item("golden_apple");
    public static final Item DIAMOND = item("diamond");
    public static final Item NETHERITE_SCRAP = item("netherite_scrap");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");
    public static final Item GRAY_STAINED_GLASS_PANE = item("gray_stained_glass_pane");
    public static final Item IRON_PICKAXE = item("iron_pickaxe");
    public static final Item EMERALD = item("emerald");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying");
    public static final Item CLOCK = item("clock");
    public static final Item COAL_ORE = item("coal_ore");
    public static final Item LAPIS_ORE = item("lapis_ore");
    public static final Item GOLD_ORE = item("gold_ore");
    public static final Item DIAMOND_ORE = item("diamond_ore");
    public static final Item NETHERITE_BLOCK = item("netherite_block");
    public static final Item DEEPSLATE = item("deepslate");
    public static final Item WRITABLE_BOOK = item("writable_book");
    public static final Item PLAYER_HEAD = item("player_head");
    public static final Item CHEST = item("chest");
    public static final Item BARRIER = item("barrier");

    private Items() {
    }

    /**
     * An item of the minecraft namespace by its path, such as a block's drop.
     */
    public static Item item(String path) {
        // Each call makes a new Item, so is() treats two calls with the same path as different
        // items; Minecraft keeps one instance per item.
        return new Item("minecraft:" + path, new Item.Properties());
    }
}
