/*
 * Lets a gamemaster-level player privately list every scoreboard team's heart total from the
 * overworld WorldData, then tells every other online player that the check happened. execute
 * resolves the player, the server and the overworld in turn, returning 0 with a failure at the
 * first one missing. Nothing is printed or broadcast until the scoreboard is known to hold at
 * least one team.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class TeamHeartsConsultationCommand {

    /**
     * The node is named "team_hearts_consultation_ER" and takes no arguments; it needs the
     * gamemaster permission level.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("team_hearts_consultation_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)) // requires elevated permissions
                .executes(TeamHeartsConsultationCommand::execute);
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        // Ensure the command is executed by a player (for sending private messages)
        ServerPlayer commandPlayer;
        try {
            // A player is required because the list is sent with displayClientMessage to that
            // player rather than as source feedback.
            commandPlayer = source.getPlayerOrException();
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal("This command must be executed by a player."));
            return 0;
        }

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

        // With no teams the caller gets a gray notice and 0, and no broadcast is sent.
        if (teamNames.isEmpty()) {
            commandPlayer.displayClientMessage(Component.literal("No teams found.").withStyle(ChatFormatting.GRAY), false);
            return 0;
        }

        // Header message
        Component header = Component.literal("Team Hearts:").withStyle(ChatFormatting.GRAY);
        commandPlayer.displayClientMessage(header, false);

        // Display each team's heart value privately
        for (String teamName : teamNames) {
            // Team names come from the scoreboard, not WorldData, so every existing team is listed
            // with whatever readTeamHearts returns for it. %.1f keeps one decimal, so 3.14 shows
            // as "3.1".
            String messageText = String.format("Team %s, has %.1f hearts", teamName, worldData.readTeamHearts(teamName));
            Component message = Component.literal(messageText).withStyle(ChatFormatting.GREEN);
            commandPlayer.displayClientMessage(message, false);
        }

        // Notify all other players that the player checked the hearts
        Component message = Component.literal(commandPlayer.getName().getString() + " consulted how many hearts each team has!")
                .withStyle(ChatFormatting.GREEN);

        // The caller is skipped by reference comparison. The announcement is sent only after the
        // full list has been shown to the caller.
        for (ServerPlayer player : minecraftServer.getPlayerList().getPlayers()) {
            if (player == commandPlayer) continue; // Avoid spamming themselves
            player.sendSystemMessage(message);
        }

        // The result is 1 whenever the list was printed, however many other players received the
        // notice.
        return 1;
    }
}
