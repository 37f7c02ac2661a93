/*
 * Drives the match clock through real server ticks and checks the announcements, freezes,
 * rankings, deaths, loot deposits, grace-period rules, midnight phantoms and replay logging that
 * result. Each test calls start for a fresh server with a red and a blue player. It then fakes a
 * match, or a pause, by writing timestamps straight into WorldData relative to the wall clock, and
 * ticks the host. Every tick pass reads those timestamps back against System.currentTimeMillis, so
 * the offsets chosen here decide which branch fires. Results are read back from the chat lines
 * each player received, from WorldData and from the world.
 */
package net.melvevo.ethereal_resonators.event;

import static net.melvevo.ethereal_resonators.TestHost.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** E1, E2, E4, E5, E6, E11, E13: the match-clock parts of ServerEventHandler.onServerTick. */
class ServerTickMatchTest {
    @TempDir
    Path world;
    /**
     * Set by start. Each test must call start before touching these fields.
     */
    TestHost host;
    WorldData data;
    ServerPlayer alex;
    ServerPlayer ana;

    /** Alex (op, team red) and Ana (team blue) on a fresh server. */
    void start() throws Exception {
        host = new TestHost(world);
        data = host.data();
        alex = host.join("Alex", true);
        ana = host.join("Ana", false);
        host.typeAll(alex, "/team add red", "/team add blue", "/team join red Alex", "/team join blue Ana");
    }

    /** A match that started the given time ago and ends in the given time. */
    void match(long startedAgo, long endsIn) {
        // Both timestamps share one reading of the clock, so the match length is exactly
        // startedAgo + endsIn. A negative endsIn means the match is already over.
        long now = System.currentTimeMillis();
        data.writeMatchStartTime(now - startedAgo);
        data.writeTimeVariable("matchEnd", now + endsIn);
    }

    static long count(ServerPlayer player, String text) {
        // Counts exact matches rather than substrings, so a test can prove a message was sent once
        // and not repeated on later ticks.
        return texts(player).stream().filter(text::equals).count();
    }

    @Test
    void aScheduledPauseIsAnnouncedFreezesTheServerAndShiftsTheMatchClocksWhenOver() throws Exception {
        start();
        match(0, 3_600_000);
        host.type(alex, "/set_pause_ER set_next 5 2");
        // Scheduling five minutes ahead lands on an announced minute, so the first tick warns the
        // other team too.
        host.tick(1);
        assertTrue(texts(ana).contains("§c5 minutes remaining until the automatic 2-minute pause!"));

        // Moving the scheduled start 1 ms into the past makes the next tick begin the pause, with
        // a length of 2 minutes.
        data.writeTimeVariable("nextPauseStart", System.currentTimeMillis() - 1);
        host.tick(1);
        assertTrue(host.server.isTickFrozen());
        assertTrue(data.isServerFrozen());
        long start = data.readMatchStartTime();
        long end = data.readTimeVariable("matchEnd");
        assertEquals(120_000, data.readTimeVariable("pauseEnd") - data.readTimeVariable("pauseStart"));

        // Both ends move back about 120 s, and pauseEnd moves 1 ms further, so the pause ended
        // just before the next tick. Both clocks are expected to move forward by the time since
        // pauseStart. That is at least 120 000 ms plus the real time the test has taken, hence the
        // upper bound of 130 000.
        data.writeTimeVariable("pauseStart", data.readTimeVariable("pauseStart") - 120_000);
        data.writeTimeVariable("pauseEnd", data.readTimeVariable("pauseEnd") - 120_001);
        host.tick(1);
        assertFalse(host.server.isTickFrozen());
        assertFalse(data.isServerFrozen());
        long shift = data.readMatchStartTime() - start;
        assertTrue(shift >= 120_000 && shift < 130_000, "" + shift);
        assertEquals(shift, data.readTimeVariable("matchEnd") - end);
        assertEquals(shift, data.readTimeVariable("totalPausedTime"));
    }

