/*
 * Runs /adequacy_check_ER as a player and compares the lines shown with the expected report or
 * with a single red reason.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdequacyCheckCommandTest {
    @TempDir
    Path world;

    @Test
    void reportsTheSpotOnFlatGround() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer steve = host.join("Steve", false);
        // With the spawn at height 64, 1.0m puts the measured ground at 63.
        assertEquals(List.of("50/50 checks. 1.0m above ground. Estimated damage: 0.00 ❤ / min"), host.type(steve, "/adequacy_check_ER"));
    }

    @Test
    void redReasons() throws Exception {
        TestHost host = new TestHost(world);
        // Alex is an operator, which /worldborder needs.
        ServerPlayer alex = host.join("Alex", true);

        alex.teleportTo(0.5, 200, 0.5);
        // 200 − 137 gives the same ground of 63; at this height every check fails.
        assertEquals(List.of("0/50 checks. 137.0m above ground. Estimated damage: 6.00 ❤ / min"), host.type(alex, "/adequacy_check_ER"));
        alex.teleportTo(0.5, 64, 0.5);
        host.type(alex, "/worldborder set 150");
        assertEquals(List.of("A resonator would always take damage here because it is close to the border"), host.type(alex, "/adequacy_check_ER"));
        host.server.overworld().getBiomeManager().setBiome(new ChunkPos(new BlockPos(0, 64, 0)), Biomes.RIVER);
        // The border is still 150 here, so the water biome reason is reported ahead of the border
        // one.
        assertEquals(List.of("A resonator would always take damage here because it is a water biome"), host.type(alex, "/adequacy_check_ER"));
        alex.teleportTo(host.server.getLevel(Level.NETHER), 0.5, 64, 0.5, Set.of(), 0, 0, false);
        // In the nether the outside-overworld reason is shown alone, with the border and biome
        // changes still in place.
        assertEquals(List.of("A resonator would always take damage here because it is outside the overworld"), host.type(alex, "/adequacy_check_ER"));
    }
}
