/*
 * Lets game masters maintain per-team leader lists kept in the overworld's WorldData. add and
 * remove look up an online player by name and find the scoreboard team that player is currently
 * on. They then pass that team name and the typed player name to addTeamLeader or
 * removeTeamLeader. list walks every scoreboard team and prints its leaders in the team's colour.
 * Each executor returns 1 for success and 0 for failure.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Set;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class SetLeaderCommand {

    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("set_leader_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("add")
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(CommonSuggestionProvider::suggestNonLeaders)
                                .executes(ctx -> addLeader(ctx, StringArgumentType.getString(ctx, "player")))
                        )
                )
                .then(Commands.literal("remove")
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(CommonSuggestionProvider::suggestLeaders)
                                .executes(ctx -> removeLeader(ctx, StringArgumentType.getString(ctx, "player")))
                        )
                )
                .then(Commands.literal("list")
                        .executes(SetLeaderCommand::listLeaders)
                );
    }

    private static int addLeader(CommandContext<CommandSourceStack> ctx, String playerName) throws CommandSyntaxException {
        CommandSourceStack source = ctx.getSource();
        MinecraftServer server = source.getServer();
        ServerLevel overworld = source.getServer().getLevel(Level.OVERWORLD);
        if (overworld == null) return 0;

        WorldData WDI = WorldData.get(overworld);

        // Only players who are online are found by name, so an offline player cannot be added, and
        // the failure message repeats what was typed.
        ServerPlayer target = server.getPlayerList().getPlayerByName(playerName);
        if (target == null) {
            source.sendFailure(Component.literal("Player not found: " + playerName));
            return 0;
        }

        Scoreboard scoreboard = server.getScoreboard();
        // The team comes from the player's current scoreboard membership. After the player
        // switches teams, the same name is filed under the new team.
        PlayerTeam team = scoreboard.getPlayersTeam(target.getScoreboardName());

        if (team == null) {
            source.sendFailure(Component.literal("Player '" + playerName + "' is not on any team."));
            return 0;
        }

        String teamName = team.getName();
        // The typed playerName is stored rather than the target's scoreboard name, paired with the
        // team just resolved.
        WDI.addTeamLeader(teamName, playerName);

        // Passing true to sendSuccess also broadcasts the change to other operators.
        source.sendSuccess(() -> Component.literal("Added " + playerName + " as leader of " + teamName + "."), true);
        return 1;
    }

    private static int removeLeader(CommandContext<CommandSourceStack> ctx, String playerName) throws CommandSyntaxException {
        CommandSourceStack source = ctx.getSource();
        MinecraftServer server = source.getServer();
        ServerLevel overworld = source.getServer().getLevel(Level.OVERWORLD);
        if (overworld == null) return 0;

        WorldData WDI = WorldData.get(overworld);

        ServerPlayer target = server.getPlayerList().getPlayerByName(playerName);
        if (target == null) {
            source.sendFailure(Component.literal("Player not found: " + playerName));
            return 0;
        }

        Scoreboard scoreboard = server.getScoreboard();
        // Removal resolves the team the same way add does, from the player's present team. It
        // therefore edits that team's list, not one the name was added to while on an earlier
        // team.
        PlayerTeam team = scoreboard.getPlayersTeam(target.getScoreboardName());
        if (team == null) {
            source.sendFailure(Component.literal("Player '" + playerName + "' is not on any team."));
            return 0;
        }

        String teamName = team.getName();
        WDI.removeTeamLeader(teamName, playerName);

        source.sendSuccess(() -> Component.literal("Removed " + playerName + " as leader of " + teamName + "."), true);
        return 1;
    }

    private static int listLeaders(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        MinecraftServer server = source.getServer();
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) return 0;

        WorldData WDI = WorldData.get(overworld);

        Scoreboard scoreboard = server.getScoreboard();
        Collection<PlayerTeam> allTeams = scoreboard.getPlayerTeams();

        // With no teams at all, one notice is sent and the command still counts as a success.
        if (allTeams.isEmpty()) {
            source.sendSuccess(() -> Component.literal("No teams found."), false);
            return 1;
        }

        for (PlayerTeam team : allTeams) {
            Set<String> leaders = WDI.getTeamLeaders(team.getName());
            // An empty leader set is shown as Everyone. Otherwise the names are joined, so leaders
            // {a, b} on team red print as red: a, b.
            String display = leaders.isEmpty() ? "Everyone" : String.join(", ", leaders);

            ChatFormatting color = team.getColor();
            // A team colour can be null, or a formatting code such as bold that is not a colour.
            // Both cases fall back to white.
            if (color == null || !color.isColor()) color = ChatFormatting.WHITE;

            // The sendSuccess lambda can only capture an effectively final variable, and color may
            // be reassigned above, hence this copy.
            ChatFormatting finalColor = color;
            String line = team.getName() + ": " + display;

            source.sendSuccess(() -> Component.literal(line).withStyle(finalColor), false);
        }

        return 1;
    }
}
