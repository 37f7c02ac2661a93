/*
 * Tests begin_match_ER from start to finish. A full two-team setup is built with commands, the
 * match is started, and the test then checks positions, inventories, effects, WorldData clocks,
 * world gamerules, name-tag visibility and the replay log file. A second test triggers the
 * command's pre-start checks one at a time, fixing each problem before the next attempt, and shows
 * that none of them wrote a start time.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.scores.Team;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BeginMatchCommandTest {
    @TempDir
    Path world;

    @Test
    void kitsTeleportsResonatorsClocksRulesAndTheLog() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        ServerPlayer steve = host.join("Steve", false);
        ServerPlayer ana = host.join("Ana", false);
        // Teams are made before players join them, and joins come before set_leader_ER.
        // canPlayersGetKits is set to true here so the test can later see the match start switch
        // it back off.
        host.typeAll(alex, "/team add red", "/team add blue", "/team modify red color red", "/team modify blue color blue",
                "/team join red Alex", "/team join red Steve", "/team join blue Ana", "/set_leader_ER add Steve",
                "/worldborder set 2000", "/set_team_coordinates_ER red 300 0", "/set_team_coordinates_ER blue -300 0",
                "/mod_gamerules_ER canPlayersGetKits true", "/mod_gamerules_ER matchKit Iron");
        ServerLevel level = host.server.overworld();
        // Time is frozen and random ticks are turned off beforehand. That way the test can see
        // begin_match_ER reset the day time to 0, turn ADVANCE_TIME back on and set
        // RANDOM_TICK_SPEED to 3.
        level.getGameRules().set(GameRules.ADVANCE_TIME, false, host.server);
        level.getGameRules().set(GameRules.RANDOM_TICK_SPEED, 0, host.server);
        host.tick(100);

        // Taken before the command runs, so the stored start time can be bounded on both sides.
        long before = System.currentTimeMillis();
        // The operator sees the teleport count and then the start line. Ana, who typed nothing,
        // also receives the start line.
        assertEquals(List.of("3 players were teleported!", "STARTING GAME"), host.type(alex, "/begin_match_ER"));
        assertEquals("STARTING GAME", TestHost.texts(ana).getLast());

        WorldData data = host.data();
        // Players land at block centres above their team's coordinates: red's 300, 0 becomes
        // 300.5, 0.5 and blue's -300, 0 becomes -299.5, 0.5, both at y 144.
        assertEquals(List.of(300.5, 144.0, 0.5), List.of(steve.getX(), steve.getY(), steve.getZ()));
        assertEquals(List.of(-299.5, 144.0, 0.5), List.of(ana.getX(), ana.getY(), ana.getZ()));
        for (ServerPlayer player : List.of(alex, steve, ana)) {
            assertTrue(data.readIsAlive(player.getUUID()));
            assertTrue(data.hasPlayerClaimedKit(player.getUUID()));
            assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
            assertEquals(320, player.getEffect(MobEffects.SLOW_FALLING).getDuration());
            assertEquals(1200, data.readExplorationSecondsMap(player.getUUID()));
            // Slot 38 is the chest armour slot. The Iron kit chosen as matchKit puts an iron
            // chestplate there for every player.
            assertEquals(Items.IRON_CHESTPLATE, player.getInventory().getItem(38).getItem());
        }
        // One resonator per team: red's leader Steve, and Ana (blue has no leader set).
        assertEquals(ModItems.ETHEREAL_RESONATOR_ITEM.get(), steve.getInventory().getItem(35).getItem());
        assertEquals(ModItems.ETHEREAL_RESONATOR_ITEM.get(), ana.getInventory().getItem(35).getItem());
        // Alex is on red but is not its leader, so his slot 35 stays empty.
        assertTrue(alex.getInventory().getItem(35).isEmpty());

        long start = data.readMatchStartTime();
        assertTrue(start >= before && start <= System.currentTimeMillis());
        // matchEnd is the start plus matchDuration in milliseconds, using the stored 120.1
        // minutes.
        assertEquals(start + (long) (1000 * 60 * 120.1f), data.readTimeVariable("matchEnd"));
        // Kits are switched off for everyone once the match begins.
        assertEquals(0f, data.readModGamerule("canPlayersGetKits"));
        assertEquals(0, level.getDayTime());
        assertTrue(level.getGameRules().get(GameRules.ADVANCE_TIME));
        assertFalse(level.getGameRules().get(GameRules.LOCATOR_BAR));
        assertEquals(3, level.getGameRules().get(GameRules.RANDOM_TICK_SPEED));
        assertEquals(Team.Visibility.HIDE_FOR_OTHER_TEAMS, host.server.getScoreboard().getPlayerTeam("blue").getNameTagVisibility());

        // The replay log is a file under match_replays in the world folder. It opens a JSON array
        // whose first record is matchData.
        try (var logs = Files.list(world.resolve("match_replays"))) {
            String log = Files.readString(logs.findFirst().orElseThrow());
            assertTrue(log.startsWith("[\n{"), log);
            // gracePeriod reads 30.1, carrying the same 0.1 offset seen on matchDuration. Each
            // team contributes its name, colour and x and z.
            assertTrue(log.contains("\"type\":\"matchData\",\"data\":{\"borderSize\":2000.0,\"matchDuration\":120.1,\"gracePeriod\":30.1,"
                    + "\"teams\":[{\"name\":\"red\",\"displayName\":\"red\",\"color\":\"red\",\"x\":300.0,\"z\":0.0},"), log);
        }
    }

    @Test
    void refusalsLeaveTheMatchUnstarted() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);

        // With no teams, the command stops at the first check.
        assertEquals(List.of("No teams found on the server."), host.type(alex, "/begin_match_ER"));
        host.type(alex, "/team add red");
        // One empty team now exists, so the next check is the border, which is still at its
        // default size.
        assertEquals(List.of("World border size too big."), host.type(alex, "/begin_match_ER"));
        host.type(alex, "/worldborder set 500");
        host.type(alex, "/set_team_coordinates_ER red 300 0");
        // A border width of 500 reaches 250 from the centre. x 300 falls outside it; the 100 set
        // next does not.
        assertEquals(List.of("Team 'red' coordinates (300, 0) are outside the world border."), host.type(alex, "/begin_match_ER"));
        host.type(alex, "/set_team_coordinates_ER red 100 0");
        // Red has no members, so there is nobody to teleport.
        assertEquals(List.of("No players to teleport found."), host.type(alex, "/begin_match_ER"));
        // A start time of 0 means no match is running, so none of the refused attempts wrote one.
        assertEquals(0L, host.data().readMatchStartTime());
    }
}
