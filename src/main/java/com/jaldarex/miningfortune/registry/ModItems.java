/*
 * Registers one item, a fortune ledger that stacks to one, resists fire and has epic rarity, in a
 * deferred item register, then lists it in the Tools and Utilities creative tab. register must be
 * given the mod event bus so the entry is created before FORTUNE_LEDGER.get() is called.
 */
package com.jaldarex.miningfortune.registry;

import com.jaldarex.miningfortune.MiningFortune;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(modid=MiningFortune.MODID, bus=EventBusSubscriber.Bus.MOD)
public final class ModItems {
  public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MiningFortune.MODID);
  public static final DeferredItem<Item> FORTUNE_LEDGER = ITEMS.registerSimpleItem("fortune_ledger",
      new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC));
  public static void register(IEventBus bus){ ITEMS.register(bus); }
  @SubscribeEvent public static void addToTab(BuildCreativeModeTabContentsEvent e){
    // The event fires once per creative tab, so the key check limits the ledger to one tab.
    if(e.getTabKey()==CreativeModeTabs.TOOLS_AND_UTILITIES) e.accept(FORTUNE_LEDGER.get());
  }
  private ModItems(){}
}
