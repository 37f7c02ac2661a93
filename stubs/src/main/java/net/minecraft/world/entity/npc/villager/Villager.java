// Stand-in for Minecraft's Villager (host not available here).
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/** A villager: its profession data, the offers it makes and the gossip it keeps. */
public class Villager extends AgeableMob {
    private VillagerData villagerData;
    private final MerchantOffers offers = new MerchantOffers();
    private final GossipContainer gossips = new GossipContainer();

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        this.villagerData = new VillagerData(BuiltInRegistries.<VillagerProfession>byKey(Registries.VILLAGER_PROFESSION).getOrThrow(VillagerProfession.NONE), 1);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    /**
     * Gives one list that is never filled here, while Minecraft fills a villager's offers from its
     * trade listings on first call.
     */
    public MerchantOffers getOffers() {
        return offers;
    }

    public GossipContainer getGossips() {
        return gossips;
    }
}
