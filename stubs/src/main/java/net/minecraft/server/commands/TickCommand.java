// Stand-in for Minecraft's vanilla /tick command (host not available here): freeze and unfreeze.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class TickCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only freeze and unfreeze are registered; vanilla /tick also has query, rate, step and
        // sprint.
        dispatcher.register(Commands.literal("tick")
                .requires(Commands.hasPermission(Commands.LEVEL_ADMINS))
                .then(Commands.literal("freeze").executes(context -> setFrozen(context.getSource(), true)))
                .then(Commands.literal("unfreeze").executes(context -> setFrozen(context.getSource(), false))));
    }

    private static int setFrozen(CommandSourceStack source, boolean frozen) {
        source.getServer().setTickFrozen(frozen);
        source.sendSuccess(() -> Component.literal(frozen ? "The game has been frozen" : "The game is running normally"), true);
        return 1;
    }
}
