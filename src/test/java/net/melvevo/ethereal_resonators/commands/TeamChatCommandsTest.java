/*
 * Checks the chat and look-up commands a team member can run: diplomatic messages to another team,
 * team chat through the dot command, finding a player's team, setting the guide, and consulting
 * multipliers and hearts. Two teams are set up before each test. Some tests add spectators or
 * players without a team to show who receives a message and who may run a command. Look-ups on a
 * world with no teams use a second host in a subfolder of the temporary directory.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C5, C10, C22, C27, C28, C35: chat and team look-ups. */
class TeamChatCommandsTest {
    @TempDir
    Path world;
    TestHost host;
    ServerPlayer alex, steve, ana;

    @BeforeEach
    void twoTeamsThreePlayers() throws Exception {
        host = new TestHost(world);
        alex = host.join("Alex", true);
        steve = host.join("Steve", false);
        ana = host.join("Ana", false);
        host.typeAll(alex, "/team add red", "/team add blue", "/team join red Alex", "/team join red Steve", "/team join blue Ana");
    }

    @Test
    void diplomaticChatReachesBothTeamsAndSpectators() {
        ServerPlayer bob = host.join("Bob", false);
        ServerPlayer eve = host.join("Eve", false);
        host.type(alex, "/team add spec");
        host.type(alex, "/team join spec Bob");
        host.type(alex, "/set_spectator_teams_ER add spec");
        // The same line goes to the sender, to the other team's members and to spectators, while
        // Eve, who has no team, receives nothing.
        String line = "[Diplo] Steve (red → blue): truce at dawn";
        assertEquals(List.of(line), host.type(steve, "/diplomatic_chat_ER blue truce at dawn"));
        for (ServerPlayer p : List.of(alex, ana, bob)) {
            assertEquals(line, TestHost.texts(p).getLast());
        }
        assertEquals(List.of(), TestHost.texts(eve));
    }

    @Test
    void diplomaticChatRefusals() {
        // The sender's own team and an unknown team are refused, and once red has a leader Steve
        // cannot see the command.
        assertEquals(List.of("You cannot message your own team."), host.type(steve, "/diplomatic_chat_ER red hi"));
        assertEquals(List.of("That team does not exist."), host.type(steve, "/diplomatic_chat_ER green hi"));
        host.type(alex, "/set_leader_ER add Alex");
        assertTrue(host.type(steve, "/diplomatic_chat_ER blue hi").getFirst().startsWith("Unknown command"));
    }

    @Test
    void findOutPlayerTeam() {
        // Three cases: a member of a team, a player with no team, and a name no online player has.
        assertEquals(List.of("Player Ana belongs to team blue"), host.type(steve, "/find_out_player_team_ER Ana"));
        host.join("Bob", false);
        assertEquals(List.of("Player Bob is not on any team."), host.type(steve, "/find_out_player_team_ER Bob"));
        assertEquals(List.of("Player not found: Zed"), host.type(steve, "/find_out_player_team_ER Zed"));
    }

    @Test
    void setGuideStoresModeAndTrackedTeam() {
        // The guide mode is stored as a number: 1 for one team, 2 for any other team and 0 for
        // off, and the tracked team is cleared for mode 2.
        assertEquals(List.of("GUIDE SET TO TEAM: blue"), host.type(steve, "/set_guide_ER team blue"));
        assertEquals(1, host.data().readGuide(steve.getUUID()));
        assertEquals("blue", host.data().readTeamBeingTracked(steve.getUUID()));
        assertEquals(List.of("GUIDE SET TO ANY TEAM"), host.type(steve, "/set_guide_ER anyOtherTeam"));
        assertEquals(2, host.data().readGuide(steve.getUUID()));
        assertEquals("", host.data().readTeamBeingTracked(steve.getUUID()));
        // The team name is stored without checking that such a team exists.
        assertEquals(List.of("GUIDE SET TO TEAM: ghosts"), host.type(steve, "/set_guide_ER team ghosts"));
        assertEquals("ghosts", host.data().readTeamBeingTracked(steve.getUUID()));
        assertEquals(List.of("GUIDE TURNED OFF"), host.type(steve, "/set_guide_ER off"));
        assertEquals(0, host.data().readGuide(steve.getUUID()));
    }

    @Test
    void dotRunsTeamMessage() {
        // The dot command sends to the sender's team only, prefixed with the team name, so Ana on
        // blue gets nothing.
        assertEquals(List.of("[red] <Steve> hold the bridge"), host.type(steve, "/. hold the bridge"));
        assertEquals("[red] <Steve> hold the bridge", TestHost.texts(alex).getLast());
        assertEquals(List.of(), TestHost.texts(ana));
    }

    @Test
    void teamMultipliersPerTeam() throws Exception {
        // Each team starts with a multiplier of 1.00, listed here as red and then blue.
        assertEquals(List.of("Team Multipliers:", "Team red, has a multiplier of: 1.00", "Team blue, has a multiplier of: 1.00"),
                host.type(ana, "/team_multiplier_consultation_ER"));
        // A fresh host in a subfolder gives a world with no teams.
        TestHost empty = new TestHost(world.resolve("empty"));
        assertEquals(List.of("No teams found."), empty.type(empty.join("Zed", false), "/team_multiplier_consultation_ER"));
    }

    @Test
    void teamHeartsForOperatorsOthersTold() throws Exception {
        // Only operators see this command; other players are told who consulted it, and Steve gets
        // an unknown command.
        assertEquals(List.of("Team Hearts:", "Team red, has 0.0 hearts", "Team blue, has 0.0 hearts"),
                host.type(alex, "/team_hearts_consultation_ER"));
        assertEquals("Alex consulted how many hearts each team has!", TestHost.texts(ana).getLast());
        assertTrue(host.type(steve, "/team_hearts_consultation_ER").getFirst().startsWith("Unknown command"));
        TestHost empty = new TestHost(world.resolve("empty"));
        assertEquals(List.of("No teams found."), empty.type(empty.join("Zed", true), "/team_hearts_consultation_ER"));
    }
}
