/*
 * Checks what happens to mobs as they are added to the level. Each mob is set up first, then
 * `spawn` adds it, and the test reads back drop chances, attributes, health and goal lists. Gear
 * equipped before spawning, horse and happy-ghast stats, tempt goals and a team golem's
 * retargeting goal are covered. The golem case needs its scoreboard team joined before spawning
 * and the players placed before ticking the goal.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.goals.RetargetInMeleeGoal;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.monster.skeleton.WitherSkeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomMobSpawnTest {
    @TempDir
    Path world;

    /**
     * Every mob is added at (0.5, 64, 2.5), after the test has equipped or tuned it.
     */
    private static <T extends Mob> T spawn(T mob) {
        mob.setPos(0.5, 64, 2.5);
        mob.level().addFreshEntity(mob);
        return mob;
    }

    /**
     * Puts the item in inventory slot 0. It requires exactly one TemptGoal, at priority 4, and
     * reports whether that goal would start now.
     */
    private static boolean tempts(Mob mob, ServerPlayer player, Item item) {
        player.getInventory().setItem(0, new ItemStack(item));
        var tempt = mob.goalSelector.getAvailableGoals().stream().filter(e -> e.goal() instanceof TemptGoal).toList();
        assertEquals(1, tempt.size());
        assertEquals(4, tempt.getFirst().priority());
        return tempt.getFirst().goal().canUse();
    }

    @Test
    void spawningMobsDropAllTheirGearAndHorsesAndGhastsAreToughened() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        Zombie zombie = new Zombie(null, level);
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_SWORD));
        spawn(zombie);
        // Slots holding gear at spawn get a drop chance of 1, while the empty feet slot keeps the
        // default 0.085.
        assertEquals(1f, zombie.getDropChance(EquipmentSlot.MAINHAND));
        assertEquals(1f, zombie.getDropChance(EquipmentSlot.HEAD));
        assertEquals(0.085f, zombie.getDropChance(EquipmentSlot.FEET));
        assertTrue(zombie.canPickUpLoot());

        Horse horse = new Horse(null, level);
        horse.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
        spawn(horse);
        // The base speed of 0.1 is overwritten with this exact value, and health ends at 24.
        assertEquals(0.22501184272856467, horse.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        assertEquals(24f, horse.getHealth());

        HappyGhast ghast = spawn(new HappyGhast(null, level));
        assertEquals(60f, ghast.getMaxHealth());
        assertEquals(60f, ghast.getHealth());
        assertEquals(15.0, ghast.getAttribute(Attributes.ARMOR).getBaseValue());
    }

    @Test
    void skeletonsKeepTheirBowChanceAndHorsesAndPigsAreTemptedByTheirFoodsOnly() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", false);
        ServerLevel level = host.server.overworld();
        WitherSkeleton skeleton = new WitherSkeleton(null, level);
        skeleton.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STONE_SWORD));
        skeleton.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_SWORD));
        spawn(skeleton);
        // For the wither skeleton the main-hand weapon keeps 0.085 while other filled slots still
        // rise to 1.
        assertEquals(0.085f, skeleton.getDropChance(EquipmentSlot.MAINHAND));
        assertEquals(1f, skeleton.getDropChance(EquipmentSlot.CHEST));

        Horse horse = new Horse(null, level);
        // The added any-item TemptGoal at priority 2 is gone after spawning: exactly one tempt
        // goal remains, at priority 4.
        horse.goalSelector.addGoal(2, new TemptGoal(horse, 1, s -> true, false));
        spawn(horse);
        assertTrue(tempts(horse, alex, Items.GOLDEN_CARROT));
        assertFalse(tempts(horse, alex, Items.CARROT));
        Pig pig = spawn(new Pig(null, level));
        assertTrue(tempts(pig, alex, Items.CARROT_ON_A_STICK));
        assertFalse(tempts(pig, alex, Items.WHEAT));
    }

    @Test
    void aTeamGolemTurnsOnPlayersOfOtherTeamsInReachAndATeamlessOneGetsNoGoal() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        ServerPlayer ana = host.join("Ana", false);
        ServerLevel level = host.server.overworld();
        IronGolem golem = new IronGolem(null, level);
        // The golem joins red by its scoreboard name before it is spawned.
        host.typeAll(alex, "/team add red", "/team add blue", "/team join red Alex", "/team join blue Ana",
                "/team join red " + golem.getScoreboardName());
        spawn(golem);
        var goal = golem.goalSelector.getAvailableGoals().stream().filter(e -> e.goal() instanceof RetargetInMeleeGoal).findFirst().orElseThrow();
        assertEquals(1, goal.priority());
        alex.setPos(1.5, 64, 2.5);
        // Alex is a red teammate one block away and Ana is 40 blocks off, so one tick picks no
        // target.
        ana.setPos(40.5, 64, 2.5);
        goal.goal().tick();
        assertNull(golem.getTarget());
        ana.setPos(-0.5, 64, 2.5);
        // With Ana one block away the goal is ticked eleven times before she is expected as the
        // target.
        for (int i = 0; i < 11; i++) {
            goal.goal().tick();
        }
        assertEquals(ana, golem.getTarget());

        // A golem on no team ends with an empty goal list.
        assertTrue(spawn(new IronGolem(null, level)).goalSelector.getAvailableGoals().isEmpty());
    }
}
