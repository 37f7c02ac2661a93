/*
 * Builds a test host, which runs the mod's setup, then pins the daily decay of both positive
 * gossip types along with values the setup is expected to leave alone.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.world.entity.ai.gossip.GossipType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SetupGossipDecayTest {
    @TempDir
    Path world;

    @Test
    void commonSetupRaisesTheDailyDecayOfPositiveGossipOnly() throws Exception {
        new TestHost(world);

        assertEquals(5, GossipType.MAJOR_POSITIVE.decayPerDay);
        assertEquals(4, GossipType.MINOR_POSITIVE.decayPerDay);
        // Negative decay and the minor positive cap are checked so that a setup which changed them
        // fails here.
        assertEquals(10, GossipType.MAJOR_NEGATIVE.decayPerDay);
        assertEquals(200, GossipType.MINOR_POSITIVE.max);
    }
}
