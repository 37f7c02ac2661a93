/*
 * Starts the mod on a fresh server in a temporary world and checks what start-up leaves behind:
 * the commands in the dispatcher, the resonator item and entity type in the built-in registries,
 * the version string, two overworld game rules and the world spawn height.
 */
package net.melvevo.ethereal_resonators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @TempDir
    Path world;

    @Test
    void hostLoadsTheModRegistersItsContentAndCommandsAndStartsTheServer() throws Exception {
        TestHost host = new TestHost(world);

        var root = host.server.getCommands().getDispatcher().getRoot();
        // getChild gives null for a name with no node under the root, so passing the name as the
        // message tells which command is missing.
        for (String command : new String[]{"begin_match_ER", "manifest_at_ER", "help_ER", ".", "ignore_team_ER",
                "team_hearts_consultation_ER", "transfer_ER", "who_gets_my_life_force_ER"}) {
            assertNotNull(root.getChild(command), command);
        }
        assertTrue(BuiltInRegistries.ITEM.containsKey(Identifier.fromNamespaceAndPath("ethereal_resonators", "ethereal_resonator")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(Identifier.fromNamespaceAndPath("ethereal_resonators", "ethereal_resonator_mob")));
        assertEquals("1.0.0", EtherealResonatorsMod.VERSION);

        // No command is typed before these reads, so the rules must already be true and the spawn
        // at height 64 right after start-up.
        GameRules rules = host.server.overworld().getGameRules();
        assertTrue(rules.get(GameRules.KEEP_INVENTORY));
        assertTrue(rules.get(GameRules.IMMEDIATE_RESPAWN));
        assertEquals(64, host.server.overworld().getRespawnData().globalPos().pos().getY());
    }
}
