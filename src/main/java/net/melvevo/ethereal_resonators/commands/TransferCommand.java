/*
 * Lets a team leader start, halt and list health transfers between resonators whose state lives in
 * WorldData. Start and halt run the same chain of checks, each of which returns 0 after messaging
 * the caller: the caller has a team, the names differ, the origin exists and belongs to the
 * caller's team, and the destination exists. Only then is the origin's activeTransfers map, keyed
 * by destination UUID, changed. After the change, the caller gets a colored confirmation and
 * notifyLeaders sends leader-facing text to both teams' leaders and to spectator-team players.
 * List walks every resonator's transfers and hides those not touching the caller's team unless
 * that team is a spectator team.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

/**
 * Every member is static and keeps no fields, so the WorldData of the overworld, fetched anew on
 * each call, is the only state the subcommands share.
 */
public class TransferCommand {

    /**
     * The requires predicate filters the whole transfer_ER tree, so only sources passing
     * CommonSuggestionProvider.isLeader can run any subcommand. The argument names here must match
     * the strings read back by getString and getInteger in the executors.
     * StringArgumentType.word() means a name with spaces cannot be typed. integer(1) makes the
     * parser reject a heartsPerMinute of 0 or less before executeAsStart runs.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("transfer_ER")
                .requires(source -> Commands.hasPermission(Commands.LEVEL_ALL).test(source) && CommonSuggestionProvider.isLeader(source))
                .then(Commands.literal("halt")
                        .then(Commands.argument("origin", StringArgumentType.word())
                                .suggests(CommonSuggestionProvider::suggestTeamEntities)
                                .then(Commands.argument("destination", StringArgumentType.word())
                                        .suggests(CommonSuggestionProvider::suggestTeamEntities)
                                        .executes(TransferCommand::executeAsHalt))))
                .then(Commands.literal("start")
                        .then(Commands.argument("origin", StringArgumentType.word())
                                .suggests(CommonSuggestionProvider::suggestTeamEntities)
                                .then(Commands.argument("destination", StringArgumentType.word())
                                        .suggests(CommonSuggestionProvider::suggestTeamEntities)
                                        .then(Commands.argument("heartsPerMinute", IntegerArgumentType.integer(1))
                                                .executes(TransferCommand::executeAsStart)))))
                .then(Commands.literal("list")
                        .executes(TransferCommand::executeAsList));
    }

    /**
     * Returns 1 only when a transfer was removed; every rejected case sends a red or gray message
     * and returns 0. getPlayerOrException throws for a non-player source, and brigadier reports
     * that as a command failure.
     */
    private static int executeAsHalt(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer commandPlayer = context.getSource().getPlayerOrException();
        ServerLevel overworldLevel = context.getSource().getServer().getLevel(Level.OVERWORLD);
        // A missing overworld ends the command silently with 0, because WorldData and the
        // scoreboard colors both come from it.
        if (overworldLevel == null) return 0;
        // This check must come first, because the team-ownership test below calls
        // getTeam().getName() without another null check.
        if (commandPlayer.getTeam() == null) {
            commandPlayer.displayClientMessage(
                    Component.literal("You don't have a team, so you have nothing to see.")
                            .withStyle(ChatFormatting.GRAY), false);
            return 0;
        }
        WorldData WDI = WorldData.get(overworldLevel);
        String originName = StringArgumentType.getString(context, "origin");
        String destinationName = StringArgumentType.getString(context, "destination");
        // origin and destination can't be the same
        if(Objects.equals(originName, destinationName)) {
            commandPlayer.displayClientMessage(
                    Component.literal("There origin and destination can't be the same!")
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        // origin needs to be a resonator
        UUID originUUID = WDI.findEntityUUIDByName(originName);
        // A null UUID means WorldData has no resonator registered under the typed name.
        if (originUUID == null) {
            commandPlayer.displayClientMessage(
                    Component.literal("Origin resonator not found: " + originName)
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        WorldData.EntityStats originStats = WDI.readEntityStats(originUUID);
        if (originStats == null) {
            commandPlayer.displayClientMessage(
                    Component.literal("Could not read origin resonator stats.")
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        // origin team has to be the same as the players team
        if (!Objects.equals(originStats.team(), commandPlayer.getTeam().getName())) {
            // A resonator of another team gets the same not-found text as a missing one, so the
            // caller cannot tell the two apart.
            commandPlayer.displayClientMessage(
                    Component.literal("Origin resonator not found: " + originName)
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        // destination needs to be a resonator
        UUID destinationUUID = WDI.findEntityUUIDByName(destinationName);
        if (destinationUUID == null) {
            commandPlayer.displayClientMessage(
                    Component.literal("Destination resonator not found: " + destinationName)
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        // confirm a transfer exists between the two resonators
        if (!originStats.activeTransfers().containsKey(destinationUUID)) {
            commandPlayer.displayClientMessage(
                    Component.literal("No active transfer from " + originName + " to " + destinationName + ".")
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        // read destination stats for color
        WorldData.EntityStats destinationStats = WDI.readEntityStats(destinationUUID);
        if (destinationStats == null) {
            commandPlayer.displayClientMessage(
                    Component.literal("Could not read destination resonator stats.")
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        // The removal comes only after every check has passed, so any rejected call leaves
        // WorldData unchanged.
        WDI.removeActiveTransfer(originUUID, destinationUUID);
        // The origin and destination may be on different teams, so each name is colored by its own
        // team's scoreboard color.
        ChatFormatting originColor = getTeamColorFromTeamName(overworldLevel, originStats.team());
        ChatFormatting destinationColor = getTeamColorFromTeamName(overworldLevel, destinationStats.team());
        Component haltMessage = Component.literal("Transfer halted: ")
                .withStyle(ChatFormatting.GRAY)
                .append(Component.literal(originName).withStyle(originColor))
                .append(Component.literal(" → ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(destinationName).withStyle(destinationColor));
        commandPlayer.displayClientMessage(haltMessage, false);
        // The same component is passed as both the origin-side and destination-side message, so
        // every notified player sees identical text for a halt.
        Component leaderMessage = playerNameComponent(WDI, overworldLevel, commandPlayer)
                .append(Component.literal(" halted a transfer: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(originName).withStyle(originColor))
                .append(Component.literal(" → ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(destinationName).withStyle(destinationColor));
        notifyLeaders(context.getSource(), WDI, overworldLevel,
                originStats.team(), destinationStats.team(), commandPlayer, leaderMessage, leaderMessage);
        return 1;
    }

    /**
     * Mirrors executeAsHalt, but here the destination stats are read before the duplicate check. A
     * destination whose stats cannot be read is therefore rejected even when no transfer exists
     * yet.
     */
    private static int executeAsStart(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer commandPlayer = context.getSource().getPlayerOrException();
        ServerLevel overworldLevel = context.getSource().getServer().getLevel(Level.OVERWORLD);
        if (overworldLevel == null) return 0;
        if (commandPlayer.getTeam() == null) {
            commandPlayer.displayClientMessage(
                    Component.literal("You don't have a team, so you have nothing to see.")
                            .withStyle(ChatFormatting.GRAY), false);
            return 0;
        }
        WorldData WDI = WorldData.get(overworldLevel);
        String originName = StringArgumentType.getString(context, "origin");
        String destinationName = StringArgumentType.getString(context, "destination");
        int heartsPerMinute = IntegerArgumentType.getInteger(context, "heartsPerMinute");
        // origin and destination can't be the same
        if(Objects.equals(originName, destinationName)) {
            commandPlayer.displayClientMessage(
                    Component.literal("Transferring to itself is not allowed")
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        // origin needs to be a resonator
        UUID originUUID = WDI.findEntityUUIDByName(originName);
        if (originUUID == null) {
            commandPlayer.displayClientMessage(
                    Component.literal("Origin resonator not found: " + originName)
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        WorldData.EntityStats originStats = WDI.readEntityStats(originUUID);
        if (originStats == null) {
            commandPlayer.displayClientMessage(
                    Component.literal("Could not read origin resonator stats.")
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        // origin team has to be the same as the players team
        if (!Objects.equals(originStats.team(), commandPlayer.getTeam().getName())) {
            commandPlayer.displayClientMessage(
                    Component.literal("Origin resonator not found: " + originName)
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        // destination needs to be a resonator
        UUID destinationUUID = WDI.findEntityUUIDByName(destinationName);
        if (destinationUUID == null) {
            commandPlayer.displayClientMessage(
                    Component.literal("Destination resonator not found: " + destinationName)
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        WorldData.EntityStats destinationStats = WDI.readEntityStats(destinationUUID);
        if (destinationStats == null) {
            commandPlayer.displayClientMessage(
                    Component.literal("Could not read destination resonator stats.")
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        // only one transfer per origin to destination
        if (originStats.activeTransfers().containsKey(destinationUUID)) {
            commandPlayer.displayClientMessage(
                    Component.literal("A transfer from " + originName + " to " + destinationName + " already exists. Halt it first.")
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }
        // The rate is stored as given; the parser has already guaranteed it is at least 1.
        WDI.addActiveTransfer(originUUID, destinationUUID, heartsPerMinute);
        ChatFormatting originColor = getTeamColorFromTeamName(overworldLevel, originStats.team());
        ChatFormatting destinationColor = getTeamColorFromTeamName(overworldLevel, destinationStats.team());
        commandPlayer.displayClientMessage(
                Component.literal("Transfer started: ")
                        .withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(originName).withStyle(originColor))
                        .append(Component.literal(" → ").withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(destinationName).withStyle(destinationColor))
                        .append(Component.literal(" at (" + heartsPerMinute + "♥/min)").withStyle(ChatFormatting.YELLOW)),
                false
        );
        // Origin leaders and spectators see the rate. The destination-side message below leaves it
        // out, so the receiving team learns of the transfer but not its configured rate.
        Component originLeaderMessage = playerNameComponent(WDI, overworldLevel, commandPlayer)
                .append(Component.literal(" started a transfer: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(originName).withStyle(originColor))
                .append(Component.literal(" → ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(destinationName).withStyle(destinationColor))
                .append(Component.literal(" at (" + heartsPerMinute + "♥/min)").withStyle(ChatFormatting.YELLOW));
        Component destinationLeaderMessage = playerNameComponent(WDI, overworldLevel, commandPlayer)
                .append(Component.literal(" started a transfer: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(originName).withStyle(originColor))
                .append(Component.literal(" → ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(destinationName).withStyle(destinationColor));
        notifyLeaders(context.getSource(), WDI, overworldLevel,
                originStats.team(), destinationStats.team(), commandPlayer, originLeaderMessage, destinationLeaderMessage);
        return 1;
    }

    /**
     * sends the given messages to the team leaders of the origin and destination team
     * (or all team members, if a team has no leaders).
     * it also notifies players that are on spectator teams. the command player is not notified.
     * @param source - from context
     * @param WDI - world data
     * @param overworldLevel - the overworld level
     * @param originTeam - name of the origin team
     * @param destinationTeam - name of the destination team
     * @param commandPlayer - the player that sent the command, excluded from the notification.
     * @param originSideMessage - for players on the origin team and spectators
     * @param destinationSideMessage - for players on the destination team
     */
    private static void notifyLeaders(
            CommandSourceStack source,
            WorldData WDI,
            ServerLevel overworldLevel,
            String originTeam,
            String destinationTeam,
            ServerPlayer commandPlayer,
            Component originSideMessage,
            Component destinationSideMessage
    ) {
        // origin leaders get the origin side message, destination leaders the destination side message,
        // spectators not already targeted get the origin side message.
        Map<ServerPlayer, Component> targets = new HashMap<>();
        // A set is used so a player collected twice for one team is counted once before being
        // mapped to a message.
        Set<ServerPlayer> originLeaders = new HashSet<>();
        collectTeamLeaders(source, WDI, originTeam, originLeaders);
        for (ServerPlayer player : originLeaders) {
                targets.put(player, originSideMessage);
        }
        Set<ServerPlayer> destinationLeaders = new HashSet<>();
        collectTeamLeaders(source, WDI, destinationTeam, destinationLeaders);
        // This loop runs after the origin loop and put overwrites, so a player collected on both
        // sides ends with the destination message. For example, when origin and destination are
        // the same team, every leader of that team gets destinationSideMessage.
        for (ServerPlayer player : destinationLeaders) {
                targets.put(player, destinationSideMessage);
        }
        // include all players on spectator teams
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            Team playerTeam = player.getTeam();
            if (playerTeam == null) continue;
            // putIfAbsent keeps any leader message already assigned, so a spectator who is also a
            // leader of either side gets that side's text rather than the origin text.
            if (WDI.readIsTeamASpectator(playerTeam.getName())) {
                targets.putIfAbsent(player, originSideMessage);
            }
        }
        // The caller is removed only after all three sources are merged, so they never get a
        // second copy of the confirmation they already saw, whichever route added them.
        targets.remove(commandPlayer);
        // Messages go out in HashMap iteration order, so the order in which recipients receive
        // them is not defined.
        for (Map.Entry<ServerPlayer, Component> entry : targets.entrySet()) {
            entry.getKey().displayClientMessage(entry.getValue(), false);
        }
    }

    /**
     * Adds to the set passed in instead of returning a new one, so the caller decides how
     * collected players are merged. A null or empty team name adds nothing.
     */
    private static void collectTeamLeaders(CommandSourceStack source, WorldData WDI, String teamName, Set<ServerPlayer> targets) {
        if (teamName == null || teamName.isEmpty()) return;
        Set<String> leaderNames = WDI.getTeamLeaders(teamName);
        // without leaders every online team member is notified
        if (leaderNames.isEmpty()) {
            // With no leaders recorded, membership is decided by the live scoreboard team name of
            // each online player, not by WorldData.
            for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
                Team playerTeam = player.getTeam();
                if (playerTeam != null && playerTeam.getName().equals(teamName)) {
                    targets.add(player);
                }
            }
        }
        else {
            // Leader names are resolved against online players only; a leader who is offline is
            // skipped without any message.
            for (String leaderName : leaderNames) {
                ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(leaderName);
                if (player != null) {
                    targets.add(player);
                }
            }
        }
    }

    /**
     * Public so other code can color a team name the same way. A name with no scoreboard team,
     * such as a stored team that was since removed, falls back to WHITE.
     */
    public static ChatFormatting getTeamColorFromTeamName(ServerLevel overworldLevel, String teamName) {
        PlayerTeam team = overworldLevel.getScoreboard().getPlayerTeam(teamName);
        return team != null ? team.getColor() : ChatFormatting.WHITE;
    }

    /**
     * Colors the player's own name with their team color, or WHITE when they have no team. Both
     * notifyLeaders messages start with this component.
     */
    private static MutableComponent playerNameComponent(WorldData WDI, ServerLevel overworldLevel, ServerPlayer player) {
        ChatFormatting color = ChatFormatting.WHITE;
        Team team = player.getTeam();
        if (team != null) {
            color = getTeamColorFromTeamName(overworldLevel, team.getName());
        }
        return Component.literal(player.getName().getString()).withStyle(color);
    }

    /**
     * Always returns 1 once the team check passes, even when nothing is listed, because the empty
     * result is itself reported to the caller.
     */
    private static int executeAsList(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer commandPlayer = context.getSource().getPlayerOrException();
        ServerLevel overworldLevel = context.getSource().getLevel().getServer().getLevel(Level.OVERWORLD);
        if (overworldLevel == null) return 0;
        if (commandPlayer.getTeam() == null) {
            commandPlayer.displayClientMessage(
                    Component.literal("You don't have a team, so you have nothing to see.")
                            .withStyle(ChatFormatting.GRAY), false);
            return 0;
        }
        WorldData WDI = WorldData.get(overworldLevel);
        Scoreboard scoreboard = overworldLevel.getScoreboard();
        // commandPlayer.getTeam() was already checked for null above, so playerTeamName here is
        // the caller's scoreboard team name.
        Team playerTeam = commandPlayer.getTeam();
        String playerTeamName = playerTeam != null ? playerTeam.getName() : null;
        // Check if the command player is a spectator/moderator
        boolean isSpectator = playerTeamName != null && WDI.readIsTeamASpectator(playerTeamName);

        boolean foundAny = false;
        // Iterate through all resonators
        for (Map.Entry<UUID, WorldData.EntityStats> entry : WDI.getAllEntityStats().entrySet()) {
            WorldData.EntityStats stats = entry.getValue();
            // skip if no active transfers
            if (stats.activeTransfers().isEmpty()) continue;
            String originTeamName = stats.team();
            boolean originIsPlayerTeam = originTeamName.equals(playerTeamName);
            // origin team color
            PlayerTeam originTeam = scoreboard.getPlayerTeam(originTeamName);
            ChatFormatting originColor = originTeam != null ? originTeam.getColor() : ChatFormatting.WHITE;
            // Each entry is one outgoing transfer: the key is the destination UUID and the value
            // is the configured hearts per minute.
            for(Map.Entry<UUID, Integer> transfer : stats.activeTransfers().entrySet()) {
                UUID destinationUUID = transfer.getKey();
                int rate = transfer.getValue();
                WorldData.EntityStats destinationStats = WDI.readEntityStats(destinationUUID);
                // A destination whose stats can no longer be read is left out of the list
                // silently, without affecting the other transfers.
                if (destinationStats == null) continue;
                String destinationName = destinationStats.name();
                String destinationTeamName = destinationStats.team();
                boolean destinationIsPlayerTeam = destinationStats.team().equals(playerTeamName);
                // A non-spectator sees a transfer only when their team is on at least one side.
                // For example, a Red player sees Blue → Red and Red → Green but not Blue → Green.
                if (!isSpectator && !originIsPlayerTeam && !destinationIsPlayerTeam) {
                    continue;
                }
                // destination team color
                PlayerTeam destinationTeam = scoreboard.getPlayerTeam(destinationTeamName);
                ChatFormatting destinationColor = destinationTeam != null ? destinationTeam.getColor() : ChatFormatting.WHITE;
                Component message = Component.literal("[").withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(stats.name()).withStyle(originColor))
                        .append(Component.literal(" (").withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(originTeamName).withStyle(originColor))
                        .append(Component.literal(") → ").withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(destinationName).withStyle(destinationColor))
                        .append(Component.literal(" (").withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(destinationTeamName).withStyle(destinationColor))
                        .append(Component.literal(")]").withStyle(ChatFormatting.GRAY));
                // The last amount is looked up by the origin UUID from the outer map entry
                // together with the destination, so each direction has its own value.
                int lastTransferAmount = WDI.getLastTransferAmounts(entry.getKey(), destinationUUID);
                // spectators and transfers within the own team show plain rates,
                // otherwise the sign shows whether the own team loses or gains health
                if(isSpectator || originIsPlayerTeam && destinationIsPlayerTeam) {
                    // message is typed as Component, which has no append, so copy() turns it into
                    // a MutableComponent before the rate parts are added.
                    message = message.copy()
                            .append(Component.literal(String.format(" (%d♥/min)", rate)).withStyle(ChatFormatting.YELLOW))
                            .append(Component.literal(String.format(" (%d♥/min)", lastTransferAmount)).withStyle(ChatFormatting.GRAY));
                } else {
                    if(originIsPlayerTeam) {
                        // loose health
                        message = message.copy()
                                .append(Component.literal(String.format(" (-%d♥/min)", rate)).withStyle(ChatFormatting.YELLOW))
                                .append(Component.literal(String.format(" (-%d♥/min)", lastTransferAmount)).withStyle(ChatFormatting.RED));
                    } else {
                        // gain health
                        message = message.copy()
                                .append(Component.literal(String.format(" (+%d♥/min)", lastTransferAmount)).withStyle(ChatFormatting.GREEN));
                    }
                }
                // The header is printed just before the first transfer that passes the filter, so
                // a caller whose team is on no shown transfer never sees it.
                if (!foundAny) {
                    commandPlayer.displayClientMessage(
                            Component.literal(isSpectator ? "Active transfers:" : "Active transfers involving your team:").withStyle(ChatFormatting.GRAY),
                            false
                    );
                }
                commandPlayer.displayClientMessage(message, false);
                foundAny = true;
            }
        }
        // Reached when no transfer passed the filter, including when none exist at all. The
        // wording depends on whether the caller is a spectator.
        if(!foundAny) {
            // no active transfers, involving the current team
            // display that to the player
            commandPlayer.displayClientMessage(
                    Component.literal(isSpectator ? "No active transfers." : "No active transfers involving your team.").withStyle(ChatFormatting.GRAY),
                    false
            );
        }
        return 1;
    }

}
