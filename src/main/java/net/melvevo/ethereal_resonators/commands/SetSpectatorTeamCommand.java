/*
 * Lets game masters mark scoreboard teams as spectator teams in the overworld's WorldData, unmark
 * them, and list them. add and remove share execute, which differs only in the boolean it writes
 * with writeIsTeamASpectator. list asks readIsTeamASpectator about each current scoreboard team.
 * Confirmations show team names in each team's own colour.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class SetSpectatorTeamCommand {

    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("set_spectator_teams_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("add")
                        .then(Commands.argument("teamName", StringArgumentType.word())
                                .suggests(CommonSuggestionProvider::suggestNonSpectatorTeams)
                                .executes(ctx -> execute(ctx, true))))
                .then(Commands.literal("remove")
                        .then(Commands.argument("teamName", StringArgumentType.word())
                                .suggests(CommonSuggestionProvider::suggestSpectatorTeams)
                                .executes(ctx -> execute(ctx, false))))
                .then(Commands.literal("list")
                        .executes(SetSpectatorTeamCommand::executeList));
    }

    /// Helper method for both operations
    private static int execute(CommandContext<CommandSourceStack> context, boolean add) {
        CommandSourceStack source = context.getSource();
        MinecraftServer server = source.getServer();
        if (server == null) {
            source.sendFailure(Component.literal("Error: server instance is null."));
            return 0;
        }

        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }

        String teamName = StringArgumentType.getString(context, "teamName");
        Scoreboard scoreboard = server.getScoreboard();
        // The team must exist on the scoreboard, so an unknown name fails before any world data is
        // loaded or written.
        PlayerTeam team = scoreboard.getPlayerTeam(teamName);

        if (team == null) {
            source.sendFailure(Component.literal("Team '" + teamName + "' does not exist."));
            return 0;
        }

        WorldData WDI = WorldData.get(overworld);

        // The flag is set to the given value rather than toggled. Adding an already-marked team,
        // or removing an unmarked one, still succeeds and reports the change.
        WDI.writeIsTeamASpectator(teamName, add);

        ChatFormatting teamColor = team.getColor();
        // The add flag picks the verb, so add Blue produces Team 'Blue' added to spectator list,
        // with Blue in the team's colour.
        source.sendSuccess(() -> Component.literal("Team '")
                .append(Component.literal(teamName).withStyle(teamColor))
                .append(Component.literal("' " + (add ? "added to" : "removed from") + " spectator list.")), true);
        return 1;
    }

    private static int executeList(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        MinecraftServer server = source.getServer();
        if (server == null) {
            source.sendFailure(Component.literal("Error: server instance is null."));
            return 0;
        }

        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }

        WorldData WDI = WorldData.get(overworld);
        Scoreboard scoreboard = server.getScoreboard();

        List<PlayerTeam> spectatorTeams = new ArrayList<>();
        // Only teams currently on the scoreboard are checked, so a flag stored for a team that has
        // since been deleted never appears in the list.
        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            if (WDI.readIsTeamASpectator(team.getName())) {
                spectatorTeams.add(team);
            }
        }

        if (spectatorTeams.isEmpty()) {
            source.sendSuccess(() -> Component.literal("No spectator teams configured."), false);
        } else {
            MutableComponent message = Component.literal("Spectator teams: ");
            for (int i = 0; i < spectatorTeams.size(); i++) {
                PlayerTeam team = spectatorTeams.get(i);
                ChatFormatting teamColor = team.getColor();
                message.append(Component.literal(team.getName()).withStyle(teamColor));
                // A separator follows every name but the last, so three teams A, B and C print as
                // A, B, C with no trailing comma.
                if (i < spectatorTeams.size() - 1) {
                    message.append(Component.literal(", "));
                }
            }
            // The lambda captures the finished message, which is not changed after this point.
            source.sendSuccess(() -> message, false);
        }
        return 1;
    }
}
