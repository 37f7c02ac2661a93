/*
 * Checks the trade handler by posting VillagerTradesEvent with tables filled with a placeholder
 * listing and inspecting the listings that come back. `trades` builds the table and returns the
 * event's trades. `offer` turns a listing into a readable "count item + count item -> count item"
 * string so changed entries can be compared. Entries still equal to VANILLA show where the handler
 * left a level alone.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.melvevo.ethereal_resonators.ModPotions;
import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerTrades.ItemListing;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomTradesTest {
    @TempDir
    Path world;

    /**
     * This placeholder returns no offer. It is only compared by identity to spot listings the
     * handler did not replace.
     */
    private static final ItemListing VANILLA = (level, trader, random) -> null;

    /** Trade tables of `size` vanilla listings on each of the given levels, after the event. */
    private static Int2ObjectMap<List<ItemListing>> trades(ResourceKey<VillagerProfession> profession, int size, int... levels) {
        // Each listed level gets its own mutable list of `size` placeholders, so the handler can
        // replace, add or remove entries.
        Int2ObjectMap<List<ItemListing>> trades = new Int2ObjectOpenHashMap<>();
        for (int level : levels) {
            trades.put(level, new ArrayList<>(Collections.nCopies(size, VANILLA)));
        }
        return NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession)).getTrades();
    }

    private static String offer(ServerLevel level, ItemListing listing) {
        // No trader entity is passed. An empty second cost prints as "0 minecraft:air".
        MerchantOffer offer = listing.getOffer(level, null, level.getRandom());
        return offer.getCostA().getCount() + " " + offer.getCostA().getItem() + " + " + offer.getCostB().getCount() + " "
                + offer.getCostB().getItem() + " -> " + offer.getResult().getCount() + " " + offer.getResult().getItem();
    }

    @Test
    void fletchersTakeCheaperMaterialsAndSellTippedArrowsAtTheirMaster() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();

        // There are three placeholders at each level from 1 to 5.
        Int2ObjectMap<List<ItemListing>> fletcher = trades(VillagerProfession.FLETCHER, 3, 1, 2, 3, 4, 5);

        assertEquals("64 minecraft:stick + 0 minecraft:air -> 1 minecraft:emerald", offer(level, fletcher.get(1).get(0)));
        assertEquals("7 minecraft:emerald + 0 minecraft:air -> 1 minecraft:bow", offer(level, fletcher.get(2).get(1)));
        List<ItemListing> master = fletcher.get(5);
        assertEquals("14 minecraft:tripwire_hook + 0 minecraft:air -> 1 minecraft:emerald", offer(level, master.getFirst()));
        // Two master entries, the first a tripwire-hook trade, come before 38 appended listings.
        // The poison arrow is found among those appended ones by its potion.
        assertEquals(2 + 38, master.size());
        ItemListing poison = master.subList(2, master.size()).stream().filter(l -> l.getOffer(level, null, level.getRandom()).getResult()
                .get(DataComponents.POTION_CONTENTS).potion().orElseThrow().is(ModPotions.POISON_CUSTOM.getKey())).findFirst().orElseThrow();
        assertEquals("20 minecraft:emerald + 5 minecraft:arrow -> 5 minecraft:tipped_arrow", offer(level, poison));
    }

    @Test
    void farmersGetANewExpertTierAndShortOrMissingTiersAndOtherProfessionsStayAsTheyAre() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();

        // Farmer level 4 with three placeholders comes back as exactly two entries: a suspicious
        // stew and a cake.
        List<ItemListing> expert = trades(VillagerProfession.FARMER, 3, 4).get(4);
        assertEquals(2, expert.size());
        assertTrue(offer(level, expert.get(0)).endsWith("-> 1 minecraft:suspicious_stew"));
        assertEquals("1 minecraft:emerald + 0 minecraft:air -> 1 minecraft:cake", offer(level, expert.get(1)));

        // Cleric level 2 gets a gold-for-emerald first entry, while the one-entry level 5 list
        // stays as it was.
        Int2ObjectMap<List<ItemListing>> cleric = trades(VillagerProfession.CLERIC, 1, 2, 5);
        assertEquals("1 minecraft:gold_ingot + 0 minecraft:air -> 3 minecraft:emerald", offer(level, cleric.get(2).get(0)));
        assertEquals(List.of(VANILLA), cleric.get(5));
        assertEquals("6 minecraft:flint + 0 minecraft:air -> 1 minecraft:emerald",
                offer(level, trades(VillagerProfession.WEAPONSMITH, 1, 3).get(3).get(0)));
        // A villager with no profession keeps both placeholders.
        assertEquals(List.of(VANILLA, VANILLA), trades(VillagerProfession.NONE, 2, 1).get(1));
    }
}
