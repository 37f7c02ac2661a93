/*
 * Checks that LivingDropsEvent listeners rebalance mob loot. Each case builds vanilla-like drops
 * of 9 per item, posts the event with a chosen entity and damage source, and then counts the items
 * in the mutated list. Most species get their stack replaced by a count in a set range. Looting
 * and burning change the cow's leather and beef, babies keep their stacks, and turtles, screaming
 * goats and players gain drops that were never put in. Wither skeleton skulls pass through
 * unchanged.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.skeleton.WitherSkeleton;
import net.minecraft.world.entity.monster.spider.Spider;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomDropsTest {
    @TempDir
    Path world;

    /**
     * Every stack starts at 9, so an untouched stack is easy to tell from a rebalanced one. The
     * same list is returned after the listeners have edited it.
     */
    private static List<ItemEntity> drops(LivingEntity entity, DamageSource source, Item... vanilla) {
        List<ItemEntity> drops = new ArrayList<>();
        for (Item item : vanilla) {
            drops.add(new ItemEntity(entity.level(), 0, 64, 0, new ItemStack(item, 9)));
        }
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(entity, source, drops));
        return drops;
    }

    private static int count(List<ItemEntity> drops, Item item) {
        // Sums counts over every entity holding the item, so drops split across entities still add
        // up.
        return drops.stream().filter(d -> d.getItem().is(item)).mapToInt(d -> d.getItem().getCount()).sum();
    }

    private static void within(int min, int max, int actual) {
        // Both bounds are inclusive; the message shows the actual value when it falls outside.
        assertTrue(actual >= min && actual <= max, actual + " not in " + min + ".." + max);
    }

    @Test
    void aCowKilledWithALootingSwordDropsRebalancedLeatherAndBeef() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", false);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // Looting III is looked up in the enchantment registry and put on the sword held in slot
        // 0.
        sword.enchant(alex.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.LOOTING), 3);
        alex.getInventory().setItem(0, sword);
        // Alex is both direct and causing entity, so listeners can find the looting sword through
        // him.
        DamageSource hit = new DamageSource(alex.level().damageSources().magic().typeHolder(), alex, alex);

        List<ItemEntity> drops = drops(new Cow(null, alex.level()), hit, Items.LEATHER, Items.BEEF);

        // Leather ends up between 3 and 7 and beef between 2 and 7, still as two entities, one per
        // item.
        within(3, 7, count(drops, Items.LEATHER));
        within(2, 7, count(drops, Items.BEEF));
        assertEquals(2, drops.size());
    }

    @Test
    void eachSpeciesDropsItsOwnRangeInsteadOfTheVanillaStack() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        DamageSource kill = level.damageSources().genericKill();

        within(2, 4, count(drops(new Spider(null, level), kill, Items.STRING), Items.STRING));
        within(3, 4, count(drops(new Creeper(null, level), kill, Items.GUNPOWDER), Items.GUNPOWDER));
        within(4, 5, count(drops(new Squid(null, level), kill, Items.INK_SAC), Items.INK_SAC));
        within(1, 2, count(drops(new Chicken(null, level), kill, Items.FEATHER), Items.FEATHER));
        within(1, 2, count(drops(new Parrot(null, level), kill, Items.FEATHER), Items.FEATHER));
        within(4, 5, count(drops(new Ghast(null, level), kill, Items.GHAST_TEAR), Items.GHAST_TEAR));
        // No vanilla items are passed in, yet an adult turtle yields 6 to 7 scutes; the baby below
        // gets exactly 1.
        within(6, 7, count(drops(new Turtle(null, level), kill), Items.TURTLE_SCUTE));
        Turtle baby = new Turtle(null, level);
        baby.setBaby(true);
        assertEquals(1, count(drops(baby, kill), Items.TURTLE_SCUTE));
        // The zombie's carrot and potato drops shrink to at most two entities, possibly none.
        within(0, 2, drops(new Zombie(null, level), kill, Items.CARROT, Items.POTATO).size());
        // The skull stack keeps its 9, so this drop passes through unchanged.
        assertEquals(9, count(drops(new WitherSkeleton(null, level), kill, Items.WITHER_SKELETON_SKULL), Items.WITHER_SKELETON_SKULL));
    }

    @Test
    void babiesKeepTheirDropsBurningCowsDropSteakGoatsDropHornsAndPlayersTheirHead() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", false);
        ServerLevel level = host.server.overworld();
        DamageSource kill = level.damageSources().genericKill();

        Cow calf = new Cow(null, level);
        calf.setBaby(true);
        // A calf keeps the full 9 beef it was given.
        assertEquals(9, count(drops(calf, kill, Items.LEATHER, Items.BEEF), Items.BEEF));
        Cow burning = new Cow(null, level);
        // Remaining fire ticks make the cow burn, so its beef becomes 2 to 4 cooked beef.
        burning.setRemainingFireTicks(100);
        List<ItemEntity> steak = drops(burning, kill, Items.BEEF);
        assertEquals(0, count(steak, Items.BEEF));
        within(2, 4, count(steak, Items.COOKED_BEEF));

        Goat goat = new Goat(null, level);
        // A screaming goat given no drops gains 1 to 2 mutton and 1 to 2 horns. The horn is the
        // last entity in the list, and its instrument path must be one of the four listed.
        goat.setScreamingGoat(true);
        List<ItemEntity> goatDrops = drops(goat, kill);
        within(1, 2, count(goatDrops, Items.MUTTON));
        within(1, 2, count(goatDrops, Items.GOAT_HORN));
        String horn = goatDrops.getLast().getItem().get(DataComponents.INSTRUMENT).instrument().getKey().identifier().getPath();
        assertTrue(Set.of("admire_goat_horn", "call_goat_horn", "yearn_goat_horn", "dream_goat_horn").contains(horn), horn);

        // A player killed with no drops given gets a player head first in the list, whose profile
        // id is that player's UUID.
        List<ItemEntity> head = drops(alex, kill);
        assertTrue(head.getFirst().getItem().is(Items.PLAYER_HEAD));
        assertEquals(alex.getUUID(), head.getFirst().getItem().get(DataComponents.PROFILE).profile().id());
    }
}
