package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class HelpCommandTest {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player = new ServerPlayer(server.overworld(), "Alex");
    private final CommandSourceStack source = new CommandSourceStack(server, server.overworld(), player, 0);

    private List<String> shown() {
        return player.shown.stream().map(s -> s.text().getString()).toList();
    }

    @Test
    void adminCategoryListsItsCommandsSortedUnderAHeader() throws CommandSyntaxException {
        server.getCommands().getDispatcher().register(HelpCommand.register());
        server.getCommands().getDispatcher().execute("help_ER admin", source);

        List<String> lines = shown();
        assertEquals("=== ADMIN COMMANDS ===", lines.getFirst());
        assertEquals(11, lines.size());
        assertEquals("begin_match_ER: begins the match", lines.get(1));
    }

    @Test
    void bareCommandShowsTheUserListAndUnknownCategoryIsRefused() throws CommandSyntaxException {
        server.getCommands().getDispatcher().register(HelpCommand.register());
        server.getCommands().getDispatcher().execute("help_ER", source);
        assertEquals("=== USER COMMANDS ===", shown().getFirst());
        assertEquals(". : Shortcut for the teammsg command", shown().get(1));

        assertThrows(CommandSyntaxException.class, () -> server.getCommands().getDispatcher().execute("help_ER moderator", source));
    }
}
