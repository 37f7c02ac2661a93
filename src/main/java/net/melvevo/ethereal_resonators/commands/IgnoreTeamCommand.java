/*
 * Lets a player's scoreboard team mark other teams as ignored (truces kept in the overworld's
 * WorldData), undo that, and list the result. The add and remove paths both resolve the overworld,
 * the caller's team and the target team, check the current truce state, update WorldData, reply to
 * the caller, and then send a yellow notice to every online player whose team WorldData flags as
 * spectator. The list path branches on that same flag: spectator callers see the truces of all
 * non-spectator teams, and other callers see only their own. Stored names whose team no longer
 * exists on the scoreboard are left out of every listing.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Set;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;

public class IgnoreTeamCommand {

    /**
     * Add and remove share one handler, told apart by a boolean, while list takes no argument.
     * LEVEL_ALL lets any source reach the handlers, which then require a team.
     * StringArgumentType.word() stops at a space, so a team name containing spaces cannot be typed
     * here.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("ignore_team_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_ALL))
                .then(Commands.literal("add")
                        .then(Commands.argument("teamName", StringArgumentType.word())
                                .suggests(CommonSuggestionProvider::suggestTruceAddTargets)
                                .executes(context -> executeAddRemove(context, true))))
                .then(Commands.literal("remove")
                        .then(Commands.argument("teamName", StringArgumentType.word())
                                .suggests(CommonSuggestionProvider::suggestTruceRemoveTargets)
                                .executes(context -> executeAddRemove(context, false))))
                .then(Commands.literal("list")
                        .executes(IgnoreTeamCommand::executeList));
    }

    /**
     * Any exception, such as the one getPlayerOrException throws for a console or command-block
     * source, becomes null. Those sources therefore get the same "must be on a team" failure as a
     * player with no team.
     */
    private static PlayerTeam getSourceTeam(CommandSourceStack source) {
        try {
            Player player = source.getPlayerOrException();
            net.minecraft.world.scores.Scoreboard scoreboard = source.getServer().getScoreboard();
            return scoreboard.getPlayersTeam(player.getScoreboardName());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Truce data is always read from the overworld's WorldData, so callers in any dimension share
     * one set of truces.
     */
    private static ServerLevel getOverworld(CommandSourceStack source) {
        MinecraftServer server = source.getServer();
        if (server == null) return null;
        return server.getLevel(ServerLevel.OVERWORLD);
    }

    private static int executeAddRemove(CommandContext<CommandSourceStack> context, boolean add) {
        CommandSourceStack source = context.getSource();

        ServerLevel overworld = getOverworld(source);
        if (overworld == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }

        PlayerTeam sourceTeam = getSourceTeam(source);
        if (sourceTeam == null) {
            source.sendFailure(Component.literal("You must be on a team to use this command."));
            return 0;
        }

        String targetName = StringArgumentType.getString(context, "teamName");
        net.minecraft.world.scores.Scoreboard scoreboard = source.getServer().getScoreboard();
        PlayerTeam targetTeam = scoreboard.getPlayerTeam(targetName);

        if (targetTeam == null) {
            source.sendFailure(Component.literal("Team '" + targetName + "' does not exist."));
            return 0;
        }

        // This runs after the existence check, so for a caller on team "red", "/ignore_team_ER add
        // red" fails here without touching WorldData.
        if (sourceTeam.getName().equals(targetName)) {
            source.sendFailure(Component.literal("You cannot ignore your own team."));
            return 0;
        }

        WorldData worldData = WorldData.get(overworld);
        String sourceName = sourceTeam.getName();

        if (add) {
            // Both the check and the change pass the caller's team first and the target second,
            // the same order remove uses. A repeated add or a remove with nothing to remove
            // returns 0 instead of succeeding silently.
            if (worldData.hasTruce(sourceName, targetName)) {
                source.sendFailure(Component.literal("You are already ignoring team '" + targetName + "'."));
                return 0;
            }
            worldData.addTruce(sourceName, targetName);
        } else {
            if (!worldData.hasTruce(sourceName, targetName)) {
                source.sendFailure(Component.literal("You are not ignoring team '" + targetName + "'."));
                return 0;
            }
            worldData.removeTruce(sourceName, targetName);
        }

        ChatFormatting sourceColor = sourceTeam.getColor();
        ChatFormatting targetColor = targetTeam.getColor();
        String verb = add ? "now ignoring" : "no longer ignoring";

        // The colours apply only to this reply. The false flag keeps the success message from
        // being echoed to server operators.
        source.sendSuccess(() -> Component.literal("Team ")
                .append(Component.literal(sourceName).withStyle(sourceColor))
                .append(Component.literal(" is " + verb + " team "))
                .append(Component.literal(targetName).withStyle(targetColor))
                .append(Component.literal(".")), false);

        // This plain-text copy carries no team colours, because notifySpectators styles the whole
        // line yellow.
        String announcement = "⚠ Team " + sourceName + " is " + verb + " team " + targetName + ".";
        notifySpectators(source, announcement);

        return 1;
    }

    private static int executeList(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        ServerLevel overworld = getOverworld(source);
        if (overworld == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }

        PlayerTeam sourceTeam = getSourceTeam(source);
        if (sourceTeam == null) {
            source.sendFailure(Component.literal("You must be on a team to use this command."));
            return 0;
        }

        WorldData worldData = WorldData.get(overworld);
        net.minecraft.world.scores.Scoreboard scoreboard = source.getServer().getScoreboard();
        // The caller's own spectator flag picks the view below, not any permission level.
        boolean isSpectator = worldData.readIsTeamASpectator(sourceTeam.getName());

        if (isSpectator) {
            // SPECTATOR MODE: Show all active truces between player teams
            MutableComponent message = Component.literal("Active truces:\n");
            boolean anyFound = false;

            for (PlayerTeam team : scoreboard.getPlayerTeams()) {
                // Spectator teams are never listed as ignoring anyone, but they may still show up
                // as targets of other teams.
                if (worldData.readIsTeamASpectator(team.getName())) continue;

                Set<String> ignored = worldData.getTruces(team.getName());
                // The filter drops stored names for teams that have since been removed. Because of
                // this, the getPlayerTeam lookups in the loop below are not null for these names.
                List<String> valid = ignored.stream()
                        .filter(n -> scoreboard.getPlayerTeam(n) != null)
                        .toList();

                if (valid.isEmpty()) continue;

                anyFound = true;
                message.append(Component.literal(team.getName()).withStyle(team.getColor()));
                message.append(Component.literal(" ignores: "));

                // A separator goes only between entries, so the names [a, b, c] print as "a, b, c"
                // with no trailing comma.
                for (int i = 0; i < valid.size(); i++) {
                    PlayerTeam target = scoreboard.getPlayerTeam(valid.get(i));
                    message.append(Component.literal(target.getName()).withStyle(target.getColor()));
                    if (i < valid.size() - 1) message.append(Component.literal(", "));
                }
                message.append(Component.literal("\n"));
            }

            // anyFound stays false when every non-spectator team's filtered list was empty, even
            // if stale names remain stored.
            if (!anyFound) {
                source.sendSuccess(() -> Component.literal("No active truces."), false);
            } else {
                source.sendSuccess(() -> message, false);
            }

        } else {
            // PLAYER MODE: Show what this specific team ignores
            Set<String> ignoredNames = worldData.getTruces(sourceTeam.getName());
            List<String> valid = ignoredNames.stream()
                    .filter(n -> scoreboard.getPlayerTeam(n) != null)
                    .toList();

            // An empty list still counts as success and returns 1, unlike the failures above.
            if (valid.isEmpty()) {
                source.sendSuccess(() -> Component.literal("You are not ignoring any teams."), false);
                return 1;
            }

            MutableComponent message = Component.literal("You are ignoring: ");
            for (int i = 0; i < valid.size(); i++) {
                PlayerTeam t = scoreboard.getPlayerTeam(valid.get(i));
                message.append(Component.literal(t.getName()).withStyle(t.getColor()));
                if (i < valid.size() - 1) message.append(Component.literal(", "));
            }
            source.sendSuccess(() -> message, false);
        }

        return 1;
    }

    /**
     * The server and overworld are looked up again here, and a missing one simply skips the notice
     * after the change has already been saved. A caller whose own team is a spectator team gets
     * both the reply and this notice.
     */
    private static void notifySpectators(CommandSourceStack source, String message) {
        MinecraftServer server = source.getServer();
        if (server == null) return;
        ServerLevel overworld = server.getLevel(ServerLevel.OVERWORLD);
        if (overworld == null) return;

        WorldData worldData = WorldData.get(overworld);
        net.minecraft.world.scores.Scoreboard scoreboard = server.getScoreboard();

        server.getPlayerList().getPlayers().forEach(player -> {
            PlayerTeam pt = scoreboard.getPlayersTeam(player.getScoreboardName());
            if (pt != null && worldData.readIsTeamASpectator(pt.getName())) {
                player.sendSystemMessage(Component.literal(message).withStyle(ChatFormatting.YELLOW));
            }
        });
    }
}
