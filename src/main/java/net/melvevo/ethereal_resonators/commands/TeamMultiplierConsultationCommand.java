/*
 * Lets any permission level print each scoreboard team's multiplier from the overworld WorldData.
 * Unlike the hearts listing, all output goes through the command source's success and failure
 * feedback. That means it works from non-player sources such as the console, and no other player
 * is notified. It returns 0 when the server, the overworld or any team is missing, and 1 once the
 * list is sent.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class TeamMultiplierConsultationCommand {

    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("team_multiplier_consultation_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_ALL)) // usable by all players
                .executes(TeamMultiplierConsultationCommand::execute);
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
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

        WorldData worldData = WorldData.get(serverLevel);
        Scoreboard scoreboard = serverLevel.getScoreboard();

        // Get all teams from the scoreboard
        Collection<String> teamNames = scoreboard.getTeamNames();

        if (teamNames.isEmpty()) {
            // An empty scoreboard is reported as a failure with result 0.
            source.sendFailure(Component.literal("No teams found.").withStyle(ChatFormatting.GRAY));
            return 0;
        }

        // Header message
        Component message = Component.literal("Team Multipliers:").withStyle(ChatFormatting.GRAY);
        // sendSuccess takes a supplier. The false flag keeps this feedback from being relayed to
        // other operators.
        source.sendSuccess(() -> message, false);

        // Display each team's multiplier
        for (String teamName : teamNames) {
            // %.2f shows two decimals, so a multiplier of 1.5 prints as "1.50".
            String messageText = String.format("Team %s, has a multiplier of: %.2f", teamName, worldData.readTeamMultipliers(teamName));
            Component teamMessage = Component.literal(messageText).withStyle(ChatFormatting.GREEN);
            source.sendSuccess(() -> teamMessage, false);
        }

        return 1;
    }
}
