package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

/**
 * Provides custom tab-completion suggestion providers for command arguments.
 */
public class CommonSuggestionProvider {

    /**
     * Provides tab-completion suggestions for names of tracked entities in your team.
     * It just throws them out in a first-comes, first-served list.
     * @param context  The command context containing the source.
     * @param builder  The SuggestionsBuilder to populate with suggestions.
     * @return         A CompletableFuture with suggestions.
     */
    public static CompletableFuture<Suggestions> suggestTeamEntities(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // A non-player source makes getPlayerOrException throw, and any other failure here is
        // swallowed too, so tab completion only ends up with whatever was gathered before the
        // failure.
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Team playerTeam = serverPlayer.getTeam();
            // A player with no team gets no suggestions; the builder is returned empty.
            if (playerTeam != null){
                CommandSourceStack source = context.getSource();
                MinecraftServer minecraftServer = source.getServer();
                if (minecraftServer == null){
                    source.sendFailure(Component.literal("Error: server instance is null."));
                    return builder.buildFuture();
                }
                ServerLevel serverLevel = minecraftServer.getLevel(Level.OVERWORLD);
                if (serverLevel == null) {
                    source.sendFailure(Component.literal("Error: overworld level is null."));
                    return builder.buildFuture();
                }
                // Entity stats always come from the overworld's WorldData, whatever dimension the
                // player is in.
                WorldData WDI = WorldData.get(serverLevel);

                // Iterate through all entities and their stats
                Map<UUID, WorldData.EntityStats> entityStatsMap = WDI.getAllEntityStats();
                // Entities match by comparing the stored team string with the current team name,
                // so an entity whose stored team differs is never offered. The order follows the
                // map's iteration order.
                for (WorldData.EntityStats stats : entityStatsMap.values()) {
                    // Check if the entity's team matches the player's team
                    if (playerTeam.getName().equals(stats.team())) {
                        // Suggest the entity's name
                        builder.suggest(stats.name());
                    }

                }
            }
        } catch (Exception e) {
        }
        return builder.buildFuture();
    }

    /**
     * Provides tab-completion suggestions for online players in the current server.
     * @param context  The command context containing the source.
     * @param builder  The SuggestionsBuilder to populate with suggestions.
     * @return         A CompletableFuture with suggestions.
     */
    public static CompletableFuture<Suggestions> suggestOnlinePlayers(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        CommandSourceStack source = context.getSource();
        MinecraftServer server = source.getServer();

        // Without a server there are no players to list, so empty suggestions are returned.
        if (server == null) {
            return builder.buildFuture();
        }

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            builder.suggest(player.getGameProfile().name());
        }

        return builder.buildFuture();
    }

    /**
     * Provides tab-completion suggestions for team names.
     * @param context  The command context containing the source.
     * @param builder  The SuggestionsBuilder to populate with suggestions.
     * @return         A CompletableFuture with suggestions.
     */
    public static CompletableFuture<Suggestions> suggestTeamNames(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // Lists every scoreboard team, spectator-only teams included; suggestNonSpectatorTeams
        // gives the filtered list.
        Scoreboard scoreboard = context.getSource().getServer().getScoreboard();
        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            builder.suggest(team.getName());
        }
        return builder.buildFuture();
    }

    /**
     * Provides tab-completion suggestions for kit names.
     * @param context  The command context containing the source.
     * @param builder  The SuggestionsBuilder to populate with suggestions.
     * @return         A CompletableFuture with suggestions.
     */
    public static CompletableFuture<Suggestions> suggestKitNames(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        ServerLevel overworld = context.getSource().getServer().getLevel(Level.OVERWORLD);
        // With the overworld loaded, names come from getKitNames(); otherwise the static KIT_NAMES
        // list is used. SharedSuggestionProvider.suggest keeps only names matching what has been
        // typed so far.
        List<String> names = overworld != null ? GetKitItemsCommand.getKitNames()
                : GetKitItemsCommand.KIT_NAMES;
        return SharedSuggestionProvider.suggest(names, builder);
    }

    /**
     * Provides tab-completion suggestions for canGetKit gamerule values.
     * @param context  The command context containing the source.
     * @param builder  The SuggestionsBuilder to populate with suggestions.
     * @return         A CompletableFuture with suggestions.
     */
    public static CompletableFuture<Suggestions> suggestCanGetKitGamerules(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // Fixed set of canGetKit values, suggested in this order.
        builder.suggest("true");
        builder.suggest("requireTeam");
        builder.suggest("singleUse");
        builder.suggest("false");
        return builder.buildFuture();
    }

    /**
     * Shared provider: team names eligible to play (excludes spectator-only teams).
     */
    public static CompletableFuture<Suggestions> suggestNonSpectatorTeams(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        Scoreboard scoreboard = context.getSource().getServer().getScoreboard();
        ServerLevel overworld = context.getSource().getServer().getLevel(Level.OVERWORLD);
        // Without the overworld there is no WorldData to tell spectator teams apart, so nothing is
        // suggested.
        if (overworld == null) return builder.buildFuture();
        WorldData WDI = WorldData.get(overworld);
        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            if (!WDI.readIsTeamASpectator(team.getName())) {
                builder.suggest(team.getName());
            }
        }
        return builder.buildFuture();
    }

    /**
     * Shared provider: spectator-only teams.
     */
    public static CompletableFuture<Suggestions> suggestSpectatorTeams(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        Scoreboard scoreboard = context.getSource().getServer().getScoreboard();
        ServerLevel overworld = context.getSource().getServer().getLevel(Level.OVERWORLD);
        if (overworld == null) return builder.buildFuture();
        WorldData WDI = WorldData.get(overworld);
        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            if (WDI.readIsTeamASpectator(team.getName())) {
                builder.suggest(team.getName());
            }
        }
        return builder.buildFuture();
    }

    /**
     * Shared provider: non-spectator teams that the caller can still add to a truce
     * (excludes own team, spectators, and teams already in truce).
     */
    public static CompletableFuture<Suggestions> suggestTruceAddTargets(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        Scoreboard scoreboard = context.getSource().getServer().getScoreboard();
        ServerLevel overworld = context.getSource().getServer().getLevel(Level.OVERWORLD);
        if (overworld == null) return builder.buildFuture();
        WorldData WDI = WorldData.get(overworld);
        // A non-player source throws from getPlayerOrException and gets no suggestions.
        try {
            Player player = context.getSource().getPlayerOrException();
            PlayerTeam sourceTeam = scoreboard.getPlayersTeam(player.getScoreboardName());
            // A caller with no team gets a null name, so the own-team and truce filters below let
            // every non-spectator team through.
            String sourceName = sourceTeam != null ? sourceTeam.getName() : null;
            for (PlayerTeam team : scoreboard.getPlayerTeams()) {
                String name = team.getName();
                if (WDI.readIsTeamASpectator(name)) continue;
                // name.equals(null) is false, so this skip only applies when the caller has a
                // team.
                if (name.equals(sourceName)) continue;
                if (sourceName != null && WDI.hasTruce(sourceName, name)) continue;
                builder.suggest(name);
            }
        } catch (Exception ignored) {
        }
        return builder.buildFuture();
    }

    /**
     * Shared provider: team names currently in a truce with the caller's team.
     */
    public static CompletableFuture<Suggestions> suggestTruceRemoveTargets(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        Scoreboard scoreboard = context.getSource().getServer().getScoreboard();
        ServerLevel overworld = context.getSource().getServer().getLevel(Level.OVERWORLD);
        if (overworld == null) return builder.buildFuture();
        WorldData WDI = WorldData.get(overworld);
        try {
            Player player = context.getSource().getPlayerOrException();
            PlayerTeam sourceTeam = scoreboard.getPlayersTeam(player.getScoreboardName());
            // A caller outside any team has no truces to remove.
            if (sourceTeam == null) return builder.buildFuture();
            for (String ally : WDI.getTruces(sourceTeam.getName())) {
                // Only truce partners that still exist on the scoreboard are offered. Names stored
                // in WorldData for teams that are gone are hidden.
                if (scoreboard.getPlayerTeam(ally) != null) {
                    builder.suggest(ally);
                }
            }
        } catch (Exception ignored) {
        }
        return builder.buildFuture();
    }

    /**
     * Provides tab-completion suggestions for online players who are in a team but not one of its leaders.
     * @param context  The command context containing the source.
     * @param builder  The SuggestionsBuilder to populate with suggestions.
     * @return         A CompletableFuture with suggestions.
     */
    public static CompletableFuture<Suggestions> suggestNonLeaders(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        CommandSourceStack source = context.getSource();
        MinecraftServer server = source.getServer();
        if (server == null) {
            return builder.buildFuture();
        }
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            return builder.buildFuture();
        }
        WorldData WDI = WorldData.get(overworld);
        Scoreboard scoreboard = server.getScoreboard();

        // Only online players are considered, so offline team members never appear.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PlayerTeam team = scoreboard.getPlayersTeam(player.getScoreboardName());
            // Players without a team are counted as neither leaders nor non-leaders, so they are
            // left out.
            if (team == null) {
                continue;
            }
            Set<String> leaders = WDI.getTeamLeaders(team.getName());
            // The team is found by scoreboard name, but leadership is checked by
            // getName().getString(), the same key isLeader uses.
            if (!leaders.contains(player.getName().getString())) {
                builder.suggest(player.getName().getString());
            }
        }

        return builder.buildFuture();
    }

    /**
     * Provides tab-completion suggestions for online players who are leaders of their team.
     * @param context  The command context containing the source.
     * @param builder  The SuggestionsBuilder to populate with suggestions.
     * @return         A CompletableFuture with suggestions.
     */
    public static CompletableFuture<Suggestions> suggestLeaders(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        CommandSourceStack source = context.getSource();
        MinecraftServer server = source.getServer();
        if (server == null) {
            return builder.buildFuture();
        }
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            return builder.buildFuture();
        }
        WorldData WDI = WorldData.get(overworld);
        Scoreboard scoreboard = server.getScoreboard();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PlayerTeam team = scoreboard.getPlayersTeam(player.getScoreboardName());
            if (team == null) {
                continue;
            }
            Set<String> leaders = WDI.getTeamLeaders(team.getName());
            if (leaders.contains(player.getName().getString())) {
                builder.suggest(player.getName().getString());
            }
        }

        return builder.buildFuture();
    }

    /**
     * Returns whether the command source is a team leader.
     * @param source CommandSourceStack being used for the command.
     * @return true if the source player leads their team, false otherwise.
     */
    public static boolean isLeader(CommandSourceStack source) {
        // Any failure, including a non-player source, counts as not a leader. Because requires()
        // predicates call this, the command is then hidden instead of raising an error.
        try {
            Player player = source.getPlayerOrException();
            MinecraftServer server = source.getServer();
            if (server == null) {
                return false;
            }
            ServerLevel overworld = server.getLevel(Level.OVERWORLD);
            if (overworld == null) {
                return false;
            }
            Scoreboard scoreboard = server.getScoreboard();
            PlayerTeam team = scoreboard.getPlayersTeam(player.getScoreboardName());

            if (team == null) {
                return false;
            }

            WorldData WDI = WorldData.get(overworld);

            return WDI.isLeader(team.getName(), player.getName().getString());
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Helper method to resync the command tree to players.
     * Needed to update suggestions for tab completion.
     * @param server Vital MinecraftServer instance, used to update command source.
     */
    public static void resyncCommands(MinecraftServer server){
        // Resending the command tree makes each player's requires() checks, such as isLeader, run
        // again. Call this after team or leadership changes, or clients keep the old tree.
        server.getPlayerList().getPlayers().forEach((player) -> {
            server.getCommands().sendCommands(player);
        });
    }
}
