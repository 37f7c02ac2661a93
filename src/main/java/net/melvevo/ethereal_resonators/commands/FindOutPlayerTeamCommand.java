/*
 * Provides find_out_player_team_ER, open at every permission level. It reports the scoreboard team
 * of an online player named by a single-word argument, with completions from
 * CommonSuggestionProvider.suggestOnlinePlayers. The reply colours the player and team names with
 * the team's colour, or shows the name in bold when the player has no team.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class FindOutPlayerTeamCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("find_out_player_team_ER")
            .requires(Commands.hasPermission(Commands.LEVEL_ALL))
            .then(Commands.argument("player", StringArgumentType.word())
                .suggests(CommonSuggestionProvider::suggestOnlinePlayers)
                .executes(FindOutPlayerTeamCommand::execute)
            );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        MinecraftServer server = source.getServer();

        String playerName = StringArgumentType.getString(context, "player");
        // The lookup covers only the server's current player list, so an offline or unknown name
        // fails with 0 and echoes the typed name back.
        ServerPlayer target = server.getPlayerList().getPlayerByName(playerName);
        if (target == null) {
            source.sendFailure(Component.literal("Player not found: " + playerName));
            return 0;
        }

        Scoreboard scoreboard = server.getScoreboard();
        PlayerTeam team = scoreboard.getPlayersTeam(target.getScoreboardName());
        // Having no team is a valid answer, so this branch reports success and returns 1 rather
        // than failing.
        if (team == null) {
            source.sendSuccess(() -> Component.literal("Player ")
                .append(Component.literal(playerName).withStyle(ChatFormatting.BOLD))
                .append(Component.literal(" is not on any team.")), false);
            return 1;
        }

        ChatFormatting teamColor = team.getColor();
        // The player name shown is the typed argument, not a name read back from the found player
        // object.
        source.sendSuccess(() -> Component.literal("Player ")
            .append(Component.literal(playerName).withStyle(teamColor))
            .append(Component.literal(" belongs to team "))
            .append(Component.literal(team.getName()).withStyle(teamColor)), false);

        return 1;
    }
}
