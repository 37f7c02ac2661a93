/*
 * Tests bite_tongue_ER, which kills the typing player only when WorldData counts them alive. Alex
 * becomes alive by joining a team and taking a kit. Steve never takes a kit, so he is refused and
 * keeps full health.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BiteTongueCommandTest {
    @TempDir
    Path world;

    @Test
    void anAlivePlayerIsKilled() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        // Taking a kit under requireTeam is what makes Alex count as alive for the command.
        host.typeAll(alex, "/team add red", "/team join red Alex", "/mod_gamerules_ER canPlayersGetKits requireTeam", "/get_kit_items_ER Unchanged");

        assertEquals(List.of(), host.type(alex, "/bite_tongue_ER"));
        assertEquals(0f, alex.getHealth());
        assertFalse(alex.isAlive());
    }

    @Test
    void aPlayerNotAliveIsRefused() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer steve = host.join("Steve", false);
        assertEquals(List.of("Bro, you are already dead..."), host.type(steve, "/bite_tongue_ER"));
        assertEquals(20f, steve.getHealth());
    }
}
