/*
 * Checks the one-way truces that two commands write into a single store in world data. A team
 * records which other teams it leaves alone, and hasTruce answers for one direction only. The add,
 * remove and list subcommands are checked together with their refusals. Spectators are told of
 * changes and can list every team's truces. A codec round trip shows that truces and kit claims
 * added after loading survive a second save.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C6-C8 (/dont_bother_ER) and C34 (/ignore_team_ER): one-way truces in WorldData. */
class TruceCommandsTest {
    @TempDir
    Path world;
    TestHost host;
    ServerPlayer alex, steve, ana, bob;

    /**
     * Red has Alex and Steve, blue has Ana, and Bob is alone on the spectator team.
     */
    @BeforeEach
    void twoTeamsAndASpectatorTeam() throws Exception {
        host = new TestHost(world);
        alex = host.join("Alex", true);
        steve = host.join("Steve", false);
        ana = host.join("Ana", false);
        bob = host.join("Bob", false);
        host.typeAll(alex, "/team add red", "/team add blue", "/team add spec", "/team join red Alex",
                "/team join red Steve", "/team join blue Ana", "/team join spec Bob", "/set_spectator_teams_ER add spec");
    }

    @Test
    void dontBotherAddStoresTruceAndTellsSpectators() {
        // The truce is stored from red to blue only, and blue still bothers red until it adds its
        // own.
        assertEquals(List.of("Team red is no longer bothering team blue."), host.type(steve, "/dont_bother_ER add blue"));
        assertTrue(host.data().hasTruce("red", "blue"));
        assertFalse(host.data().hasTruce("blue", "red"));
        assertEquals("Team red is no longer bothering team blue.", TestHost.texts(bob).getLast());
    }

    @Test
    void dontBotherAddRefusals() {
        host.type(steve, "/dont_bother_ER add blue");
        // Refusals for a duplicate, an unknown team and the team itself; after a leader is set, a
        // non-leader cannot see the command, and the store still holds only blue.
        assertEquals(List.of("You are already not bothering team 'blue'."), host.type(steve, "/dont_bother_ER add blue"));
        assertEquals(List.of("Team 'green' does not exist."), host.type(steve, "/dont_bother_ER add green"));
        assertEquals(List.of("You cannot bother your own team."), host.type(steve, "/dont_bother_ER add red"));
        host.type(alex, "/set_leader_ER add Alex");
        assertTrue(host.type(steve, "/dont_bother_ER add spec").getFirst().startsWith("Unknown command"));
        assertEquals(Set.of("blue"), host.data().getTruces("red"));
    }

    @Test
    void dontBotherRemove() {
        host.type(steve, "/dont_bother_ER add blue");
        // Removing undoes the add, and a second remove is refused.
        assertEquals(List.of("Team red is now bothering team blue."), host.type(steve, "/dont_bother_ER remove blue"));
        assertFalse(host.data().hasTruce("red", "blue"));
        assertEquals(List.of("You are not bothering team 'blue'."), host.type(steve, "/dont_bother_ER remove blue"));
    }

    @Test
    void dontBotherListOwnOrAllForSpectators() {
        // With no truces, a member and a spectator get different wordings. After both directions
        // are added, the spectator gets a single message whose lines, each ending in a newline,
        // name every team that has truces.
        assertEquals(List.of("You are bothering all teams."), host.type(steve, "/dont_bother_ER list"));
        assertEquals(List.of("No active truces."), host.type(bob, "/dont_bother_ER list"));
        host.type(steve, "/dont_bother_ER add blue");
        host.type(ana, "/dont_bother_ER add red");
        assertEquals(List.of("You are not bothering: blue"), host.type(steve, "/dont_bother_ER list"));
        assertEquals(List.of("Active truces:\nred doesn't bother: blue\nblue doesn't bother: red\n"), host.type(bob, "/dont_bother_ER list"));
    }

    @Test
    void ignoreTeamSharesTheTruceStore() {
        // A truce added through ignore_team is the same entry that dont_bother reads, and any
        // member of the team, here Alex, sees it; spectators get the notice with a warning sign.
        assertEquals(List.of("Team red is now ignoring team blue."), host.type(steve, "/ignore_team_ER add blue"));
        assertTrue(host.data().hasTruce("red", "blue"));
        assertEquals("⚠ Team red is now ignoring team blue.", TestHost.texts(bob).getLast());
        assertEquals(List.of("You are not bothering: blue"), host.type(steve, "/dont_bother_ER list"));
        assertEquals(List.of("You are ignoring: blue"), host.type(alex, "/ignore_team_ER list"));
        assertEquals(List.of("Active truces:\nred ignores: blue\n"), host.type(bob, "/ignore_team_ER list"));
        assertEquals(List.of("Team red is no longer ignoring team blue."), host.type(steve, "/ignore_team_ER remove blue"));
        assertEquals(List.of("You are not ignoring any teams."), host.type(steve, "/ignore_team_ER list"));
    }

    @Test
    void ignoreTeamRefusals() {
        ServerPlayer eve = host.join("Eve", false);
        // Eve has no team, so both add and list are refused.
        assertEquals(List.of("You must be on a team to use this command."), host.type(eve, "/ignore_team_ER add blue"));
        assertEquals(List.of("You must be on a team to use this command."), host.type(eve, "/ignore_team_ER list"));
        assertEquals(List.of("Team 'green' does not exist."), host.type(steve, "/ignore_team_ER add green"));
        assertEquals(List.of("You cannot ignore your own team."), host.type(steve, "/ignore_team_ER add red"));
        host.type(steve, "/ignore_team_ER add blue");
        assertEquals(List.of("You are already ignoring team 'blue'."), host.type(steve, "/ignore_team_ER add blue"));
        // Removing a team that was never ignored is refused, and the store still holds only blue.
        assertEquals(List.of("You are not ignoring team 'spec'."), host.type(steve, "/ignore_team_ER remove spec"));
        assertEquals(Set.of("blue"), host.data().getTruces("red"));
    }

    @Test
    void aTruceAndAKitClaimMadeAfterLoadingASaveWithoutAnyAreSavedAndStayInThatLoad() {
        // The world data is encoded to JSON and decoded, as a save followed by a load.
        var codec = WorldData.TYPE.codec();
        JsonElement save = codec.encode(host.data());
        WorldData loaded = codec.decode(save);
        loaded.addTruce("red", "blue");
        loaded.markPlayerKitClaimed(ana.getUUID());

        // A second round trip keeps both additions.
        WorldData reloaded = codec.decode(codec.encode(loaded));
        assertTrue(reloaded.hasTruce("red", "blue"));
        assertTrue(reloaded.hasPlayerClaimedKit(ana.getUUID()));
        // Decoding the first JSON again shows neither addition, so they went only to the loaded
        // object and not into that saved JSON.
        WorldData other = codec.decode(save);
        assertFalse(other.hasTruce("red", "blue") || other.hasPlayerClaimedKit(ana.getUUID()));
    }
}
