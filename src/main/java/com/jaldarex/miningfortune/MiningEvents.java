/*
 * Turns ore mining into a server-side progression: onBreak identifies the ore, updates the
 * player's MiningData record (streak, counts, XP, level) and may roll a LuckyStrike, whose
 * multiplier waits in PENDING_MULTIPLIERS until onDrops removes it under the same player,
 * dimension and position key and adds extra drops. onPlace and onPiston keep PlacedOreData's marks
 * of player-placed ores in step with the world, and onBreak consumes a mark to decide whether the
 * reward is withheld. onDeath resets the streak, and the private helpers compute XP factors and
 * send titles, sounds, milestone items and chat lines.
 */
package com.jaldarex.miningfortune;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.PistonEvent;

@EventBusSubscriber(modid = MiningFortune.MODID)
public final class MiningEvents {
    private MiningEvents() {}

    /**
     * Records compare by value, so the key built in onBreak matches the one rebuilt in onDrops
     * when the player UUID, dimension id and packed block position agree.
     */
    private record DropKey(UUID player, String dimension, long pos) {}
    /**
     * Holds the multiplier handed from onBreak to onDrops; onDrops removes the entry whether or
     * not it applies it, so each entry is read at most once.
     */
    private static final Map<DropKey, Integer> PENDING_MULTIPLIERS = new ConcurrentHashMap<>();

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Only ores placed by server-side players are marked, so ores from world generation or
        // other placement stay eligible. Running last, it skips a placement another handler cancels.
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof ServerPlayer)) return;
        // identify returns null for any block that is not one of the ores OreValues knows, so only
        // those positions are recorded.
        OreValues.Ore ore = OreValues.identify(event.getPlacedBlock());
        if (ore != null) PlacedOreData.get(level).placed(level, event.getPos());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPiston(PistonEvent.Pre event) {
        if (event.isCanceled() || !(event.getLevel() instanceof ServerLevel level)) return;
        PistonStructureResolver resolver = event.getStructureHelper();
        // resolve works out which blocks the move carries; when it returns false the piston cannot
        // move, so the marks stay where they are.
        if (resolver == null || !resolver.resolve()) return;
        // On extension the blocks travel the way the piston faces; on retraction they travel back
        // toward it, hence the opposite direction.
        Direction dir = event.getPistonMoveType().isExtend ? event.getDirection() : event.getDirection().getOpposite();
        PlacedOreData.get(level).moved(level, resolver.getToPush(), dir);
    }

    /**
     * Runs last, so a break that another handler cancels is not seen and grants nothing.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Creative and spectator players, non-ore blocks and (below) unsuitable tools all earn
        // nothing; the cheapest checks come first.
        if (!Config.ENABLED.get() || !(event.getLevel() instanceof ServerLevel level) || !(event.getPlayer() instanceof ServerPlayer player)) return;
        if (player.isCreative() || player.isSpectator()) return;
        OreValues.Ore ore = OreValues.identify(event.getState());
        if (ore == null) return;

        // The mark is consumed before the tool check, so a placed ore broken with the wrong tool
        // also loses its mark, and each mark affects only one break.
        boolean placed = PlacedOreData.get(level).consumeIfPlaced(level, event.getPos());
        if (placed && Config.BLOCK_PLACED_ORES.get()) {
            MiningMessages.action(player, "§8Placed ore — no Mining Fortune reward");
            return;
        }
        // Without the correct tool the block yields no drops, so no XP, streak or strike is
        // granted either.
        if (!player.hasCorrectToolForDrops(event.getState())) return;

        ItemStack tool = player.getMainHandItem();
        var enchantmentRegistry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        boolean silk = EnchantmentHelper.getItemEnchantmentLevel(enchantmentRegistry.getHolderOrThrow(Enchantments.SILK_TOUCH), tool) > 0;
        MiningData data = MiningData.get(level);
        MiningData.Miner miner = data.of(player);
        int oldLevel = miner.level();
        MiningRank oldRank = MiningRank.forLevel(oldLevel);
        long oldOres = miner.ores;
        long now = level.getGameTime();

        // A streak continues only when the previous ore came within STREAK_SECONDS of game time at
        // 20 ticks per second (10 seconds allows a gap of up to 200 ticks); a lastOreTick of -1,
        // set by onDeath and StreakTicker, restarts it at 1.
        if (miner.lastOreTick >= 0 && now - miner.lastOreTick <= Config.STREAK_SECONDS.get() * 20L) miner.streak++;
        else miner.streak = 1;
        miner.lastOreTick = now;
        miner.bestStreak = Math.max(miner.bestStreak, miner.streak);
        miner.ores++;
        miner.deepestY = Math.min(miner.deepestY, event.getPos().getY());
        miner.oreCounts.merge(ore.key(), 1L, Long::sum);

        boolean eventActive = data.eventActive(level);
        // Example: diamond ore (xp 10) on a streak of 25 at y -40, with the depth bonus on and an
        // event active, gives 10 × 1.2 × 1.2 × 1.5 = 21.6, rounded to 22; Math.max keeps the award
        // at least 1 XP.
        double factor = streakXpFactor(miner.streak) * depthXpFactor(event.getPos().getY());
        if (eventActive) factor *= 1.5D;
        int xp = Math.max(1, (int) Math.round(ore.xp() * factor));
        miner.xp += xp;

        // Silk Touch prevents the strike roll unless the config allows it; a null strike means no
        // bonus.
        LuckyStrike strike = (!silk || Config.ALLOW_SILK_TOUCH.get()) ? LuckyStrike.roll(player, miner, eventActive) : null;
        if (strike != null) {
            strike.count(miner);
            // The multiplier is only stored here; the drops are multiplied later in onDrops, which
            // looks it up with the same key.
            PENDING_MULTIPLIERS.put(key(player, level, event.getPos().asLong()), strike.multiplier);
            celebrate(player, strike, ore.display());
        }

        // The level is recomputed from the XP just added, and levelUp fires only when it rose.
        int newLevel = miner.level();
        MiningRank newRank = MiningRank.forLevel(newLevel);
        if (newLevel > oldLevel) levelUp(player, oldLevel, newLevel, oldRank, newRank);
        // milestone gets the ore count from before and after this break, so each mark is crossed
        // by exactly one break.
        milestone(player, oldOres, miner.ores);
        easterEgg(player, miner.ores);

        String tail = strike == null ? "" : " §8| " + strike.color + strike.title;
        MiningMessages.action(player, "§6+" + xp + " Mining XP §8| §fStreak " + miner.streak
                + " §8| §eLv." + newLevel + tail);
        data.touch();
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MiningData data = MiningData.get(player.serverLevel());
        MiningData.Miner miner = data.of(player);
        if (miner.streak > 1) MiningMessages.chat(player, "§7Your mining streak ended at §f" + miner.streak + "§7.");
        // Setting lastOreTick to -1 makes the next ore start a fresh streak of 1 in onBreak and
        // lets StreakTicker skip this player.
        miner.streak = 0;
        miner.lastOreTick = -1L;
        data.touch();
    }

    /**
     * Thresholds are checked from the highest down, so a streak of 60 gets 1.35 and any streak
     * below 5 gets no bonus.
     */
    private static double streakXpFactor(int streak) {
        if (streak >= 100) return 2.0D;
        if (streak >= 50) return 1.35D;
        if (streak >= 25) return 1.2D;
        if (streak >= 10) return 1.1D;
        if (streak >= 5) return 1.05D;
        return 1.0D;
    }

    private static double depthXpFactor(int y) {
        if (!Config.DEPTH_BONUS.get()) return 1.0D;
        // y of -32 and below earns 1.2, -31 to -1 earns 1.1, 0 to 31 earns 1.05, and anything
        // higher earns nothing.
        if (y < -31) return 1.2D;
        if (y < 0) return 1.1D;
        if (y < 32) return 1.05D;
        return 1.0D;
    }

    @SubscribeEvent
    public static void onDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer player)) return;
        // The entry is removed rather than read, so the lookup clears it even when the multiplier
        // turns out not to apply.
        Integer mult = PENDING_MULTIPLIERS.remove(key(player, event.getLevel(), event.getPos().asLong()));
        if (mult == null || mult <= 1) return;
        List<ItemEntity> extras = new ArrayList<>();
        for (ItemEntity original : event.getDrops()) {
            ItemStack base = original.getItem();
            // Each original drop stays and (mult - 1) further copies are added, split into stacks
            // no larger than the item's maximum; 40 items at ×3 leave 80 to add, spawned as 64 and
            // 16.
            int remaining = base.getCount() * (mult - 1);
            while (remaining > 0) {
                int take = Math.min(remaining, base.getMaxStackSize());
                ItemEntity extra = new ItemEntity(event.getLevel(), original.getX(), original.getY(), original.getZ(), base.copyWithCount(take));
                extra.setDefaultPickUpDelay();
                extras.add(extra);
                remaining -= take;
            }
        }
        // Extras are appended only after the loop, because appending while iterating the same list
        // would disturb the iteration or multiply the new extras again.
        event.getDrops().addAll(extras);
    }

    private static DropKey key(ServerPlayer player, ServerLevel level, long pos) {
        return new DropKey(player.getUUID(), level.dimension().location().toString(), pos);
    }

    private static void celebrate(ServerPlayer player, LuckyStrike tier, String display) {
        ServerLevel level = player.serverLevel();
        MiningMessages.title(player, tier.color + tier.title, "§f" + display + " drops multiplied §e×" + tier.multiplier);
        // The switch names each tier with no default, so a new LuckyStrike constant needs its own
        // case here before this compiles.
        SoundEvent sound = switch (tier) {
            case DOUBLE -> SoundEvents.EXPERIENCE_ORB_PICKUP;
            case TRIPLE -> SoundEvents.PLAYER_LEVELUP;
            case JACKPOT -> SoundEvents.NOTE_BLOCK_BELL.value();
            case LEGENDARY, MOTHERLODE -> SoundEvents.TOTEM_USE;
        };
        // MOTHERLODE plays at a lower pitch and gets 60 totem particles instead of 20
        // happy-villager ones, centred one block above the player's feet.
        level.playSound(null, player.blockPosition(), sound, SoundSource.PLAYERS, 1.2F, tier == LuckyStrike.MOTHERLODE ? 0.75F : 1.0F);
        int particles = tier == LuckyStrike.MOTHERLODE ? 60 : 20;
        level.sendParticles(tier == LuckyStrike.MOTHERLODE ? ParticleTypes.TOTEM_OF_UNDYING : ParticleTypes.HAPPY_VILLAGER,
                player.getX(), player.getY() + 1D, player.getZ(), particles, 0.7D, 0.8D, 0.7D, 0.1D);
        // Only LEGENDARY and MOTHERLODE are broadcast server-wide, and only while ANNOUNCE_RARE is
        // on.
        if (Config.ANNOUNCE_RARE.get() && (tier == LuckyStrike.LEGENDARY || tier == LuckyStrike.MOTHERLODE)) {
            player.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§6[Mining Fortune] " + tier.color + player.getName().getString() + " hit a " + tier.title + "!"), false);
        }
    }

    private static void levelUp(ServerPlayer player, int oldLevel, int newLevel, MiningRank oldRank, MiningRank newRank) {
        MiningMessages.title(player, "§6§lMINING LEVEL " + newLevel, newRank.color + newRank.title);
        player.serverLevel().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0F, 1.0F);
        // The title shows on every level gained, but the server-wide message goes out only when
        // the rank changes.
        if (newRank != oldRank) {
            player.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§6[Mining Fortune] §f" + player.getName().getString() + " is now " + newRank.styled() + "§f!"), false);
        }
    }

    private static void milestone(ServerPlayer player, long old, long now) {
        long[] marks = {10, 50, 100, 500, 1000, 5000, 10000};
        for (long mark : marks) {
            // A mark pays out only when this break moves the count from below it to at or above
            // it, so no mark pays twice.
            if (old < mark && now >= mark) {
                var reward = switch ((int) mark) {
                    case 10 -> new ItemStack(Items.TORCH, 16);
                    case 50 -> new ItemStack(Items.IRON_INGOT, 4);
                    case 100 -> new ItemStack(Items.GOLDEN_APPLE, 1);
                    case 500 -> new ItemStack(Items.DIAMOND, 2);
                    case 1000 -> new ItemStack(Items.DIAMOND, 4);
                    case 5000 -> new ItemStack(Items.NETHERITE_SCRAP, 2);
                    default -> new ItemStack(Items.NETHERITE_INGOT, 1);
                };
                // When the inventory cannot take the reward, it is dropped at the player instead.
                if (!player.getInventory().add(reward)) player.drop(reward, false);
                MiningMessages.title(player, "§e§l" + mark + " ORES", "§aMilestone reward unlocked");
            }
        }
    }

    private static void easterEgg(ServerPlayer player, long ores) {
        // Only these exact ore counts produce a line; any other count gives null and nothing is
        // sent.
        String msg = switch ((int) ores) {
            case 69 -> "§d69 ores. Nice vein.";
            case 420 -> "§aThe cave air feels... suspicious.";
            case 666 -> "§4Something below heard your pickaxe.";
            case 1337 -> "§eElite miner status confirmed.";
            case 404 -> "§7Ore not found.";
            default -> null;
        };
        if (msg != null) MiningMessages.chat(player, msg);
    }
}
