/*
 * Tests the admin commands for mod gamerules, team coordinates, spectator teams and team leaders.
 * Each command is typed through a TestHost, and the test checks both the chat reply and what
 * WorldData holds afterwards. Every test starts from the same world: Alex is an operator on red
 * with Steve, and Ana is alone on blue, so refusals can be tried from a non-operator. Stored
 * values are read back with host.data() after each refusal, which shows that a refused command
 * left them unchanged.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C16-C18, C23, C25: mod gamerules, team coordinates, spectator teams, leaders. */
class AdminCommandsTest {
    /**
     * JUnit gives each test a fresh temporary directory as the world folder, so saved world data
     * never carries over from one test to the next.
     */
    @TempDir
    Path world;
    TestHost host;
    ServerPlayer alex, steve, ana;

    @BeforeEach
    void twoTeamsThreePlayers() throws Exception {
        host = new TestHost(world);
        // Only Alex joins with true. The tests rely on that whenever Steve's admin commands come
        // back as Unknown command.
        alex = host.join("Alex", true);
        steve = host.join("Steve", false);
        ana = host.join("Ana", false);
        // These run in order because a team must exist before anyone can join it.
        host.typeAll(alex, "/team add red", "/team add blue", "/team join red Alex", "/team join red Steve", "/team join blue Ana");
    }

    @Test
    void modGamerulesShown() {
        // With no name given, the command lists every mod gamerule, one per line.
        List<String> all = host.type(ana, "/mod_gamerules_ER");
        // Ten lines in all. The test pins both ends of the list: respawnCooldown first and
        // heartsPerMinutePerTeam last.
        assertEquals(10, all.size());
        assertEquals("respawnCooldown mod gamerule is set to: 90 seconds", all.getFirst());
        assertEquals("heartsPerMinutePerTeam mod gamerule is set to: 3.0 hearts", all.getLast());
        // A non-operator may still read a single gamerule by name.
        assertEquals(List.of("matchDuration mod gamerule is set to: 120 minutes"), host.type(ana, "/mod_gamerules_ER matchDuration"));
    }

    @Test
    void modGameruleSet() {
        assertEquals(List.of("Match duration set to 90 minutes!"), host.type(alex, "/mod_gamerules_ER matchDuration 90"));
        // Setting 90 stores 90.1. The stored float sits 0.1 above the whole minutes shown in
        // replies, and reading it back prints 90 again.
        assertEquals(90.1f, host.data().readModGamerule("matchDuration"));
        assertEquals(List.of("matchDuration mod gamerule is set to: 90 minutes"), host.type(ana, "/mod_gamerules_ER matchDuration"));
    }

    @Test
    void modGameruleRefusals() {
        // Ana cannot use the value form. The reply is therefore Brigadier's Incorrect argument
        // error rather than a message from the command.
        assertTrue(host.type(ana, "/mod_gamerules_ER matchDuration 30").getFirst().startsWith("Incorrect argument"));
        assertEquals(List.of("Invalid kit name: Nope"), host.type(alex, "/mod_gamerules_ER matchKit Nope"));
        assertEquals(List.of("Invalid gamerule value!"), host.type(alex, "/mod_gamerules_ER canPlayersGetKits maybe"));
        // None of the refused writes changed storage. The defaults read 0 for canPlayersGetKits, 1
        // for matchKit, and 120.1 for a 120-minute matchDuration.
        assertEquals(0f, host.data().readModGamerule("canPlayersGetKits"));
        assertEquals(1f, host.data().readModGamerule("matchKit"));
        assertEquals(120.1f, host.data().readModGamerule("matchDuration"));
    }

