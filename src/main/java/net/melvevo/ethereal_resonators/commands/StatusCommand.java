/*
 * Lists the Ethereal Resonator entries stored in the overworld's WorldData to the player who runs
 * the command. register builds the argument-free literal node, and execute does the work. execute
 * resolves the player, the server and then the overworld, and at the first one missing it sends a
 * failure and returns 0. Players on a team that WorldData flags as spectator see every entry,
 * grouped under one header per team. Other players see only entries whose team equals their own.
 * Each entry becomes one coloured chat line, and the result is 1 only when at least one such line
 * was sent.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;

public class StatusCommand {

    /**
     * The node is named "status_ER", takes no arguments and is open to every permission level.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("status_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_ALL)) // usable by all players
                .executes(StatusCommand::execute);
    }

    /**
     * Returns the Brigadier result: 0 on any early exit or when no resonator line was printed, 1
     * otherwise.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        // Get the player who executed the command
        ServerPlayer player;
        try {
            // getPlayerOrException throws when the source is not a player, such as the console, so
            // that case ends here with 0.
            player = source.getPlayerOrException();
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

        // Data is always read from the overworld level, whichever dimension the player is standing
        // in.
        WorldData worldData = WorldData.get(serverLevel);
        Map<UUID, WorldData.EntityStats> entityStatsMap = worldData.getAllEntityStats();
        // success becomes true once any resonator line is sent, and it alone picks the closing
        // message and the return value.
        boolean success = false;

        Team playerTeam = player.getTeam();
        // The spectator flag is looked up by team name, so a teamless player is stopped here with
        // a gray notice and 0 before any listing.
        if (playerTeam == null) {
            player.displayClientMessage(Component.literal("You don't have a team, so you have nothing to see.").withStyle(ChatFormatting.GRAY), false);
            return 0;
        }

        // Spectator teams see every team's resonators
        boolean isPlayerASpectator = worldData.readIsTeamASpectator(playerTeam.getName());
        if (isPlayerASpectator) {
            // Group resonators by team using a Map
            Map<String, List<Map.Entry<UUID, WorldData.EntityStats>>> teamGroups = new HashMap<>();
            for (Map.Entry<UUID, WorldData.EntityStats> entry : entityStatsMap.entrySet()) {
                String team = entry.getValue().team();
                teamGroups.computeIfAbsent(team, k -> new ArrayList<>()).add(entry);
            }

            // Process each team group
            for (Map.Entry<String, List<Map.Entry<UUID, WorldData.EntityStats>>> teamEntry : teamGroups.entrySet()) {
                String teamName = teamEntry.getKey();
                List<Map.Entry<UUID, WorldData.EntityStats>> teamStats = teamEntry.getValue();

                // Get team hearts and color
                double totalHearts = worldData.readTeamHearts(teamName);
                Team team = serverLevel.getScoreboard().getPlayerTeam(teamName);
                // Aqua is used when the team name stored with the resonators no longer exists on
                // the scoreboard.
                ChatFormatting teamColor = (team != null) ? team.getColor() : ChatFormatting.AQUA;

                // Send team header
                player.displayClientMessage(Component.literal(String.format("%s STATUS: (%.2f ❤)", teamName, totalHearts)).withStyle(teamColor), false);

                // Display all resonators of this team
                for (Map.Entry<UUID, WorldData.EntityStats> entry : teamStats) {
                    WorldData.EntityStats stats = entry.getValue();

                    // Rounds the detection distance up to the next multiple of 50. For example,
                    // 123.4 / 50 = 2.468, ceil gives 3, and 3 × 50 = 150. An exact 100 stays 100.
                    int detectableDistance = (int) (Math.ceil(EtherealResonatorEntity.detectionDistanceCalculator(serverLevel, stats, true) / 50.0) * 50.0);
                    String safetyStatus;
                    ChatFormatting color;

                    // There are three bands. Beyond the rounded distance the line is green and
                    // only shows ">150m", hiding the real distance. Otherwise the exact distance
                    // is shown: yellow when it is above distToWarn, red at or below it. With a
                    // detectable distance of 150 and a warning distance of 80, distances of 200,
                    // 100 and 80 give green, yellow and red.
                    if (stats.distToEnemy() > detectableDistance) {
                        safetyStatus = String.format("[ >%dm ]", detectableDistance);
                        color = ChatFormatting.GREEN; // Safe
                    } else {
                        safetyStatus = String.format("[ %dm ]", stats.distToEnemy());

                        if (stats.distToEnemy() > stats.distToWarn()) {
                            color = ChatFormatting.YELLOW; // In Caution
                        } else {
                            color = ChatFormatting.RED; // Danger
                        }
                    }

                    // "[ 90m ]" has 7 characters and "[ 120m ]" has 8, so both get one space. "[
                    // >150m ]" has 9 and gets none.
                    String extraSpace = (safetyStatus.length() <= 8) ? " " : ""; // Pad short status strings for alignment
                    // The int casts truncate the coordinates toward zero. Hearts are (health +
                    // healthStored) / 2, so 30 and 10 print as "20.00 ❤".
                    String message = String.format(
                            "%s, (%d, %d, %d), %s,%s %.2f ❤",
                            stats.name(), (int) stats.posX(), (int) stats.posY(), (int) stats.posZ(),
                            safetyStatus, extraSpace, (stats.health() + stats.healthStored()) / 2.0
                    );

                    // Send the formatted message
                    player.displayClientMessage(Component.literal(message).withStyle(color), false);
                    success = true;
                }
                // A blank line separates one team's block from the next.
                player.displayClientMessage(Component.literal(""), false);
            }
        } else {
            // On this path one header for the player's own team is always printed, even when no
            // resonator matches. In that case the header is followed by the "not found" notice.
            String teamName = playerTeam.getName();
            double totalHearts = worldData.readTeamHearts(teamName);
            Team team = serverLevel.getScoreboard().getPlayerTeam(teamName);
            ChatFormatting teamColor = (team != null) ? team.getColor() : ChatFormatting.AQUA;

            // Send team header
            player.displayClientMessage(Component.literal(String.format("%s STATUS: (%.2f ❤)", teamName, totalHearts)).withStyle(teamColor), false);

            // Display all resonators of the player's team
            for (Map.Entry<UUID, WorldData.EntityStats> entry : entityStatsMap.entrySet()) {
                WorldData.EntityStats stats = entry.getValue();

                // The match is an exact, case-sensitive comparison of team names.
                if (playerTeam.getName().equals(stats.team())) {
                    int detectableDistance = (int) (Math.ceil(EtherealResonatorEntity.detectionDistanceCalculator(serverLevel, stats, true) / 50.0) * 50.0);
                    String safetyStatus;
                    ChatFormatting color;

                    if (stats.distToEnemy() > detectableDistance) {
                        safetyStatus = String.format("[ >%dm ]", detectableDistance);
                        color = ChatFormatting.GREEN; // Safe
                    } else {
                        safetyStatus = String.format("[ %dm ]", stats.distToEnemy());

                        if (stats.distToEnemy() > stats.distToWarn()) {
                            color = ChatFormatting.YELLOW; // In Caution
                        } else {
                            color = ChatFormatting.RED; // Danger
                        }
                    }

                    String extraSpace = (safetyStatus.length() <= 8) ? " " : ""; // Pad short status strings for alignment
                    String message = String.format(
                            "%s, (%d, %d, %d), %s,%s %.2f ❤",
                            stats.name(), (int) stats.posX(), (int) stats.posY(), (int) stats.posZ(),
                            safetyStatus, extraSpace, (stats.health() + stats.healthStored()) / 2.0
                    );

                    // Send the formatted message
                    player.displayClientMessage(Component.literal(message).withStyle(color), false);
                    success = true;
                }
            }
        }

        // In the spectator branch an empty stats map prints no headers at all, only this notice.
        if (success) {
            return 1;
        } else {
            player.displayClientMessage(Component.literal("No Ethereal Resonators found.").withStyle(ChatFormatting.GRAY), false);
            return 0;
        }
    }
}
