// Stand-in for Minecraft's VillagerTrades (host not available here).
package net.minecraft.world.entity.npc.villager;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ItemLike;

/** The trade listings villagers pick their offers from. */
public class VillagerTrades {
    /** Listings by profession, then by level (1 to 5); the stand-in has no vanilla trade data, so it starts empty. */
    public static final Map<ResourceKey<VillagerProfession>, Int2ObjectMap<ItemListing[]>> TRADES = new HashMap<>();

    /** Makes one offer for a trader, or null when it cannot. */
    public interface ItemListing {
        MerchantOffer getOffer(ServerLevel level, Entity trader, RandomSource random);
    }

    /** The villager buys a count of an item for emeralds. */
    public static class EmeraldForItems implements ItemListing {
        private final Item item;
        private final int cost;
        private final int maxUses;
        private final int villagerXp;
        private final int emeraldAmount;

        public EmeraldForItems(ItemLike item, int cost, int maxUses, int villagerXp, int emeraldAmount) {
            this.item = item.asItem();
            this.cost = cost;
            this.maxUses = maxUses;
            this.villagerXp = villagerXp;
            this.emeraldAmount = emeraldAmount;
        }

        @Override
        public MerchantOffer getOffer(ServerLevel level, Entity trader, RandomSource random) {
            return new MerchantOffer(new ItemCost(item, cost), Optional.empty(), new ItemStack(Items.EMERALD, emeraldAmount), maxUses, villagerXp, 0.05f);
        }
    }

    /** The villager sells a count of an item for emeralds. */
    public static class ItemsForEmeralds implements ItemListing {
        private final Item item;
        private final int emeraldCost;
        private final int numberOfItems;
        private final int maxUses;
        private final int villagerXp;
        private final float priceMultiplier;

        public ItemsForEmeralds(Item item, int emeraldCost, int numberOfItems, int maxUses, int villagerXp, float priceMultiplier) {
            this.item = item;
            this.emeraldCost = emeraldCost;
            this.numberOfItems = numberOfItems;
            this.maxUses = maxUses;
            this.villagerXp = villagerXp;
            this.priceMultiplier = priceMultiplier;
        }

        @Override
        public MerchantOffer getOffer(ServerLevel level, Entity trader, RandomSource random) {
            return new MerchantOffer(new ItemCost(Items.EMERALD, emeraldCost), Optional.empty(), new ItemStack(item, numberOfItems), maxUses, villagerXp, priceMultiplier);
        }
    }

    /** The villager sells an item for its base emerald cost (no enchanting in the stand-in). */
    public static class EnchantedItemForEmeralds implements ItemListing {
        private final Item item;
        private final int baseEmeraldCost;
        private final int maxUses;
        private final int villagerXp;
        private final float priceMultiplier;

        public EnchantedItemForEmeralds(Item item, int baseEmeraldCost, int maxUses, int villagerXp, float priceMultiplier) {
            this.item = item;
            this.baseEmeraldCost = baseEmeraldCost;
            this.maxUses = maxUses;
            this.villagerXp = villagerXp;
            this.priceMultiplier = priceMultiplier;
        }

        @Override
        public MerchantOffer getOffer(ServerLevel level, Entity trader, RandomSource random) {
            return new MerchantOffer(new ItemCost(Items.EMERALD, baseEmeraldCost), Optional.empty(), new ItemStack(item), maxUses, villagerXp, priceMultiplier);
        }
    }

    /** The villager sells a suspicious stew of an effect for one emerald. */
    public static class SuspiciousStewForEmerald implements ItemListing {
        private final Holder<MobEffect> effect;
        private final int duration;
        private final int xp;

        public SuspiciousStewForEmerald(Holder<MobEffect> effect, int duration, int xp) {
            this.effect = effect;
            this.duration = duration;
            this.xp = xp;
        }

        @Override
        public MerchantOffer getOffer(ServerLevel level, Entity trader, RandomSource random) {
            return new MerchantOffer(new ItemCost(Items.EMERALD, 1), Optional.empty(), new ItemStack(Items.SUSPICIOUS_STEW), 12, xp, 0.05f);
        }
    }
}