    @Test
    void matchDurationDuringAMatchShiftsTheEnd() {
        long now = System.currentTimeMillis();
        host.data().writeMatchStartTime(now);
        // 120.1 minutes times 60,000 gives about 7,206,000 ms after the start.
        long end = now + (long) (1000 * 60 * host.data().readModGamerule("matchDuration")); // as begin_match_ER sets it
        host.data().writeTimeVariable("matchEnd", end);
        host.type(alex, "/mod_gamerules_ER matchDuration 90");
        // Going from 120 to 90 minutes moves matchEnd earlier by the 30-minute difference, which
        // is 1,800,000 ms.
        assertEquals(end - 30 * 60000, host.data().readTimeVariable("matchEnd"));

        // Only 30 s remain now, so cutting one more minute would put the end 30 s in the past.
        host.data().writeTimeVariable("matchEnd", now + 30000);
        assertEquals(List.of("This match duration would end the match! Use the end_match_ER command to do that!"),
                host.type(alex, "/mod_gamerules_ER matchDuration 89"));
        // The refusal leaves both the end time and the stored duration as they were.
        assertEquals(now + 30000, host.data().readTimeVariable("matchEnd"));
        assertEquals(90.1f, host.data().readModGamerule("matchDuration"));
    }

    @Test
    void setTeamCoordinates() {
        // The arguments are x then z, and the Vec2 holds them as x and y.
        assertEquals(List.of("Coordinates saved for team blue"), host.type(alex, "/set_team_coordinates_ER blue 300 -200"));
        Vec2 at = host.data().readTeamCoordinates("blue");
        assertEquals(300f, at.x);
        assertEquals(-200f, at.y);
        // A non-operator does not have this command at all.
        assertTrue(host.type(steve, "/set_team_coordinates_ER red 0 0").getFirst().startsWith("Unknown command"));
    }

    @Test
    void spectatorTeamsAddListRemove() {
        // An empty list has its own message.
        assertEquals(List.of("No spectator teams configured."), host.type(alex, "/set_spectator_teams_ER list"));
        assertEquals(List.of("Team 'blue' added to spectator list."), host.type(alex, "/set_spectator_teams_ER add blue"));
        assertTrue(host.data().readIsTeamASpectator("blue"));
        assertEquals(List.of("Spectator teams: blue"), host.type(alex, "/set_spectator_teams_ER list"));
        assertEquals(List.of("Team 'blue' removed from spectator list."), host.type(alex, "/set_spectator_teams_ER remove blue"));
        assertFalse(host.data().readIsTeamASpectator("blue"));
        // Adding a team the scoreboard lacks is refused, and nothing is stored.
        assertEquals(List.of("Team 'green' does not exist."), host.type(alex, "/set_spectator_teams_ER add green"));
        assertFalse(host.data().readIsTeamASpectator("green"));
    }

    @Test
    void leadersAddListRemove() {
        // No team is named in the command: the leader's team is taken from the player's scoreboard
        // team.
        assertEquals(List.of("Added Steve as leader of red."), host.type(alex, "/set_leader_ER add Steve"));
        assertEquals(Set.of("Steve"), host.data().getTeamLeaders("red"));
        // A team with no leaders is listed as Everyone. The teams appear in the order they were
        // created.
        assertEquals(List.of("red: Steve", "blue: Everyone"), host.type(alex, "/set_leader_ER list"));
        assertEquals(List.of("Removed Steve as leader of red."), host.type(alex, "/set_leader_ER remove Steve"));
        // Removing the only leader leaves red with an empty set.
        assertEquals(Set.of(), host.data().getTeamLeaders("red"));
    }

    @Test
    void leaderRefusals() {
        // Bob joins with no team so that the not-on-any-team refusal can be reached.
        host.join("Bob", false);
        // An unknown name gets the same refusal from both add and remove.
        assertEquals(List.of("Player not found: Zed"), host.type(alex, "/set_leader_ER add Zed"));
        assertEquals(List.of("Player 'Bob' is not on any team."), host.type(alex, "/set_leader_ER add Bob"));
        assertEquals(List.of("Player not found: Zed"), host.type(alex, "/set_leader_ER remove Zed"));
        assertEquals(List.of("Player 'Bob' is not on any team."), host.type(alex, "/set_leader_ER remove Bob"));
        // Steve is not an operator, so he cannot even name himself leader.
        assertTrue(host.type(steve, "/set_leader_ER add Steve").getFirst().startsWith("Unknown command"));
        // None of the refusals added a leader.
        assertEquals(Set.of(), host.data().getTeamLeaders("red"));
    }
}
