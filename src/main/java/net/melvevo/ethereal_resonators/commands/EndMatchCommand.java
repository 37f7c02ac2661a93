/*
 * Provides end_match_ER, an operator-level command (LEVEL_GAMEMASTERS) that ends the running
 * match. It passes the overworld's WorldData, the overworld and the online player list to
 * ServerEventHandler.endMatch. It returns 0 with a failure message when the server or overworld is
 * missing or no match is running.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.melvevo.ethereal_resonators.event.ServerEventHandler;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class EndMatchCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("end_match_ER")
            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .executes(EndMatchCommand::execute);
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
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
        // A stored match start time of 0 is read as "no match started", so endMatch is reached
        // only when the value is non-zero.
        if( WDI.readMatchStartTime() == 0 ) {
            source.sendFailure(Component.literal("Error: no ongoing match to be ended."));
            return 0;
        }

        // Only players online at this moment are handed to endMatch.
        List<ServerPlayer> players = minecraftServer.getPlayerList().getPlayers();

        ServerEventHandler.endMatch(WDI, overworldLevel, players);
        return 1;
    }
}
