/*
 * Implements the dont_bother_ER command, which lets a team leader add, remove and list the teams
 * their team is not bothering, with the pairs kept in the overworld's WorldData. Brigadier routes
 * add and remove to executeAddRemove and list to executeList. Both handlers first resolve the
 * overworld and the caller's team, and stop with a failure and return 0 if either is missing. A
 * successful add or remove is sent to the caller, repeated to every online player on a team that
 * WorldData marks as spectator, and recorded through MatchLogger.
 */
package net.melvevo.ethereal_resonators.commands;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Set;

import net.melvevo.ethereal_resonators.MatchLogger;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class DontBotherCommand {
    /**
     * Builds the command tree. The root needs permission level LEVEL_ALL plus
     * CommonSuggestionProvider.isLeader, and each child node repeats the isLeader requirement, so
     * non-leaders see no completions at any depth.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("dont_bother_ER")
            .requires(source -> Commands.hasPermission(Commands.LEVEL_ALL).test(source) && CommonSuggestionProvider.isLeader(source))
            .then(Commands.literal("add")
                .requires(CommonSuggestionProvider::isLeader)
                .then(Commands.argument("teamName", StringArgumentType.word())
                    .requires(CommonSuggestionProvider::isLeader)
                    .suggests(CommonSuggestionProvider::suggestTruceAddTargets)
                    .executes(ctx -> executeAddRemove(ctx, true))
                )
            )
            .then(Commands.literal("remove")
                .requires(CommonSuggestionProvider::isLeader)
                .then(Commands.argument("teamName", StringArgumentType.word())
                    .requires(CommonSuggestionProvider::isLeader)
                    .suggests(CommonSuggestionProvider::suggestTruceRemoveTargets)
                    .executes(ctx -> executeAddRemove(ctx, false))
                )
            )
            .then(Commands.literal("list")
                .requires(CommonSuggestionProvider::isLeader)
                .executes(DontBotherCommand::executeList)
            )
        ;
    }

    /**
     * Returns the caller's scoreboard team, or null when the source is not a player
     * (getPlayerOrException throws) or the player has no team. Callers treat both cases the same
     * way.
     */
    private static PlayerTeam getSourceTeam(CommandSourceStack source) {
        try {
            ServerPlayer player = source.getPlayerOrException();
            Scoreboard scoreboard = source.getServer().getScoreboard();
            return scoreboard.getPlayersTeam(player.getScoreboardName());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the source has no server, otherwise whatever getLevel gives for the
     * overworld key. Callers null-check the result before reading WorldData from it.
     */
    private static ServerLevel getOverworld(CommandSourceStack source) {
        MinecraftServer server = source.getServer();
        if (server == null) return null;
        return server.getLevel(Level.OVERWORLD);
    }

    /**
     * Shared handler for add (add true) and remove (add false). It checks the caller's team, that
     * the target exists and that it is not the caller's own team. An add of an existing pair, or a
     * remove of an absent one, fails with 0 and changes nothing. Otherwise it writes the change,
     * announces it and logs it, then returns 1.
     */
    private static int executeAddRemove(CommandContext<CommandSourceStack> context, boolean add) {
        CommandSourceStack source = context.getSource();
        ServerLevel overworldLevel = getOverworld(source);
        if (overworldLevel == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }

        PlayerTeam sourceTeam = getSourceTeam(source);
        if (sourceTeam == null) {
            source.sendFailure(Component.literal("You must be on a team to use this command."));
            return 0;
        }

        String targetName = StringArgumentType.getString(context, "teamName");
        Scoreboard scoreboard = source.getServer().getScoreboard();
        // getPlayerTeam looks a team up by its own name, unlike getPlayersTeam above, which finds
        // the team that holds a given member.
        PlayerTeam targetTeam = scoreboard.getPlayerTeam(targetName);
        if (targetTeam == null) {
            source.sendFailure(Component.literal("Team '" + targetName + "' does not exist."));
            return 0;
        }

        // Compared by name because targetTeam was resolved from that same string, so this blocks a
        // team from naming itself.
        if (sourceTeam.getName().equals(targetName)) {
            source.sendFailure(Component.literal("You cannot bother your own team."));
            return 0;
        }

        // The caller's team name is always passed first and the target second to hasTruce,
        // addTruce and removeTruce.
        WorldData WDI = WorldData.get(overworldLevel);
        String sourceName = sourceTeam.getName();

        if (add) {
            if (WDI.hasTruce(sourceName, targetName)) {
                source.sendFailure(Component.literal("You are already not bothering team '" + targetName + "'."));
                return 0;
            }
            WDI.addTruce(sourceName, targetName);
        } else {
            if (!WDI.hasTruce(sourceName, targetName)) {
                source.sendFailure(Component.literal("You are not bothering team '" + targetName + "'."));
                return 0;
            }
            WDI.removeTruce(sourceName, targetName);
        }

        // The verb describes the state after the change, so an add reads, for example, "Team red
        // is no longer bothering team blue." Each team name is shown in its own team colour.
        ChatFormatting sourceColor = sourceTeam.getColor();
        ChatFormatting targetColor = targetTeam.getColor();
        String verb = add ? "no longer bothering" : "now bothering";

        MutableComponent announcement = Component.literal("Team ")
            .append(Component.literal(sourceName).withStyle(sourceColor))
            .append(Component.literal(" is " + verb + " team "))
            .append(Component.literal(targetName).withStyle(targetColor))
            .append(Component.literal("."));

        // The false flag keeps this from being broadcast to operators as command feedback.
        // Spectators are reached separately by the next call.
        source.sendSuccess(() -> announcement, false);
        notifySpectators(source, announcement);

        // MatchLogger payload: from is the caller's team and to is the target. The type is
        // notBotheringStart for an add and notBotheringStop for a remove.
        JsonObject data = new JsonObject();
        data.addProperty("from", sourceName);
        data.addProperty("to", targetName);
        String type = add ? "notBotheringStart" : "notBotheringStop";
        MatchLogger.recordEvent(type, data, overworldLevel);
        return 1;
    }

    /**
     * A caller on a spectator team sees the truces of every non-spectator team; any other caller
     * sees only their own team's. In both views, names with no matching team on the scoreboard are
     * filtered out before output, so a stale entry never prints.
     */
    private static int executeList(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel overworldLevel = getOverworld(source);
        if (overworldLevel == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }

        PlayerTeam sourceTeam = getSourceTeam(source);
        if (sourceTeam == null) {
            source.sendFailure(Component.literal("You must be on a team to use this command."));
            return 0;
        }

        WorldData WDI = WorldData.get(overworldLevel);
        Scoreboard scoreboard = source.getServer().getScoreboard();
        boolean isSpectator = WDI.readIsTeamASpectator(sourceTeam.getName());

        if (isSpectator) {
            MutableComponent message = Component.literal("Active truces:\n");
            boolean anyFound = false;

            // Spectator teams are skipped as holders, and a team whose filtered set is empty adds
            // no line. anyFound stays false only when every team was skipped this way, and that
            // case selects the "No active truces." reply.
            for (PlayerTeam team : scoreboard.getPlayerTeams()) {
                if (WDI.readIsTeamASpectator(team.getName())) continue;

                Set<String> notBothering = WDI.getTruces(team.getName());
                List<String> valid = notBothering.stream()
                    .filter(n -> scoreboard.getPlayerTeam(n) != null)
                    .toList();

                if (valid.isEmpty()) continue;
                anyFound = true;

                message.append(Component.literal(team.getName()).withStyle(team.getColor()));
                message.append(Component.literal(" doesn't bother: "));
                // A comma follows every name except the last. For valid = [blue, green], it
                // appends "blue, " then "green", giving "red doesn't bother: blue, green".
                for (int i = 0; i < valid.size(); i++) {
                    PlayerTeam target = scoreboard.getPlayerTeam(valid.get(i));
                    if (target != null) {
                        message.append(Component.literal(target.getName()).withStyle(target.getColor()));
                        if (i < valid.size() - 1) {
                            message.append(Component.literal(", "));
                        }
                    }
                }
                // Each team's entry ends with a newline, so the final message carries a trailing
                // one.
                message.append(Component.literal("\n"));
            }
            if (!anyFound) {
                source.sendSuccess(() -> (Component.literal("No active truces.")), false);
            } else {
                source.sendSuccess(() -> message, false);
            }
        } else {
            Set<String> notBotheredNames = WDI.getTruces(sourceTeam.getName());
            List<String> valid = notBotheredNames.stream()
                .filter(n -> scoreboard.getPlayerTeam(n) != null)
                .toList();

            // An empty filtered set returns success early with a fixed sentence instead of an
            // empty list.
            if (valid.isEmpty()) {
                source.sendSuccess(() -> (Component.literal("You are bothering all teams.")), false);
                return 1;
            }

            MutableComponent message = Component.literal("You are not bothering: ");

            for (int i = 0; i < valid.size(); i++) {
                PlayerTeam t = scoreboard.getPlayerTeam(valid.get(i));
                if (t != null) {
                    message.append(Component.literal(t.getName()).withStyle(t.getColor()));
                    if (i < valid.size() - 1) {
                        message.append(Component.literal(", "));
                    }
                }
            }
            source.sendSuccess(() -> message, false);
        }
        return 1;
    }

    /**
     * Sends the message to each online player whose team WorldData marks as spectator. Teamless
     * players are skipped, and a missing server or overworld sends nothing at all.
     */
    private static void notifySpectators(CommandSourceStack source, MutableComponent message) {
        MinecraftServer server = source.getServer();
        if (server == null) return;

        ServerLevel overworldLevel = server.getLevel(Level.OVERWORLD);
        if (overworldLevel == null) return;

        WorldData WDI = WorldData.get(overworldLevel);
        Scoreboard scoreboard = server.getScoreboard();

        server.getPlayerList().getPlayers().forEach((player) -> {
            PlayerTeam pt = scoreboard.getPlayersTeam(player.getScoreboardName());
            if (pt != null && WDI.readIsTeamASpectator(pt.getName())) {
                player.sendSystemMessage(message);
            }
        });
    }
}