    @Test
    void noPauseIsScheduledOutsideAMatchOffMinutesAreNotAnnouncedAndAFrozenMatchDoesNotEnd() throws Exception {
        start();
        host.type(alex, "/set_pause_ER set_next 7 1");
        host.tick(1);
        // Outside a match the command leaves nothing scheduled: nextPauseStart stays 0.
        assertEquals(0, data.readTimeVariable("nextPauseStart"));

        match(0, 3_600_000);
        host.tick(1);
        assertTrue(data.readTimeVariable("nextPauseStart") > 0);
        // Seven minutes is not an announced minute, unlike five in the test above, so the pause is
        // scheduled but no "automatic" warning goes out.
        assertFalse(texts(ana).stream().anyMatch(s -> s.contains("automatic")));

        data.writeTimeVariable("nextPauseStart", System.currentTimeMillis() - 1);
        host.tick(1);
        // The match end passes while the server is frozen. Twenty ticks later the freeze holds and
        // no end message has been sent.
        data.writeTimeVariable("matchEnd", System.currentTimeMillis() - 1);
        host.tick(20);
        assertTrue(data.isServerFrozen());
        assertFalse(texts(ana).contains("§4The match has ended!"));
    }

    @Test
    void theMatchClockWarnsAtWholeMinutesOnceAndAtItsEndRanksTheTeams() throws Exception {
        start();
        host.type(alex, "/team add green");
        data.writeIsAlive(alex.getUUID(), true);
        // 601 500 ms remain, so the ten-minute mark is crossed 1.5 s in, within the 40 ticks. The
        // count of exactly 1 shows later seconds do not repeat the warning.
        match(0, 601_500);
        host.tick(40);
        assertEquals(1, count(ana, "§c10 minutes remaining until the match ends!"));

        // The match ended 1 ms ago. Blue's last alive time is 125 s after the start, which is
        // reported as "survived 2m 5s". Red, with a living member, ranks first. Green has no
        // members and is not listed.
        match(600_000, -1);
        data.writeTeamLastAliveTime("blue", data.readMatchStartTime() + 125_000);
        host.tick(20);
        List<String> shown = texts(ana);
        assertEquals(List.of("§4The match has ended!", "Final Team Placement:", "#1 - Team red (10.0 hearts)",
                "#2 - Team blue (survived 2m 5s)"), shown.subList(shown.indexOf("§4The match has ended!"), shown.size()));
        assertEquals(GameType.SPECTATOR, alex.gameMode.getGameModeForPlayer());
        // Ending the match puts players into spectator mode and resets the stored start time to 0.
        assertEquals(0L, data.readMatchStartTime());
    }

    @Test
    void aTeamWithNoLifeLeftIsAnnouncedDeadAndItsMembersLastLootIsSaved() throws Exception {
        start();
        // Only Alex is marked alive, so blue (Ana) has no life left.
        data.writeIsAlive(alex.getUUID(), true);
        ana.getInventory().add(new ItemStack(Items.STONE, 5));
        ana.getInventory().add(new ItemStack(Items.APPLE, 2));
        PlayerEventHandler.savePlayerInventory(ana);
        // Ana's height here is what the test feeds in; the saved death spot is expected at y 309
        // with the same x and z.
        ana.setPos(30.5, 400, 0.5);
        match(0, 3_600_000);
        // The first 20 ticks fall in the match's first minute, when no team may be declared dead.
        // The second run, 2 minutes in, is when blue's death is expected.
        host.tick(20);
        match(120_000, 3_600_000);
        host.tick(20);

        for (ServerPlayer player : List.of(alex, ana)) {
            assertTrue(texts(player).containsAll(List.of("Team blue IS DEAD!!!!!!",
                    "Team blue's loot will be deposited in any chest at their death spot. Follow your guide to find it.")));
        }
        assertFalse(texts(alex).contains("Team red IS DEAD!!!!!!"));
        assertTrue(data.readHasTeamBeenAnnouncedDead("blue"));
        assertEquals(new Vec3(30.5, 309, 0.5), data.readTeamLastPosition("blue"));
        // The saved loot lists apple before stone, the reverse of the order the items were added.
        assertEquals("[2 minecraft:apple, 5 minecraft:stone]", data.readTeamSavedInventory("blue").toString());
    }

    @Test
    void noTeamIsDeclaredDeadInTheFirstMinuteOrTheMinuteAfterAPauseNorTwiceAndDeadTeamsMaySpectate() throws Exception {
        start();
        match(30_000, 3_600_000);
        host.tick(20);
        // Two minutes in, but the pause ended only 30 s ago, so the minute-after-a-pause rule
        // still blocks the announcement.
        match(120_000, 3_600_000);
        data.writeTimeVariable("pauseEnd", System.currentTimeMillis() - 30_000);
        host.tick(20);
        assertEquals(0, count(alex, "Team blue IS DEAD!!!!!!"));

        data.writeTimeVariable("pauseEnd", 0L);
        host.type(alex, "/mod_gamerules_ER doDeadTeamsSpectate true");
        // Forty ticks give two once-a-second passes, and the count of 1 shows a dead team is
        // announced only once.
        host.tick(40);
        assertEquals(1, count(alex, "Team blue IS DEAD!!!!!!"));
        assertTrue(data.readIsTeamASpectator("blue"));
    }

