/*
 * Registers a gamemaster-level command that places every non-spectator team at evenly spaced
 * points on a circle and records each point in the overworld's `WorldData`. Three `execute` entry
 * points fill in default values for center and offset and all call `executeInternal`. That method
 * shuffles the teams, checks every position against the world border before it writes anything,
 * then stores each team's position and reports it with a water or border warning where one
 * applies. Only coordinates are recorded; no entity is moved by this code. Finally it sets
 * name-tag visibility on every scoreboard team.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.melvevo.ethereal_resonators.entity.EntityPositionChecker;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

public class SpreadTeamsCommand {

    /**
     * `range` must be at least 1, and `offsetDegrees` must be between 0 and 360 inclusive. The
     * center arguments suggest the coordinates of the block the player is looking at.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("spread_teams_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("range", IntegerArgumentType.integer(1))
                        .executes(SpreadTeamsCommand::executeRangeOnly)
                        .then(Commands.argument("centerX", IntegerArgumentType.integer())
                                .suggests((ctx, builder) -> {
                                    CommandSourceStack source = ctx.getSource();
                                    Entity entity = source.getEntity();
                                    if (entity instanceof ServerPlayer player) {
                                        // The ray reaches up to 200 blocks and ignores fluids, so
                                        // when the player looks at water the suggestion is the
                                        // solid block under or behind it.
                                        HitResult hit = player.pick(200, 1, false);
                                        if (hit instanceof BlockHitResult blockHit) {
                                            BlockPos pos = blockHit.getBlockPos();
                                            builder.suggest(pos.getX());
                                        }
                                    }
                                    // The future finishes with no suggestions when the source is
                                    // not a player or the ray hits no block.
                                    return builder.buildFuture();
                                })
                                .then(Commands.argument("centerZ", IntegerArgumentType.integer())
                                        .suggests((ctx, builder) -> {
                                            CommandSourceStack source = ctx.getSource();
                                            Entity entity = source.getEntity();
                                            if (entity instanceof ServerPlayer player) {
                                                HitResult hit = player.pick(200, 1, false);
                                                if (hit instanceof BlockHitResult blockHit) {
                                                    BlockPos pos = blockHit.getBlockPos();
                                                    builder.suggest(pos.getZ());
                                                }
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(SpreadTeamsCommand::executeRangeAndCenter)
                                        .then(Commands.argument("offsetDegrees", IntegerArgumentType.integer(0, 360))
                                                .executes(SpreadTeamsCommand::executeWithOffset)
                                        )
                                )
                        )
                );
    }

    private static int executeRangeOnly(CommandContext<CommandSourceStack> context) {
        int range = IntegerArgumentType.getInteger(context, "range");
        // Without explicit center arguments the circle is centered on (0, 0), the world origin,
        // not on the world border's center, and the offset is 0.
        return executeInternal(context, range, 0, 0, 0);
    }

    private static int executeRangeAndCenter(CommandContext<CommandSourceStack> context) {
        int range = IntegerArgumentType.getInteger(context, "range");
        int centerX = IntegerArgumentType.getInteger(context, "centerX");
        int centerZ = IntegerArgumentType.getInteger(context, "centerZ");
        return executeInternal(context, range, centerX, centerZ, 0);
    }

    private static int executeWithOffset(CommandContext<CommandSourceStack> context) {
        int range = IntegerArgumentType.getInteger(context, "range");
        int centerX = IntegerArgumentType.getInteger(context, "centerX");
        int centerZ = IntegerArgumentType.getInteger(context, "centerZ");
        int offsetDegrees = IntegerArgumentType.getInteger(context, "offsetDegrees");
        return executeInternal(context, range, centerX, centerZ, offsetDegrees);
    }

    private static int executeInternal(CommandContext<CommandSourceStack> context, int range, int centerX, int centerZ, int offsetDegrees) {
        CommandSourceStack source = context.getSource();

        // Get server and overworld
        MinecraftServer minecraftServer = source.getServer();
        if (minecraftServer == null) {
            source.sendFailure(Component.literal("Error: server instance is null.").withStyle(ChatFormatting.RED));
            return 0;
        }
        ServerLevel overworld = minecraftServer.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            source.sendFailure(Component.literal("Overworld null?."));
            return 0;
        }

        WorldData WDI = WorldData.get(overworld);
        Scoreboard scoreboard = minecraftServer.getScoreboard();
        Collection<PlayerTeam> teams = scoreboard.getPlayerTeams();

        // This runs before spectator teams are filtered out, so the same check follows the filter.
        if (teams.isEmpty()) {
            source.sendFailure(Component.literal("No teams found on the server.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // Only the filtered names are spread; spectator status is read from `WorldData`, not from
        // the scoreboard.
        List<String> teamNames = teams.stream()
                .map(PlayerTeam::getName)
                .filter(teamName -> !WDI.readIsTeamASpectator(teamName))
                .collect(Collectors.toList());
        if (teamNames.isEmpty()) {
            source.sendFailure(Component.literal("No non-spectator teams found on the server.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // Shuffling changes which team gets which slot on each run, while the set of slots stays
        // the same.
        Collections.shuffle(teamNames);

        int teamCount = teamNames.size();
        double offsetRadians = Math.toRadians(offsetDegrees);

        // Get world border information
        WorldBorder worldBorder = overworld.getWorldBorder();
        // The check below uses the unrounded size, and sizes above 1,000,000 are rejected. Halving
        // turns the full width into the largest allowed distance from the border center; a border
        // of width 2000 allows up to 999.
        int worldBorderSize = (int)worldBorder.getSize();

        if (worldBorder.getSize() > 1000000) {
            source.sendFailure(Component.literal("World border size too big.").withStyle(ChatFormatting.RED));
            return 0;
        }
        worldBorderSize = worldBorderSize / 2;

        double borderCenterX = worldBorder.getCenterX();
        double borderCenterZ = worldBorder.getCenterZ();

        // Pre-validate all positions before making any changes
        for (int i = 0; i < teamCount; i++) {
            // The i-th team sits at angle 2πi/n plus the offset. With 4 teams, range 100, center
            // (0, 0) and offset 0, the points are (100, 0), (0, 100), (-100, 0) and (0, -100).
            // With offset 45 the first point is (71, 71), because 100·cos(π/4) = 70.71 rounds to
            // 71.
            double angle = (2 * Math.PI * i) / teamCount + offsetRadians;
            int newX = centerX + (int) Math.round(range * Math.cos(angle));
            int newZ = centerZ + (int) Math.round(range * Math.sin(angle));

            // Calculate distance from world border center (ensure square placement, stay within border)
            double distanceFromBorderCenter = Math.max(
                    Math.abs(newX - borderCenterX),
                    Math.abs(newZ - borderCenterZ)
            );

            // If position is beyond the world border, cancel the entire operation
            if (distanceFromBorderCenter >= worldBorderSize) {
                source.sendFailure(Component.literal(
                        "❌ Command cancelled: Position (" + newX + ", " + newZ + ") would be outside the world border! " +
                                "Current world border starts at: " + worldBorderSize
                ).withStyle(ChatFormatting.RED));
                return 0;
            }
        }

        // Send initial success message
        String offsetMessage = offsetDegrees > 0 ? " with " + offsetDegrees + "° offset" : "";
        Component message = Component.literal("Spreading " + teamCount + " teams around center (" + centerX + ", " + centerZ + ") with range " + range + offsetMessage)
                .withStyle(ChatFormatting.GREEN);
        source.sendSuccess(() -> message, true);

        // Process each team - guaranteed to be within world border
        for (int i = 0; i < teamCount; i++) {
            String teamName = teamNames.get(i);

            // This formula must stay identical to the one in the validation loop; otherwise the
            // stored positions could differ from the positions that were checked.
            double angle = (2 * Math.PI * i) / teamCount + offsetRadians;
            int newX = centerX + (int) Math.round(range * Math.cos(angle));
            int newZ = centerZ + (int) Math.round(range * Math.sin(angle));

            // Nine sample columns are checked at y = 64: the target and its eight neighbors 16
            // blocks away along each axis and diagonal.
            int[] xOffsets = {0, -16, 16, 0, 0, -16, 16, -16, 16};
            int[] zOffsets = {0, 0, 0, -16, 16, -16, -16, 16, 16};
            int landCount = 0;

            for (int j = 0; j < 9; j++) {
                BlockPos checkPos = new BlockPos(newX + xOffsets[j], 64, newZ + zOffsets[j]);
                if (!EntityPositionChecker.notOnLand(overworld, checkPos)) {
                    landCount++;
                }
            }
            // One sample that passes `EntityPositionChecker.notOnLand` as land is enough to mark
            // the position as on land.
            boolean isOnLand = landCount > 0;

            // Calculate actual distance from border center for display purposes
            double distanceFromBorderCenter = Math.max(
                    Math.abs(newX - borderCenterX),
                    Math.abs(newZ - borderCenterZ)
            );
            // For example, with a half-width of 1000 and a point 950 blocks from the border center
            // on its farther axis, this gives 50, which triggers the yellow border warning.
            double distanceFromBorderEdge = worldBorderSize - distanceFromBorderCenter;

            // Save the coordinates
            WDI.writeTeamCoordinates(teamName, new Vec2(newX, newZ));

            // Create message
            Component teamMessage;
            // The water warning takes precedence: a position in water that is also near the border
            // shows only the water warning.
            if (!isOnLand) {
                teamMessage = Component.literal("⚠ Team " + teamName + " moved to (" + newX + ", " + newZ + ") - WARNING: Position is in water/ocean!")
                        .withStyle(ChatFormatting.RED);

            } else if (distanceFromBorderEdge < 100) {
                teamMessage = Component.literal("⚠ Team " + teamName + " moved to (" + newX + ", " + newZ + ") - WARNING: Only " + (int)distanceFromBorderEdge + " blocks from world border!")
                        .withStyle(ChatFormatting.YELLOW);
            } else {
                teamMessage = Component.literal("Team " + teamName + " moved to (" + newX + ", " + newZ + ")")
                        .withStyle(ChatFormatting.AQUA);
            }

            source.sendSuccess(() -> teamMessage, true);
        }

        // This loops over every scoreboard team, including spectator teams that were left out of
        // the spread.
        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            team.setNameTagVisibility(Team.Visibility.HIDE_FOR_OTHER_TEAMS);
        }
        // Returning 1 signals success to the caller no matter how many teams were placed or warned
        // about.
        return 1;
    }
}
