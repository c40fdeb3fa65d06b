/*
 * Shows a player's mining stats from MiningData in a 27-slot read-only chest and reacts to clicks
 * there. open reads the player's Miner record and fills the container. It then hands the container
 * and click to ReadOnlyChestMenu, which calls click for each panel slot pressed. click prints a
 * top-ten leaderboard for slot 22, closes on slot 26 and keeps the menu open otherwise. The
 * container is filled once, so the stats shown do not change while the menu stays open.
 */
package com.jaldarex.miningfortune.ui;

import com.jaldarex.miningfortune.Config;
import com.jaldarex.miningfortune.MiningData;
import com.jaldarex.miningfortune.MiningRank;
import com.jaldarex.miningfortune.registry.ModItems;

import java.util.Arrays;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

public final class FortuneLedgerPanel {
  public static void open(ServerPlayer player){
    MiningData data=MiningData.get(player.serverLevel());
    MiningData.Miner m=data.of(player);
    SimpleContainer c=new SimpleContainer(27);
    fill(c,player,data,m);
    // The lambda captures the container already filled above, so the menu shows those contents.
    player.openMenu(new SimpleMenuProvider((id,inv,p)->new ReadOnlyChestMenu(id,inv,c,FortuneLedgerPanel::click),Component.literal("§8◆ §6Fortune Ledger §8◆")));
  }
  // Returns false to close the menu: after printing the leaderboard, or on the close button.
  private static boolean click(ServerPlayer p,int slot){
    // leaders(10) may hold fewer than ten miners; the loop follows top.size() and numbers the
    // lines from 1.
    if(slot==22){ p.sendSystemMessage(Component.literal("§6§lMINING LEADERBOARD")); var top=MiningData.get(p.serverLevel()).leaders(10);
      for(int i=0;i<top.size();i++){ var m=top.get(i); p.sendSystemMessage(Component.literal("§e"+(i+1)+". §f"+m.lastName+" §8— §6"+m.xp+" XP §8(§f"+m.ores+" ores§8)")); } return false; }
    // True keeps the menu open, so every slot other than 26 and 22 does nothing.
    return slot!=26;
  }
  private static void fill(SimpleContainer c,ServerPlayer p,MiningData data,MiningData.Miner m){
    // Panes go into all 27 slots first; the later setItem calls overwrite only their own slots,
    // and the rest stay as filler.
    for(int i=0;i<27;i++) c.setItem(i,icon(Items.GRAY_STAINED_GLASS_PANE," "));
    // done and need feed the progress line below; from level 100 up that line shows MAX LEVEL
    // instead.
    int lvl=m.level(); MiningRank rank=MiningRank.forLevel(lvl); long done=m.xpIntoLevel(), need=MiningData.Miner.xpToNext(lvl);
    c.setItem(0,icon(ModItems.FORTUNE_LEDGER.get(),"§6§l"+p.getName().getString(),"§7Rank: "+rank.styled(),"§7Mining Level: §e"+lvl,"§7Mining XP: §6"+m.xp,lvl>=100?"§dMAX LEVEL":"§7Next: §f"+done+"§8/§f"+need));
    c.setItem(2,icon(Items.IRON_PICKAXE,"§f§lMINING RECORD","§7Ores mined: §f"+m.ores,"§7Best streak: §f"+m.bestStreak,"§7Current streak: §f"+m.streak,"§7Deepest ore: §fY "+m.deepestY));
    c.setItem(4,icon(Items.EMERALD,"§a§lORE BREAKDOWN",oreLine(m,"coal","Coal"),oreLine(m,"iron","Iron"),oreLine(m,"copper","Copper"),oreLine(m,"gold","Gold"),oreLine(m,"redstone","Redstone"),oreLine(m,"lapis","Lapis"),oreLine(m,"diamond","Diamond"),oreLine(m,"emerald","Emerald"),oreLine(m,"quartz","Quartz")));
    c.setItem(6,icon(Items.GOLD_INGOT,"§e§lLUCKY STRIKES","§aDouble ×2: §f"+m.doubles,"§bTriple ×3: §f"+m.triples,"§6Jackpot ×5: §f"+m.jackpots,"§dLegendary ×10: §f"+m.legendaries,"§cMotherlode ×20: §f"+m.motherlodes));
    // eventActive is asked three times: once each for the icon, the status line and the time-left
    // or hourly-check line.
    c.setItem(8,icon(data.eventActive(p.serverLevel())?Items.TOTEM_OF_UNDYING:Items.CLOCK,"§d§lBLESSED MINING EVENT",data.eventActive(p.serverLevel())?"§aACTIVE NOW":"§7Currently inactive",data.eventActive(p.serverLevel())?"§7Time left: §f"+duration(data.eventSecondsLeft(p.serverLevel())):"§7Events are checked every hour","§7During events: §e+50% XP","§7and improved strike luck."));
    // The chances in slots 10 to 14 are fixed text in this method, not values read at run time.
    c.setItem(10,icon(Items.COAL_ORE,"§a§lDOUBLE §f×2","§78% base chance"));
    c.setItem(11,icon(Items.LAPIS_ORE,"§b§lTRIPLE §f×3","§73% base chance"));
    c.setItem(12,icon(Items.GOLD_ORE,"§6§lJACKPOT §f×5","§71% base chance"));
    c.setItem(13,icon(Items.DIAMOND_ORE,"§d§lLEGENDARY §f×10","§70.15% base chance"));
    c.setItem(14,icon(Items.NETHERITE_BLOCK,"§c§lMOTHERLODE §f×20","§70.02% base chance"));
    c.setItem(16,icon(Items.DEEPSLATE,"§9§lDEPTH BONUS","§7Below Y32: §a+5% XP/luck","§7Below Y0: §a+10% XP/luck","§7Below Y-32: §a+20% XP/luck"));
    // The streak window is read from Config each time the panel is filled.
    c.setItem(18,icon(Items.CLOCK,"§e§lSTREAK","§7Mine another ore within §f"+Config.STREAK_SECONDS.get()+"s","§7Stone does not reset it.","§7Large streaks boost XP and luck."));
    c.setItem(20,icon(Items.WRITABLE_BOOK,"§f§lHOW IT WORKS","§7Mine natural vanilla ores.","§7Lucky Strikes multiply final drops,","§7including Fortune results.","§7Silk Touch and placed ores are guarded."));
    c.setItem(22,icon(Items.PLAYER_HEAD,"§6§lLEADERBOARD","§eTap to show server top 10","§7Ranking: Mining XP"));
    c.setItem(24,icon(Items.CHEST,"§a§lMILESTONES","§710, 50, 100, 500 ores","§71,000, 5,000, 10,000 ores","§7Each milestone gives a reward."));
    c.setItem(26,icon(Items.BARRIER,"§c§lCLOSE","§7Tap to close the ledger."));
  }
  /**
   * An ore key the miner has no count for shows as 0.
   */
  private static String oreLine(MiningData.Miner m,String key,String name){ return "§7"+name+": §f"+m.oreCounts.getOrDefault(key,0L); }
  private static String duration(long totalSeconds){
    // Negative input is clamped to zero; for example 125 gives "2m 5s" and -3 gives "0m 0s".
    long s=Math.max(0,totalSeconds); return (s/60)+"m "+(s%60)+"s";
  }
  private static ItemStack icon(Item i,String name,String... lore){
    // Each lore string becomes one lore line; with no lore arguments the lore list is empty.
    ItemStack s=new ItemStack(i); s.set(DataComponents.CUSTOM_NAME,Component.literal(name));
    s.set(DataComponents.LORE,new ItemLore(Arrays.stream(lore).map(Component::literal).toList())); return s;
  }
  private FortuneLedgerPanel(){}
}
