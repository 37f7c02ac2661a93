/*
 * Makes "." plus free text a shortcut for the vanilla teammsg command. The text is passed back
 * through the server's command dispatcher with the original source, so teammsg handles sender
 * identity and delivery. A source that is not a player sends nothing but still gets result 1.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class TeamMessageShortcutCommand {

    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal(".")
                .requires(Commands.hasPermission(Commands.LEVEL_ALL)) // usable by all players
                .then(Commands.argument("message", StringArgumentType.greedyString())
                        .executes(TeamMessageShortcutCommand::execute));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // greedyString takes the rest of the input, spaces included, so the whole sentence becomes
        // the message.
        String message = StringArgumentType.getString(context, "message");

        // Forward the message to the vanilla teammsg command
        if (source.getEntity() instanceof ServerPlayer player) {
            MinecraftServer minecraftServer = player.level().getServer();
            if (minecraftServer == null) {
                return 0;
            }

            // Reusing the caller's source keeps them as the sender; the dispatcher's result is not
            // checked.
            minecraftServer.getCommands().performPrefixedCommand(source, "teammsg " + message);
        }

        // This is reached both after forwarding and when the source was not a player.
        return 1;
    }
}