    @Test
    void savedTeamLootIsPutIntoTheChestAtTheTeamsLastPosition() throws Exception {
        start();
        host.type(alex, "/team add green");
        BlockPos at = new BlockPos(10, 64, 10);
        ChestBlockEntity chest = new ChestBlockEntity(at);
        host.server.overworld().setBlockEntity(chest);
        // The stored position is fractional; the loot is expected in the chest at the block
        // containing it, (10, 64, 10).
        data.writeTeamLastPosition("green", new Vec3(10.5, 64.2, 10.5));
        data.writeTeamSavedInventory("green", List.of(new ItemStack(Items.APPLE, 2), new ItemStack(Items.STONE, 5)));
        host.tick(20);

        assertEquals("2 minecraft:apple", chest.getItem(0).toString());
        assertEquals("5 minecraft:stone", chest.getItem(1).toString());
        // Once every stack is deposited the saved list is empty, so the loot is not deposited
        // again on a later tick.
        assertTrue(data.readTeamSavedInventory("green").isEmpty());
    }

    @Test
    void lootWaitsForAChestAtTheDefaultSpotAndWhatDoesNotFitStaysSaved() throws Exception {
        start();
        host.type(alex, "/team add green");
        // No last position is written for green, so the default spot is used. With no chest there
        // yet, both stacks stay saved.
        data.writeTeamSavedInventory("green", List.of(new ItemStack(Items.APPLE, 2), new ItemStack(Items.STONE, 5)));
        host.tick(20);
        assertEquals(2, data.readTeamSavedInventory("green").size());

        ChestBlockEntity chest = new ChestBlockEntity(new BlockPos(0, 100, 0));
        // Sticks fill slots 0 to 25, leaving only slot 26 of the chest free. The apple goes there,
        // and the stone, with no room left, stays saved.
        for (int slot = 0; slot < 26; slot++) {
            chest.setItem(slot, new ItemStack(Items.STICK));
        }
        host.server.overworld().setBlockEntity(chest);
        host.tick(20);
        assertEquals("2 minecraft:apple", chest.getItem(26).toString());
        assertEquals("[5 minecraft:stone]", data.readTeamSavedInventory("green").toString());
    }

    @Test
    void duringGraceTimeIsAnnouncedIntrudersArePunishedAndOthersToldHowFarEnemyTerritoryIs() throws Exception {
        start();
        host.type(alex, "/set_team_coordinates_ER red 0 0");
        host.type(alex, "/set_team_coordinates_ER blue 100 0");
        alex.setPos(-20, 64, 0);
        ana.setPos(10, 64, 0);
        // The start is set so that 601 500 ms remain until 1 806 000 ms after the start. The test
        // expects that moment to be the grace period's end, so the ten-minute warning fires within
        // these 20 ticks.
        match(1_806_000 - 601_500, 3_600_000);
        host.tick(20);

        assertTrue(texts(alex).containsAll(List.of("§c10 minutes remaining until the grace period ends!",
                "You are 50 blocks from enemy territory.")));
        // Ana (blue) stands at x 10, close to red's point at the origin, so she is in enemy
        // territory and gets Wither with amplifier 4. Alex (red) is outside and is told his
        // distance instead.
        assertTrue(texts(ana).contains("You are in enemy territory during the grace period!"));
        assertEquals(4, ana.getEffect(MobEffects.WITHER).getAmplifier());
        assertNull(alex.getEffect(MobEffects.WITHER));
    }

    @Test
    void graceEndIsAnnouncedOnceAndThenOnlyTeamsWithoutAMatureResonatorHunger() throws Exception {
        start();
        ana.setGameMode(GameType.CREATIVE);
        ItemStack stack = new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get());
        // Ana places a resonator and it gets a pool of 100, which the test expects to count as
        // mature, so blue is spared the hunger.
        stack.getItem().useOn(new UseOnContext(ana.level(), ana, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(new Vec3(40.5, 64, 0.5), new BlockPos(40, 63, 0))));
        ana.setGameMode(GameType.SURVIVAL);
        data.changeHealthStored(host.server.overworld().getEntities().getFirst().getUUID(), 100f);
        // Started 1 807 000 ms ago, the match is 1 s past the grace period's end. Forty ticks are
        // two passes, and the end is still announced only once.
        match(1_807_000, 3_600_000);
        host.tick(40);

