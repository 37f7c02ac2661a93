/*
 * Gives game masters two controls over the server pause kept in the overworld's WorldData.
 * stop_current ends an active pause at once by handing the current wall-clock time to
 * ServerEventHandler.endPause. set_next stores a start offset and a length, both in minutes, with
 * writeNextPauseData. Both resolve the server and overworld first and fail with 0 if either is
 * missing.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.melvevo.ethereal_resonators.event.ServerEventHandler;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class SetPauseCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("set_pause_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("stop_current")
                        .executes(SetPauseCommand::executeStopPause)
                )
                .then(Commands.literal("set_next")
                        .then(Commands.argument("in_minutes", IntegerArgumentType.integer(1))
                                .then(Commands.argument("duration_minutes", IntegerArgumentType.integer(1))
                                        .executes(SetPauseCommand::executeSetNext)
                                )
                        )
                );
    }

    private static int executeStopPause(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        MinecraftServer minecraftServer = source.getServer();

        if (minecraftServer == null) {
            source.sendFailure(Component.literal("Error: server instance is null."));
            return 0;
        }

        ServerLevel overworldLevel = minecraftServer.getLevel(Level.OVERWORLD);
        if (overworldLevel == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }

        WorldData WDI = WorldData.get(overworldLevel);

        // Ending a pause is allowed only while isServerFrozen reports true. Otherwise the command
        // fails without calling endPause.
        if (!WDI.isServerFrozen()) {
            source.sendFailure(Component.literal("Error: server is not paused."));
            return 0;
        }

        // System.currentTimeMillis supplies the end moment as epoch milliseconds for endPause.
        ServerEventHandler.endPause(WDI, overworldLevel, System.currentTimeMillis());
        source.sendSuccess(() -> Component.literal("Current pause is over"), true);

        return 1;
    }

    private static int executeSetNext(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        MinecraftServer minecraftServer = source.getServer();

        if (minecraftServer == null) {
            source.sendFailure(Component.literal("Error: server instance is null."));
            return 0;
        }

        ServerLevel serverLevel = minecraftServer.getLevel(Level.OVERWORLD);
        if (serverLevel == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }
        WorldData WDI = WorldData.get(serverLevel);

        var inMinutes = IntegerArgumentType.getInteger(context, "in_minutes");
        var durationMinutes = IntegerArgumentType.getInteger(context, "duration_minutes");

        // The minute counts pass straight through: set_next 10 5 stores 10 and 5 and reports a
        // pause starting in 10 minutes and lasting 5.
        WDI.writeNextPauseData(inMinutes, durationMinutes);
        source.sendSuccess(() -> Component.literal(
                "Next pause scheduled: starts in " + inMinutes + " minute(s), lasts " + durationMinutes + " minute(s)."
        ), true);
        return 1;
    }

}
