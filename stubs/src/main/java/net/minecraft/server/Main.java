// Stand-in for the NeoForge dedicated server: loads the mod as NeoForge does, then turns one action a line into the game's events.
package net.minecraft.server;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.PistonEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class Main {
    static {
        // The real server brings a Log4j implementation; the bus logs through Log4j's simple one here.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public final MinecraftServer server = new MinecraftServer();
    public final IEventBus modBus = BusBuilder.builder().build();
    public final IEventBus gameBus = BusBuilder.builder().build();
    public final ModContainer container;
    public final Map<CreativeModeTabs, List<Item>> tabs = new EnumMap<>(CreativeModeTabs.class);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Set<String> ops = new HashSet<>();

    /**
     * Reads the mod id from META-INF/neoforge.mods.toml, registers that mod's
     * {@code @EventBusSubscriber} classes on their buses, constructs its {@code @Mod} class, builds
     * the creative tabs and registers the commands.
     */
    public Main() throws Exception {
        URL modsToml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        List<Config> mods = new TomlParser().parse(modsToml).get("mods");
        // Only the first mods entry is loaded; NeoForge loads every mod the file lists.
        String modId = mods.get(0).get("modId");
        container = new ModContainer(modId);
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        Class<?> modClass = null;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, Main.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (mod != null && mod.value().equals(modId)) {
                    modClass = type;
                }
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(type);
                }
            }
        }
        // Requires exactly an (IEventBus, ModContainer) constructor; NeoForge also accepts other
        // parameter sets, including none.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (CreativeModeTabs tab : CreativeModeTabs.values()) {
            List<Item> items = new ArrayList<>();
            modBus.post(new BuildCreativeModeTabContentsEvent(tab, items));
            tabs.put(tab, items);
            System.out.println("[tab " + tab.name().toLowerCase(Locale.ROOT) + "] " + items);
        }
        gameBus.post(new RegisterCommandsEvent(dispatcher));
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            main.run(line);
        }
    }

    /**
     * Runs one action line; a malformed or unknown one prints one error line.
     */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) {
            return;
        }
        try {
            act(w);
        } catch (Exception e) {
            System.out.println("[error] " + line.trim() + ": " + e);
        }
    }

    public ServerPlayer player(String name) {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.getGameProfile().getName().equals(name))
            .findFirst().orElseThrow(() -> new IllegalArgumentException("no player " + name));
    }

    private void act(String[] w) throws Exception {
        ServerLevel level = server.overworld();
        switch (w[0]) {
            case "join" -> {
                ServerPlayer player = new ServerPlayer(level, w[1]);
                server.getPlayerList().getPlayers().add(player);
                gameBus.post(new PlayerEvent.PlayerLoggedInEvent(player));
            }
            case "op" -> ops.add(w[1]);
            case "hold" -> hold(player(w[1]), w[2], w.length > 3 && w[3].equals("silk_touch"));
            case "break" -> breakBlock(player(w[1]), w[2], pos(w, 3));
            case "place" -> {
                BlockPos pos = pos(w, 3);
                BlockState state = new Block(w[2]).defaultBlockState();
                if (!gameBus.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player(w[1]))).isCanceled()) {
                    level.blocks.put(pos, state);
                }
            }
            case "piston" -> piston(level, pos(w, 1), Direction.valueOf(w[4].toUpperCase(Locale.ROOT)),
                PistonEvent.PistonMoveType.valueOf(w[5].toUpperCase(Locale.ROOT)));
            case "tick" -> {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    level.tickTime();
                    // Posts only ServerTickEvent.Post; a NeoForge server also posts
                    // ServerTickEvent.Pre before each tick.
                    gameBus.post(new ServerTickEvent.Post(server));
                }
            }
            case "cmd" -> command(w[1], String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
            case "use" -> {
                ServerPlayer player = player(w[1]);
                gameBus.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND, player.getMainHandItem()));
            }
            case "click" -> {
                ServerPlayer player = player(w[1]);
                if (player.containerMenu == null) {
                    throw new IllegalStateException("no menu is open");
                }
                player.containerMenu.clicked(Integer.parseInt(w[2]), 0, ClickType.PICKUP, player);
            }
            case "toss" -> toss(player(w[1]));
            case "die" -> die(player(w[1]));
            // A real restart stops the server and loads the world back from disk; this only saves
            // the data storage and keeps every object in memory.
            case "restart" -> level.getDataStorage().save();
            default -> throw new IllegalArgumentException("unknown action");
        }
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /**
     * Selects a slot that already holds the item (with the same silk touch), else puts a new one
     * in the first empty slot and selects that.
     */
    private static void hold(ServerPlayer player, String item, boolean silkTouch) {
        var silk = player.serverLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.SILK_TOUCH);
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty() && stack.getItem().toString().endsWith(":" + item) && stack.getEnchantmentLevel(silk) > 0 == silkTouch) {
                inventory.selected = i;
                return;
            }
        }
        ItemStack stack = new ItemStack(Items.item(item));
        if (silkTouch) {
            stack.enchant(silk, 1);
        }
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).isEmpty()) {
                inventory.setItem(i, stack);
                inventory.selected = i;
                return;
            }
        }
        throw new IllegalStateException("inventory is full");
    }

    /**
     * The player mines where they stand. A cancelled break keeps the block; a creative player or
     * the wrong tool breaks it without drops.
     */
    private void breakBlock(ServerPlayer player, String block, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = new Block(block).defaultBlockState();
        player.setPos(pos.x(), pos.y(), pos.z());
        if (gameBus.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) {
            return;
        }
        level.blocks.remove(pos);
        if (player.isCreative() || !player.hasCorrectToolForDrops(state)) {
            return;
        }
        List<ItemEntity> drops = new ArrayList<>();
        // Drops one item of the block itself whatever the tool; in Minecraft the loot table
        // decides, so a diamond ore mined without silk touch yields diamonds.
        drops.add(new ItemEntity(level, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, new ItemStack(Items.item(block))));
        gameBus.post(new BlockDropsEvent(level, pos, drops, player)).getDrops().forEach(level::addFreshEntity);
    }

    private void piston(ServerLevel level, BlockPos pos, Direction facing, PistonEvent.PistonMoveType type) {
        // Only the Pre event is posted; NeoForge also fires PistonEvent.Post after the blocks
        // move.
        PistonEvent.Pre event = gameBus.post(new PistonEvent.Pre(level, pos, facing, type));
        PistonStructureResolver resolver = event.getStructureHelper();
        if (event.isCanceled() || !resolver.resolve()) {
            return;
        }
        Direction direction = type.isExtend ? facing : facing.getOpposite();
        Map<BlockPos, BlockState> moved = new HashMap<>();
        resolver.getToPush().forEach(p -> moved.put(p.relative(direction), level.blocks.remove(p)));
        level.blocks.putAll(moved);
    }

    private void command(String who, String command) {
        ServerPlayer player = who.equals("console") ? null : player(who);
        // The console gets level 4, and a player gets 0 unless named by op, then 4; Minecraft
        // gives opped players the server's configured op permission level, 4 by default.
        CommandSourceStack source = new CommandSourceStack(server, player, player == null || ops.contains(who) ? 4 : 0);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /**
     * The main-hand stack leaves the inventory and is spawned unless the toss is cancelled.
     */
    private void toss(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        ItemStack stack = inventory.getItem(inventory.selected);
        if (stack.isEmpty()) {
            throw new IllegalStateException("nothing in hand");
        }
        inventory.setItem(inventory.selected, ItemStack.EMPTY);
        ItemEntity item = new ItemEntity(player.serverLevel(), player.getX(), player.getY(), player.getZ(), stack);
        if (!gameBus.post(new ItemTossEvent(item, player)).isCanceled()) {
            player.serverLevel().addFreshEntity(item);
        }
    }

    /**
     * The whole inventory is offered as drops, what remains is spawned, and the player respawns
     * with an empty inventory.
     */
    private void die(ServerPlayer player) {
        gameBus.post(new LivingDeathEvent(player));
        Inventory inventory = player.getInventory();
        List<ItemEntity> drops = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!inventory.getItem(i).isEmpty()) {
                drops.add(new ItemEntity(player.serverLevel(), player.getX(), player.getY(), player.getZ(), inventory.getItem(i)));
            }
            inventory.setItem(i, ItemStack.EMPTY);
        }
        gameBus.post(new LivingDropsEvent(player, drops)).getDrops().forEach(player.serverLevel()::addFreshEntity);
        // Respawns the same player object at once; Minecraft waits for the client to ask and then
        // builds a new player, copying data across.
        gameBus.post(new PlayerEvent.PlayerRespawnEvent(player));
    }
}
