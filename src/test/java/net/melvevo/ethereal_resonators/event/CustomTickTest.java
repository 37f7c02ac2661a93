/*
 * Checks per-tick motion adjustments by adding boats and happy ghasts with a set velocity, running
 * one server tick through TestHost, and reading back motion and speed attributes. `add` always
 * places the entity at (0.5, y, 0.5), so height and motion are the only variables. Each test
 * covers either the case that is changed or the cases that must be left untouched, including a
 * ghast in the Nether.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.entity.vehicle.boat.ChestBoat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomTickTest {
    @TempDir
    Path world;

    /**
     * Motion is set before the entity is added, so the first tick sees it.
     */
    private static <T extends Entity> T add(ServerLevel level, T entity, double y, Vec3 motion) {
        entity.setPos(0.5, y, 0.5);
        entity.setDeltaMovement(motion);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Asserts that flying and movement speed are equal, then returns that one value.
     */
    private static double speed(HappyGhast ghast) {
        assertEquals(ghast.getAttribute(Attributes.FLYING_SPEED).getBaseValue(), ghast.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        return ghast.getAttribute(Attributes.FLYING_SPEED).getBaseValue();
    }

    @Test
    void anAirborneBoatRisingBetweenPointFifteenAndPointEightIsPulledDown() throws Exception {
        TestHost host = new TestHost(world);
        Boat boat = add(host.server.overworld(), new Boat(null, host.server.overworld()), 80, new Vec3(0.1, 0.5, 0.2));

        host.tick(1);

        assertEquals(0.1, boat.getDeltaMovement().x);
        // A boat in the air rising at 0.5 drops to 0.35 after one tick, while its sideways motion
        // of 0.1 is untouched.
        assertEquals(0.35, boat.getDeltaMovement().y, 1e-9);
    }

    @Test
    void boatsInWaterOnTheGroundFallingOrLaunchedHardAreLeftAlone() throws Exception {
        TestHost host = new TestHost(world);
        ServerLevel level = host.server.overworld();
        ChestBoat chestBoat = add(level, new ChestBoat(null, level), 80, new Vec3(0, 0.5, 0));
        Boat wet = add(level, new Boat(null, level), 64, new Vec3(0, 0.5, 0));
        wet.setInWater(true);
        Boat grounded = add(level, new Boat(null, level), 64, new Vec3(0, 0.5, 0));
        grounded.setOnGround(true);
        Boat falling = add(level, new Boat(null, level), 80, new Vec3(0, -0.5, 0));
        Boat launched = add(level, new Boat(null, level), 80, new Vec3(0, 0.9, 0));

        host.tick(1);

        // A chest boat is treated like a boat. Water, ground, falling motion and a launch of 0.9
        // each leave the vertical motion as set.
        assertEquals(0.35, chestBoat.getDeltaMovement().y, 1e-9);
        assertEquals(0.5, wet.getDeltaMovement().y);
        assertEquals(0.5, grounded.getDeltaMovement().y);
        assertEquals(-0.5, falling.getDeltaMovement().y);
        assertEquals(0.9, launched.getDeltaMovement().y);
    }

    @Test
    void aRiddenHappyGhastFarAboveTheSurfaceIsBentDownAtTheSameSpeed() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", false);
        ServerLevel level = host.server.overworld();
        HappyGhast ghast = add(level, new HappyGhast(null, level), 140, new Vec3(0.4, 0.8, 0));
        // The ghast is at y 140 with a rider.
        alex.startRiding(ghast);

        host.tick(1);

        Vec3 motion = ghast.getDeltaMovement();
        // The speed is preserved while the vector is turned downward: y falls below 0.8 and x
        // grows above 0.4. The speed attribute reads 0.075.
        assertEquals(new Vec3(0.4, 0.8, 0).length(), motion.length(), 1e-9);
        assertTrue(motion.y < 0.8 && motion.x > 0.4, motion.toString());
        assertEquals(0.075, speed(ghast));
    }

    @Test
    void lowOrRiderlessGhastsKeepTheirMotionAndNetherGhastsAreUntouched() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", false);
        ServerLevel level = host.server.overworld();
        HappyGhast low = add(level, new HappyGhast(null, level), 100, new Vec3(0.4, 0.8, 0));
        alex.startRiding(low);
        HappyGhast free = add(level, new HappyGhast(null, level), 140, new Vec3(0.4, 0.8, 0));
        ServerLevel nether = host.server.getLevel(Level.NETHER);
        HappyGhast away = add(nether, new HappyGhast(null, nether), 140, new Vec3(0.4, 0.8, 0));

        host.tick(1);

        // At y 100 a ridden ghast keeps its motion but still gets 0.075, while the riderless one
        // at y 140 keeps its motion with 0.05.
        assertEquals(new Vec3(0.4, 0.8, 0).toString(), low.getDeltaMovement().toString());
        assertEquals(new Vec3(0.4, 0.8, 0).toString(), free.getDeltaMovement().toString());
        assertEquals(0.075, speed(low));
        assertEquals(0.05, speed(free));
        // The Nether ghast's flying speed of 0.4 is untouched.
        assertEquals(0.4, away.getAttribute(Attributes.FLYING_SPEED).getBaseValue());
    }
}
