/*
 * Tests help_ER, which prints a header and then one line per command for the chosen category, with
 * the user category as the default. An unknown category is rejected by Brigadier before the
 * command runs.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpCommandTest {
    @TempDir
    Path world;

    @Test
    void adminCategoryListsItsCommandsSortedUnderAHeader() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer player = host.join("Alex", false);

        List<String> lines = host.type(player, "/help_ER admin");
        assertEquals("=== ADMIN COMMANDS ===", lines.getFirst());
        // The admin list is the header followed by ten command lines, sorted so begin_match_ER
        // comes first.
        assertEquals(11, lines.size());
        assertEquals("begin_match_ER: begins the match", lines.get(1));

        List<String> user = host.type(player, "/help_ER");
        assertEquals("=== USER COMMANDS ===", user.getFirst());
        assertEquals(". : Shortcut for the teammsg command", user.get(1));
        // Brigadier's error points at position 8, the first character after help_ER and the space.
        assertEquals(List.of("Incorrect argument for command (position 8 in 'help_ER >>moderator')"), host.type(player, "/help_ER moderator"));
    }
}
