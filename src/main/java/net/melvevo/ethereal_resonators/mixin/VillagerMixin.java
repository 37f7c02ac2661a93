/*
 * Changes villager trading and cure reputation on the server. After updateTrades runs, every
 * listing in the trade table for the villager's profession and current level is rolled. Each
 * resulting offer that is not already in the villager's list is appended. A cure reputation event
 * is handled here instead of by the original method: set amounts of positive gossip are added for
 * the entity that cured the villager.
 */
package net.melvevo.ethereal_resonators.mixin;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.village.ReputationEventType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class VillagerMixin {
    
    @Inject(method = "updateTrades(Lnet/minecraft/server/level/ServerLevel;)V", remap = false, at = @At("TAIL"))
    private void allTrades(ServerLevel level, CallbackInfo ci) {
        Villager self = (Villager)(Object)this;

        VillagerData villagerData = self.getVillagerData();

        // A profession holder without a registry key cannot be looked up in TRADES, so no trades
        // are added.
        ResourceKey<VillagerProfession> professionResource = villagerData.profession().unwrapKey().orElse(null);
        if (professionResource == null) return;

        Int2ObjectMap<VillagerTrades.ItemListing[]> listingsByLevel = VillagerTrades.TRADES.get(professionResource);
        if (listingsByLevel ==  null || listingsByLevel.isEmpty()) return;

        // Only the listings for the current level are walked. A level with no entry in the table
        // ends the method here.
        VillagerTrades.ItemListing [] list = listingsByLevel.get(villagerData.level());
        if (list == null) return;

        final MerchantOffers offers = self.getOffers();

        // Add every trade of the villager's current level that isn't already offered
        for (VillagerTrades.ItemListing listing: list) {
            // Each listing rolls with the villager's random source, so a listing can give a
            // different item or price on each call. A listing that returns null is skipped.
            final MerchantOffer offer = listing.getOffer(level, self, self.getRandom());
            if (offer == null) continue;
            // An offer counts as a duplicate when its result and first cost match by item and
            // components. Counts and the second cost are not compared, so an offer that differs
            // only in price counts as present.
            boolean present = offers.stream().anyMatch(merchantOffer -> ItemStack.isSameItemSameComponents(merchantOffer.getResult(), offer.getResult()
            ) && ItemStack.isSameItemSameComponents(merchantOffer.getCostA(), offer.getCostA()));
            if (!present) {
                offers.add(offer);
            }
        }
    }

    @Inject(method = "onReputationEventFrom", at = @At("HEAD"), cancellable = true, remap = false)
    private void onCureReputationEvent(ReputationEventType type, Entity target, CallbackInfo ci) {
        if (type == ReputationEventType.ZOMBIE_VILLAGER_CURED) {
            Villager self = (Villager) (Object) this;
            // Adds 4 major and 5 minor positive gossip toward the entity that cured the villager.
            self.getGossips().add(target.getUUID(), GossipType.MAJOR_POSITIVE, 4);
            self.getGossips().add(target.getUUID(), GossipType.MINOR_POSITIVE, 5);
            // Cancelling skips the original cure handling, so only these amounts are added.
            ci.cancel();
        }
    }

}
