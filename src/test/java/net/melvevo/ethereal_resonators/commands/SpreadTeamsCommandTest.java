/*
 * Checks how teams are spread. Each non-spectator team gets coordinates on a circle of the given
 * radius around a centre, starting at an angle offset, and the result is stored in world data and
 * printed. Refusals and warnings depend on the world border and on the biome at the chosen spot.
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
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.scores.Team;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpreadTeamsCommandTest {
    @TempDir
    Path world;

    @Test
    void teamsGoOnACircleAndNameTagsAreHidden() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        host.typeAll(alex, "/team add red", "/team add blue", "/team add watchers", "/set_spectator_teams_ER add watchers", "/worldborder set 2000");

        // The arguments are radius 300, centre (100, 0) and offset 90°, so the two teams land at
        // (100, 300) and (100, -300). The test does not fix their order, so it compares sets.
        List<String> shown = host.type(alex, "/spread_teams_ER 300 100 0 90");
        assertEquals("Spreading 2 teams around center (100, 0) with range 300 with 90° offset", shown.getFirst());
        Vec2 red = host.data().readTeamCoordinates("red");
        Vec2 blue = host.data().readTeamCoordinates("blue");
        assertEquals(Set.of(new Vec2(100, 300), new Vec2(100, -300)), Set.of(red, blue));
        assertEquals(Set.of("Team red moved to (100, " + (int) red.y + ")", "Team blue moved to (100, " + (int) blue.y + ")"), Set.copyOf(shown.subList(1, 3)));
        // The spectator team is not spread and reads back as (0, 0), yet every team, spectators
        // included, gets name tags hidden from other teams.
        assertEquals(new Vec2(0, 0), host.data().readTeamCoordinates("watchers"));
        for (String team : List.of("red", "blue", "watchers")) {
            assertEquals(Team.Visibility.HIDE_FOR_OTHER_TEAMS, host.server.getScoreboard().getPlayerTeam(team).getNameTagVisibility());
        }
    }

    @Test
    void warningsAndRefusals() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);

        // The checks run in this order: no teams at all, then a border too large, before the
        // border is set to 2000.
        assertEquals(List.of("No teams found on the server."), host.type(alex, "/spread_teams_ER 300"));
        host.type(alex, "/team add red");
        assertEquals(List.of("World border size too big."), host.type(alex, "/spread_teams_ER 300"));
        host.type(alex, "/worldborder set 2000");
        // A 2000 border reaches 1000 from the centre, so radius 1000 lands on the edge and the
        // whole command is cancelled; 950 is allowed, with a warning that it is 50 blocks from the
        // border.
        assertEquals(List.of("❌ Command cancelled: Position (1000, 0) would be outside the world border! Current world border starts at: 1000"),
                host.type(alex, "/spread_teams_ER 1000"));
        assertEquals("⚠ Team red moved to (950, 0) - WARNING: Only 50 blocks from world border!", host.type(alex, "/spread_teams_ER 950").getLast());

        // Marks the 3 × 3 chunks around (-500, 0) as ocean, stepping 16 blocks per chunk.
        for (int x = -516; x <= -484; x += 16) {
            for (int z = -16; z <= 16; z += 16) {
                host.server.overworld().getBiomeManager().setBiome(new ChunkPos(new BlockPos(x, 64, z)), Biomes.OCEAN);
            }
        }
        // An offset of 180° puts the single team at (-500, 0), and the water warning does not stop
        // the coordinates from being stored.
        assertEquals("⚠ Team red moved to (-500, 0) - WARNING: Position is in water/ocean!", host.type(alex, "/spread_teams_ER 500 0 0 180").getLast());
        assertEquals(new Vec2(-500, 0), host.data().readTeamCoordinates("red"));
    }
}
