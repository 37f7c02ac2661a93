/*
 * Tests end_match_ER after a real begin_match_ER. The final placement is sent to every player,
 * players are put in spectator mode and marked not alive, the start time and spectator teams are
 * cleared, and the replay log is closed with a matchEnd record. In this case the teams still alive
 * are ranked by hearts, ahead of a team ranked by how long it survived.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EndMatchCommandTest {
    @TempDir
    Path world;

    @Test
    void placementsSpectatorsAndTheMatchReset() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        ServerPlayer ana = host.join("Ana", false);
        host.typeAll(alex, "/team add red", "/team add blue", "/team add watchers", "/team add green", "/team modify red color red",
                "/team modify blue color blue", "/team join red Alex", "/team join blue Ana", "/set_spectator_teams_ER add watchers",
                "/worldborder set 2000", "/set_team_coordinates_ER red 300 0", "/set_team_coordinates_ER blue -300 0", "/begin_match_ER");
        // 9 health is 4.5 hearts, which places blue below red at 10 hearts.
        ana.setHealth(9f);
        // Two once-a-second passes: survival stamps come after the team-alive check.
        host.tick(40);
        // Green was last alive 90.5 s into a match that began ten minutes ago.
        long start = System.currentTimeMillis() - 600_000;
        // The start time is rewritten after the ticks so that green's last-alive time is measured
        // against it. 90.5 s is shown as 1m 30s, in whole seconds.
        host.data().writeMatchStartTime(start);
        host.data().writeTeamLastAliveTime("green", start + 90_500);

        host.type(alex, "/end_match_ER");
        // The last five lines Ana received make up the end announcement.
        List<String> shown = TestHost.texts(ana);
        assertEquals(List.of("§4The match has ended!", "Final Team Placement:", "#1 - Team red (10.0 hearts)", "#2 - Team blue (4.5 hearts)",
                "#3 - Team green (survived 1m 30s)"), shown.subList(shown.size() - 5, shown.size()));
        assertTrue(TestHost.texts(alex).contains("#2 - Team blue (4.5 hearts)"));
        assertEquals(GameType.SPECTATOR, alex.gameMode.getGameModeForPlayer());
        assertEquals(GameType.SPECTATOR, ana.gameMode.getGameModeForPlayer());
        assertFalse(host.data().readIsAlive(alex.getUUID()));
        assertEquals(0L, host.data().readMatchStartTime());
        // watchers was a spectator team, and after the end it is no longer one.
        assertFalse(host.data().readIsTeamASpectator("watchers"));
        try (var logs = Files.list(world.resolve("match_replays"))) {
            String log = Files.readString(logs.findFirst().orElseThrow());
            // The log ends with the matchEnd record followed by the closing bracket of the JSON
            // array.
            assertTrue(log.contains("\"type\":\"matchEnd\",\"data\":{}}\n]"), log);
        }
    }

    @Test
    void refusedWithoutAMatch() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        assertEquals(List.of("Error: no ongoing match to be ended."), host.type(alex, "/end_match_ER"));
        // Without a match, the player's game mode is left unchanged.
        assertEquals(GameType.SURVIVAL, alex.gameMode.getGameModeForPlayer());
    }
}
