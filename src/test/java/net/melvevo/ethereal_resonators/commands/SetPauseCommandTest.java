/*
 * Checks the pause command. Scheduling the next pause stores its delay and length. Stopping a
 * running pause unfreezes server ticking and moves the match start forward by the time paused.
 * Pause timing is forced by rewriting stored time variables between ticks rather than waiting in
 * real time.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SetPauseCommandTest {
    @TempDir
    Path world;

    @Test
    void theNextPauseIsScheduledAndTheCurrentOneStopped() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        // A match is begun first, with a team and a set world border, so the pause has a running
        // match to apply to.
        host.typeAll(alex, "/team add red", "/team join red Alex", "/worldborder set 2000", "/begin_match_ER");
        WorldData data = host.data();

        assertEquals(List.of("Next pause scheduled: starts in 5 minute(s), lasts 10 minute(s)."), host.type(alex, "/set_pause_ER set_next 5 10"));
        assertEquals(5, data.readMinutesUntilNextPause());
        assertEquals(10, data.readNextPauseDuration());

        // The pause is due: its start is moved to now, and it has lasted a minute when stopped.
        host.tick(1);
        // Setting the start just in the past makes the next tick begin the pause, which freezes
        // ticking.
        data.writeTimeVariable("nextPauseStart", System.currentTimeMillis() - 1);
        host.tick(1);
        assertTrue(host.server.isTickFrozen());
        // Back-dating the pause start by 60 000 ms makes stopping count one minute of pause.
        data.writeTimeVariable("pauseStart", System.currentTimeMillis() - 60_000);
        long start = data.readMatchStartTime();

        assertEquals(List.of("Current pause is over"), host.type(alex, "/set_pause_ER stop_current"));
        assertFalse(data.isServerFrozen());
        assertFalse(host.server.isTickFrozen());
        long shift = data.readMatchStartTime() - start;
        // The shift is the 60 s back-dated plus the real time the test took, bounded here by 70 s,
        // and the same amount is recorded as totalPausedTime.
        assertTrue(shift >= 60_000 && shift < 70_000, "" + shift);
        assertEquals(shift, data.readTimeVariable("totalPausedTime"));
    }

    @Test
    void stoppingIsRefusedWhenNotPaused() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        // Stopping is refused when no pause is running.
        assertEquals(List.of("Error: server is not paused."), host.type(alex, "/set_pause_ER stop_current"));
    }
}
