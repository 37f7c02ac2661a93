/*
 * Exercises the egg-impact and breeding handlers by posting NeoForge events straight onto the bus
 * against a real overworld from TestHost, then counting what entities the level holds afterwards.
 * Each test builds its own host, seeds the level's random source where an outcome is drawn, and
 * fires the event by hand. The helpers `all`, `at` and `breed` share no state beyond the level
 * passed in. Egg tests expect the impact to be cancelled and replaced by hatching, and breeding
 * tests expect cancellation, litters, eggs or experience orbs depending on the species and the
 * light.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.chicken.ChickenVariant;
import net.minecraft.world.entity.animal.chicken.ChickenVariants;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomEggAndBreedingTest {
    /**
     * JUnit fills this with a fresh temporary directory for each test, and every test hands it to
     * TestHost.
     */
    @TempDir
    Path world;

    /**
     * Filters and casts every entity in the level to one type. The count therefore includes
     * entities the test placed itself, such as the parents.
     */
    private static <T extends Entity> List<T> all(ServerLevel level, Class<T> type) {
        return level.getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Positions the mob at (x, 64, 0.5) before adding it, so handlers that inspect its
     * surroundings see that spot. It returns the same mob so calls can be chained.
     */
    private static <T extends Mob> T at(T mob, double x) {
        mob.setPos(x, 64, 0.5);
        mob.level().addFreshEntity(mob);
        return mob;
    }

    /**
     * Returns whether any listener cancelled the birth event. Breeding a cow with itself in
     * daylight returns false, so cancellation is not automatic.
     */
    private static boolean breed(Mob a, Mob b) {
        return NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(a, b)).isCanceled();
    }

    @Test
    void aThrownEggHatchesBabyChicksWhereItLandsInsteadOfTheVanillaImpact() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        ThrownEgg egg = new ThrownEgg(null, level);
        egg.setPos(10.5, 64, 3.5);
        level.addFreshEntity(egg);
        // The seed is set after the egg is added and before the impact, so the hatch count drawn
        // by the handler repeats: seed 64 is expected to give three chicks.
        level.getRandom().setSeed(64);

        assertTrue(NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(egg, new HitResult(egg.position()))).isCanceled());
        List<Chicken> chicks = all(level, Chicken.class);
        assertEquals(3, chicks.size());
        // -24000 is the age a freshly born baby starts at. Every chick must sit exactly on the
        // egg's position, not merely near it.
        assertTrue(chicks.stream().allMatch(c -> c.getAge() == -24000 && c.position().equals(egg.position())));
        assertTrue(egg.isRemoved());
    }

    @Test
    void anEggCanHatchNothingAndOtherProjectilesAreLeftAlone() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        ThrownEgg egg = new ThrownEgg(null, level);
        // This egg is never positioned or added to the level. With seed 2048 zero chicks are
        // drawn, yet the impact is still cancelled and the egg is still removed.
        level.getRandom().setSeed(2048);
        assertTrue(NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(egg, new HitResult(egg.position()))).isCanceled());
        assertTrue(egg.isRemoved());
        assertEquals(0, all(level, Chicken.class).size());

        Arrow arrow = new Arrow(null, level);
        // A non-egg projectile's impact is neither cancelled nor consumed.
        assertFalse(NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(arrow, new HitResult(arrow.position()))).isCanceled());
        assertFalse(arrow.isRemoved());
    }

    @Test
    void pigsInDaylightGetALitterOfOneToFifteenAndBreedingExperience() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        Pig a = at(new Pig(null, level), 4.5);
        Pig b = at(new Pig(null, level), 5.5);

        // No block is placed above either pig. The litter of 1 to 15 appears at the first parent's
        // position and takes that parent's variant.
        assertTrue(breed(a, b));
        List<Pig> babies = all(level, Pig.class).stream().filter(Pig::isBaby).toList();
        assertTrue(babies.size() >= 1 && babies.size() <= 15, "litter " + babies.size());
        assertTrue(babies.stream().allMatch(p -> p.position().equals(a.position()) && p.getVariant() == a.getVariant()));
        List<ExperienceOrb> xp = all(level, ExperienceOrb.class);
        // Exactly one orb is spawned for the whole litter, worth between 1 and 7.
        assertEquals(1, xp.size());
        assertTrue(xp.getFirst().getValue() >= 1 && xp.getFirst().getValue() <= 7);
    }

    @Test
    void darkParentsCannotBreedChickensLayAnEggRabbitsLitterAndOtherAnimalsBreedAsUsual() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        Cow lit = at(new Cow(null, level), 0.5);
        Cow dark = at(new Cow(null, level), 20.5);
        // The stone sits six blocks above the cow at x 20.5 and shades it, while the cow at x 0.5
        // stays open to the sky.
        level.setBlockAndUpdate(new BlockPos(20, 70, 0), Blocks.STONE.defaultBlockState());
        assertTrue(breed(lit, dark));
        // A shaded parent blocks breeding whichever argument it is, and the cancelled births spawn
        // no orbs.
        assertTrue(breed(dark, lit));
        assertFalse(breed(lit, lit));
        assertEquals(0, all(level, ExperienceOrb.class).size());

        // Both parents are given the cold variant, so the single dropped egg item is the blue egg.
        // Only the two parents exist afterwards, so no chick is born.
        var cold = BuiltInRegistries.<ChickenVariant>byKey(Registries.CHICKEN_VARIANT).getOrThrow(ChickenVariants.COLD);
        Chicken hen = at(new Chicken(null, level), 8.5);
        Chicken rooster = at(new Chicken(null, level), 9.5);
        hen.setVariant(cold);
        rooster.setVariant(cold);
        assertTrue(breed(hen, rooster));
        List<ItemEntity> eggs = all(level, ItemEntity.class);
        assertEquals(1, eggs.size());
        assertTrue(eggs.getFirst().getItem().is(Items.BLUE_EGG));
        assertEquals(2, all(level, Chicken.class).size());

        Rabbit doe = at(new Rabbit(null, level), 12.5);
        assertTrue(breed(doe, at(new Rabbit(null, level), 13.5)));
        // Kits are told apart from the parents by isBaby, and the litter must hold 1 to 12.
        long kits = all(level, Rabbit.class).stream().filter(Rabbit::isBaby).count();
        assertTrue(kits >= 1 && kits <= 12, "litter " + kits);
        // No orbs existed after the cow checks, so the chicken and rabbit breedings together add
        // two.
        assertEquals(2, all(level, ExperienceOrb.class).size());
    }
}
