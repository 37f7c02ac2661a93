/*
 * Checks the explosion handlers by posting hand-built Detonate and knockback events and reading
 * back the altered block list or velocity. `detonate` always uses the same centre, radius and
 * seed, so only the blocks placed around it change between cases. `knock` builds a small blast on
 * the player, and its source entity decides whether the wind-charge rule applies. The knockback
 * test sets up a resonator, teams and stored health first, then varies player, source, direction,
 * weather and distance one at a time.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.hurtingprojectile.windcharge.AbstractWindCharge;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.ExplosionKnockbackEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomExplosionTest {
    @TempDir
    Path world;

    /**
     * FLOOR lies two blocks below the blast centre at (0.5, 65.5, 0.5), and LONE lies two blocks
     * to its side at the centre's height.
     */
    private static final BlockPos FLOOR = new BlockPos(0, 63, 0);
    private static final BlockPos LONE = new BlockPos(2, 65, 0);

    /** A radius 3.5 blast 2 blocks above FLOOR and 2 blocks beside LONE: what it breaks of the vanilla list. */
    private static List<BlockPos> detonate(ServerLevel level, BlockPos... vanilla) {
        // The seed makes any random draw the handler makes repeat from run to run.
        level.getRandom().setSeed(1);
        // This is a mutable copy because the handler removes positions from it. What is returned
        // is the list after removal.
        List<BlockPos> affected = new ArrayList<>(List.of(vanilla));
        // The explosion has no source entity, and the trailing empty list stands for the affected
        // entities.
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, new Explosion(null, new Vec3(0.5, 65.5, 0.5), 3.5f), affected, new ArrayList<>()));
        return affected;
    }

    private static Vec3 knock(ServerPlayer player, Entity source, Vec3 velocity) {
        // The blast is centred on the player with radius 1.2. The source passed in is what the
        // handler inspects, and a null source leaves the velocity alone.
        Explosion blast = new Explosion(source, player.position(), 1.2f);
        return NeoForge.EVENT_BUS.post(new ExplosionKnockbackEvent(player.level(), blast, player, velocity)).getKnockbackVelocity();
    }

    @Test
    void aDurableStoneFloorSurvivesTheBlastThatBreaksALoneStoneBlock() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        // Only LONE is set here. FLOOR keeps whatever block the generated world already has there.
        level.setBlockAndUpdate(LONE, Blocks.STONE.defaultBlockState());

        List<BlockPos> broken = detonate(level, FLOOR, LONE);

        assertFalse(broken.contains(FLOOR));
        assertTrue(broken.contains(LONE));
    }

    @Test
    void aCobblestoneFloorResistsLessAndBlastsWithoutDurableBlocksKeepTheirList() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        // A 3x3 cobblestone pad directly under the blast does not save FLOOR, unlike the stone
        // case above.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.COBBLESTONE.defaultBlockState());
            }
        }
        assertTrue(detonate(level, FLOOR).contains(FLOOR));

        level.setBlockAndUpdate(LONE, Blocks.BARRIER.defaultBlockState());
        // With only a barrier and a far position, which is not shown to hold any block, the list
        // comes back equal, in the same order.
        assertEquals(List.of(LONE, new BlockPos(9, 70, 9)), detonate(level, LONE, new BlockPos(9, 70, 9)));
    }

    @Test
    void windChargesLaunchPlayersAtMostAQuarterBlockUpNearAnEnemyResonator() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        ServerPlayer ana = host.join("Ana", false);
        var resonator = ResonatorLockTest.place(host, alex);
        host.type(alex, "/team add blue");
        host.type(alex, "/team join blue Ana");
        // The resonator is given 100 stored health before any knockback is tested.
        host.data().changeHealthStored(resonator.getUUID(), 100f);
        AbstractWindCharge charge = new AbstractWindCharge(null, ana.level()) {};

        // Only the upward component is capped, from 0.9 to 0.25, while x and z pass through. The
        // vectors are compared through toString.
        assertEquals(new Vec3(0.3, 0.25, -0.1).toString(), knock(ana, charge, new Vec3(0.3, 0.9, -0.1)).toString());

        // Alex placed the resonator and is left unchanged. A null source and downward motion are
        // also untouched.
        assertEquals(0.9, knock(alex, charge, new Vec3(0, 0.9, 0)).y);
        assertEquals(0.9, knock(ana, null, new Vec3(0, 0.9, 0)).y);
        assertEquals(-0.9, knock(ana, charge, new Vec3(0, -0.9, 0)).y);
        ServerPlayer sam = host.join("Sam", false);
        // Sam, on no team, is capped the same as Ana.
        assertEquals(0.25, knock(sam, charge, new Vec3(0, 0.9, 0)).y);
        host.server.overworld().setRaining(true);
        ana.setPos(65.5, 64, 5.5);
        // Rain does not lift the cap at (65.5, 64, 5.5), but at (200, 64, 200) the resonator is
        // out of range and 0.9 stands.
        assertEquals(0.25, knock(ana, charge, new Vec3(0, 0.9, 0)).y);
        ana.setPos(200, 64, 200);
        assertEquals(0.9, knock(ana, charge, new Vec3(0, 0.9, 0)).y);
    }
}
