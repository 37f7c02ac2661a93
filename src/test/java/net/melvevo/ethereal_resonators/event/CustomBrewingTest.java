/*
 * Checks that brewing and mob drops swap vanilla potions for the mod's custom potions, and that
 * the mod's brewing recipes carry the custom potions onward. Each test first builds a TestHost on
 * a JUnit temporary directory, then posts NeoForge events straight onto the bus and inspects the
 * lists it handed in. The two helpers build a potion stack and read its potion holder back, and
 * results are compared by registry key. Empty slots, potions outside the swap, tipped arrows and
 * plain potion items are expected to come back as the very same instances.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.melvevo.ethereal_resonators.ModPotions;
import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.brewing.PotionBrewEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomBrewingTest {
    /**
     * JUnit supplies a fresh directory for each test, and it is passed to TestHost as the world
     * location.
     */
    @TempDir
    Path world;

    private static ItemStack potion(Item item, Holder<Potion> potion) {
        return PotionContents.createItemStack(item, potion);
    }

    private static Holder<Potion> of(ItemStack stack) {
        // The stack must carry a potion: orElseThrow throws when its contents name none, so a
        // stack that lost its potion fails the test rather than comparing as absent.
        return stack.get(DataComponents.POTION_CONTENTS).potion().orElseThrow();
    }

    @Test
    void brewedVanillaPotionsBecomeTheModsAndTheModsPotionsHaveTheirOwnMixes() throws Exception {
        new TestHost(world);
        // Wrapped in an ArrayList so entries can be replaced; a bare List.of list rejects set
        // calls.
        List<ItemStack> stand = new ArrayList<>(List.of(potion(Items.POTION, Potions.POISON), ItemStack.EMPTY,
                potion(Items.SPLASH_POTION, Potions.STRONG_STRENGTH)));
        NeoForge.EVENT_BUS.post(new PotionBrewEvent.Post(stand));
        assertEquals(ModPotions.POISON_CUSTOM.getKey(), of(stand.get(0)).getKey());
        assertSame(ItemStack.EMPTY, stand.get(1));
        // The splash stack gets the custom potion but keeps its item, so the swap changes only the
        // potion, not the bottle kind.
        assertEquals(ModPotions.STRONG_STRENGTH_CUSTOM.getKey(), of(stand.get(2)).getKey());
        assertSame(Items.SPLASH_POTION, stand.get(2).getItem());

        // Posting the registration event on a fresh builder collects whatever recipes the
        // listeners add, and build() turns them into a PotionBrewing that can be queried with mix.
        PotionBrewing brewing = NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(new PotionBrewing.Builder())).getBuilder().build();
        // The input is the stack the brew handler just swapped, so this checks the chain from
        // vanilla poison through custom poison to long custom poison via redstone.
        assertEquals(ModPotions.LONG_POISON_CUSTOM.getKey(), of(brewing.mix(new ItemStack(Items.REDSTONE), stand.get(0))).getKey());
        // Fermented spider eye on strong custom poison yields vanilla strong harming, not a custom
        // potion.
        assertEquals(Potions.STRONG_HARMING.getKey(), of(brewing.mix(new ItemStack(Items.FERMENTED_SPIDER_EYE),
                potion(Items.POTION, ModPotions.STRONG_POISON_CUSTOM))).getKey());
    }

    @Test
    void droppedPotionsAreSwappedTooWhileOtherPotionsAndItemsStay() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        ItemStack healing = potion(Items.POTION, Potions.HEALING);
        ItemStack arrow = potion(Items.TIPPED_ARROW, Potions.SWIFTNESS);
        // Healing and a swiftness tipped arrow pass through the brew handler untouched; assertSame
        // shows they are the same instances.
        List<ItemStack> stand = new ArrayList<>(List.of(healing, arrow));
        NeoForge.EVENT_BUS.post(new PotionBrewEvent.Post(stand));
        assertSame(healing, stand.get(0));
        assertSame(arrow, stand.get(1));

        Pig pig = new Pig(null, level);
        // Three drops: a lingering long-swiftness potion, the healing stack from above, and a
        // potion item built without choosing a potion.
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, 0, 64, 0, potion(Items.LINGERING_POTION, Potions.LONG_SWIFTNESS)),
                new ItemEntity(level, 0, 64, 0, healing), new ItemEntity(level, 0, 64, 0, new ItemStack(Items.POTION))));
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(pig, level.damageSources().genericKill(), drops));
        assertEquals(ModPotions.LONG_SWIFTNESS_CUSTOM.getKey(), of(drops.get(0).getItem()).getKey());
        assertSame(healing, drops.get(1).getItem());
        // The count stays at three, so the drops handler replaces stacks in place and neither adds
        // nor removes entities.
        assertEquals(3, drops.size());
    }
}