        assertEquals(1, count(alex, "§aGrace period has ended! you can now approach enemy territory!"));
        // Alex's team has no resonator, so he gets an exhaustion of exactly 1.0; Ana's stays 0.
        assertEquals(1.0f, alex.getFoodData().getExhaustionLevel());
        assertEquals(0f, ana.getFoodData().getExhaustionLevel());
    }

    /** Twenty ticks, each starting one tick before midnight: the once-a-second pass sees midnight. */
    void midnight() {
        for (int i = 0; i < 20; i++) {
            // Resetting the time before every tick makes each of the 20 ticks cross midnight,
            // whichever tick the once-a-second pass runs on.
            host.server.overworld().setDayTime(17_999);
            host.tick(1);
        }
    }

    static List<Entity> phantoms(ServerLevel level) {
        return level.getEntities().stream().filter(e -> e instanceof Phantom).toList();
    }

    @Test
    void atMidnightOfAMatchOnePhantomAppearsAbovePlayersUnderTheSky() throws Exception {
        start();
        match(0, 3_600_000);
        midnight();

        List<Entity> phantoms = phantoms(host.server.overworld());
        assertEquals(1, phantoms.size());
        Entity phantom = phantoms.getFirst();
        // The phantom is expected 18 to 41 blocks away horizontally from (0.5, 0.5) and at y 79,
        // and only one appears in all.
        double distance = Math.hypot(phantom.getX() - 0.5, phantom.getZ() - 0.5);
        assertTrue(distance >= 18 && distance < 41, "" + distance);
        assertEquals(79.0, phantom.getY());
    }

    @Test
    void noPhantomOutsideAMatchNorForPlayersUnderARoofOrNotInSurvival() throws Exception {
        start();
        // This first midnight runs before any match starts, so it must spawn nothing.
        midnight();
        match(0, 3_600_000);
        // Alex leaves survival and moves away, and a stone block above the origin roofs that spot,
        // so no player qualifies at the second midnight.
        alex.setGameMode(GameType.CREATIVE);
        alex.setPos(50, 64, 0);
        host.server.overworld().setBlock(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState(), 3);
        midnight();
        assertEquals(0, phantoms(host.server.overworld()).size());
    }

    @Test
    void everyTenSecondsOfAMatchResonatorsAndSurvivalTeamPlayersAreLogged() throws Exception {
        start();
        ServerPlayer cam = host.join("Cam", false);
        host.type(alex, "/team join red Cam");
        // Cam is on red but in creative mode, so he must be absent from the log; Alex goes back to
        // survival before the match so that he is logged.
        cam.setGameMode(GameType.CREATIVE);
        alex.setGameMode(GameType.CREATIVE);
        ItemStack stack = new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get());
        stack.getItem().useOn(new UseOnContext(alex.level(), alex, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(new Vec3(0.5, 64, 0.5), new BlockPos(0, 63, 0))));
        alex.setGameMode(GameType.SURVIVAL);
        EtherealResonatorEntity resonator = (EtherealResonatorEntity) host.server.overworld().getEntities().getFirst();
        String name = data.getEntityStats(resonator.getUUID()).name();
        match(0, 3_600_000);
        // 200 ticks are ten seconds, enough for at least one logging pass.
        host.tick(200);

        Path log = data.readLogFilePath();
        // The log file goes in a match_replays folder inside the world directory.
        assertEquals(world.resolve("match_replays"), log.getParent());
        String text = Files.readString(log);
        assertTrue(text.contains("\"type\":\"ER\",\"data\":{\"name\":\"" + name + "\",\"uuid\":\"" + resonator.getUUID()
                + "\",\"team\":\"red\",\"health\":1.0,\"x\":0,\"y\":63,\"z\":0}"), text);
        assertTrue(text.contains("\"type\":\"player\",\"data\":{\"name\":\"Alex\""), text);
        assertTrue(text.contains("\"name\":\"Ana\""), text);
        assertFalse(text.contains("\"name\":\"Cam\""), text);
    }

    @Test
    void nothingIsLoggedOutsideAMatchOrWithRecordingOff() throws Exception {
        start();
        // The first 200 ticks run with no match; the next run in a match with recording off.
        // Neither pass may create a log path or the replay folder.
        host.tick(200);
        host.type(alex, "/mod_gamerules_ER recordMatch false");
        match(0, 3_600_000);
        host.tick(200);
        assertNull(data.readLogFilePath());
        assertFalse(Files.exists(world.resolve("match_replays")));
    }
}
