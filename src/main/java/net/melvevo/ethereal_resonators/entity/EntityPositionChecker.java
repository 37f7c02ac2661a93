package net.melvevo.ethereal_resonators.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.Vec3;

/**
 * Decides whether a position suits a resonator: overworld, land biome, away from the border, near
 * the estimated surface, and not above a gap.
 */
@SuppressWarnings("deprecation")
public class EntityPositionChecker {

    /** Amount of tests to be done for the height estimation (more = more accuracy, less = less lag)*/
    private static final int AMOUNT_OF_TESTS = 200;
    /**
     * Stores the result of a position adequacy check.
     *
     * @param code The outcome code indicating whether the position passed, or the reason for failure:
     *             0, no overworld, -1, bad biome, -2, close to border, -3, way too high, -4, way too low, -5, floating, 1, success.
     * @param floatingY The vertical position (y-level) of the layer that caused the floating failure,
     *                  or -1 if the failure was not due to floating or if the check was successful.
     */
    public record PositionCheckResult(int code, int floatingY) {}

    /**
     * Checks if the entity is not on the overworld
     * @param level the level (dimension) of the entity
     * @return true if the dimension is not the overworld, false otherwise
     */
    public static boolean notOnTheOverworld(Level level){
        return !level.dimension().equals(Level.OVERWORLD);
    }

    /**
     * Checks if the entity is not on land (i.e. in an ocean, river, or similar biome)
     * @param level the level (dimension) of the entity
     * @param pos the blockpos of the entity
     * @return true if the biome is not land, false otherwise
     */
    public static boolean notOnLand(Level level, BlockPos pos){
        BiomeManager biomeManager = level.getBiomeManager();
        Optional<ResourceKey<Biome>> optionalBiomeKey = biomeManager.getBiome(pos).unwrapKey();
        if (optionalBiomeKey.isEmpty()) {
            return true;
        }
        ResourceKey<Biome> biomeKey = optionalBiomeKey.get();
        return biomeKey == Biomes.OCEAN ||
                biomeKey == Biomes.DEEP_OCEAN ||
                biomeKey == Biomes.WARM_OCEAN ||
                biomeKey == Biomes.LUKEWARM_OCEAN ||
                biomeKey == Biomes.DEEP_LUKEWARM_OCEAN ||
                biomeKey == Biomes.COLD_OCEAN ||
                biomeKey == Biomes.DEEP_COLD_OCEAN ||
                biomeKey == Biomes.FROZEN_OCEAN ||
                biomeKey == Biomes.DEEP_FROZEN_OCEAN ||
                biomeKey == Biomes.RIVER ||
                biomeKey == Biomes.FROZEN_RIVER;
    }

    /**
     * Checks if the entity is close to the world border
     * @param serverLevel the level (dimension) of the entity
     * @param pos the position of the entity
     * @return true if the entity is close to the world border, false otherwise
     */
    public static boolean isCloseToBorder(Level serverLevel, Vec3 pos) {
        WorldBorder worldBorder = serverLevel.getWorldBorder();
        // Positions within 100 blocks of any border edge count as close.
        double distance = 100;
        double minX = worldBorder.getMinX() + distance;
        double maxX = worldBorder.getMaxX() - distance;
        double minZ = worldBorder.getMinZ() + distance;
        double maxZ = worldBorder.getMaxZ() - distance;

        double x = pos.x();
        double z = pos.z();

        return x < minX || x > maxX || z < minZ || z > maxZ;
    }

    /**
     * Checks if the entity is standing on an adequate position
     * @param entity the entity to check
     * @param isPlayer boolean with TRUE if the entity is a player, FALSE otherwise
     * @return the result of the check, with code 1 if the position is adequate
     */
    public static PositionCheckResult isPositionAdequate(LivingEntity entity, boolean isPlayer) {
        Level level = entity.level();

        // Dimension check for all but the player
        if (!isPlayer && notOnTheOverworld(level)) {
            // Player can always access other dimensions but mobs cannot
            return new PositionCheckResult(0, -1);
        }

        // Biome check for all but the player
        if (!isPlayer && notOnLand(level, entity.blockPosition())) {
            return new PositionCheckResult(-1, -1);
        }

        // Border check for all but the player
        if (!isPlayer && isCloseToBorder(level, entity.position())) {
            return new PositionCheckResult(-2, -1);
        }

        // The surface estimate comes from random samples, so two calls at the same spot can give
        // different codes.
        int likelySurface = EntityPositionChecker.calculateHeight(level, entity.blockPosition());
        PositionCheckResult heightCheckResult = EntityPositionChecker.isHeightAdequate(level, entity.blockPosition(), isPlayer, likelySurface);
        if (heightCheckResult.code() != 1) {
            return heightCheckResult;
        }

        return new PositionCheckResult(1, -1);
    }

    /**
     * Checks if the entity is standing on an adequate height
     * @param level the level (dimension) of the entity
     * @param pos the blockpos of the entity
     * @param isPlayer boolean with TRUE if the entity is a player, FALSE otherwise
     * @param likelySurface the estimated ground height
     * @return the result of the check, with code 1 if the height is adequate
     */
    public static PositionCheckResult isHeightAdequate(Level level, BlockPos pos, boolean isPlayer, int likelySurface){
        // Allowed window is 15 below to 40 above the estimated surface. With a surface at 64, y
        // from 49 to 104 passes.
        if (likelySurface + 40 < pos.getY()) {
            return new PositionCheckResult(-3, -1);
        }
        if (likelySurface - 15 > pos.getY()) {
            return new PositionCheckResult(-4, -1);
        }

        if (isPlayer) {
            // Player may be floating, but resonators may not
            return new PositionCheckResult(1, -1);
        }

        int x = pos.getX();
        int z = pos.getZ();

        // Layers run from the surface to 4 blocks under the entity. If the entity is less than 4
        // blocks above the surface, no layer is checked and the result is 1.
        for (int y = likelySurface; y < pos.getY() - 3; y ++) { // Check from estimated surface to 3 blocks under the entity
            int solids = 0;

            for (int i = x - 3; i <= x + 3; i++) {
                for (int j = z - 3; j <= z + 3; j++) {
                    // Here we are checking all blocks in a 7x7 square around the entity at this height
                    BlockPos layerPos = new BlockPos(i, y, j);
                    BlockState state = level.getBlockState(layerPos);

                    // Water and lava count as empty here, but any other non-air block, plants
                    // included, counts as solid.
                    if (!state.isAir() && !state.is(Blocks.WATER) && !state.is(Blocks.LAVA)) { ++ solids; } // If the position is solid then we add
                }
            }
            // Each layer holds 49 blocks. The first layer with fewer than 9 counted blocks is
            // reported as floatingY.
            if (solids < 9) { return new PositionCheckResult(-5, y); } // Too few solid blocks at this height, so the entity is floating above a gap
        }

        // No gap was found below the entity
        return new PositionCheckResult(1, -1);
    }

    /**
     * Calculates the terrain height at a given position
     * @param level the level (dimension) of the entity
     * @param blockPos the blockpos of the entity
     * @return the estimated ground height
     */
    public static int calculateHeight(Level level, BlockPos blockPos) {
        return calculateHeight(level, blockPos, 5);
    }

    /**
     * Calculates the terrain height at a given position
     * @param level the level (dimension) of the entity
     * @param blockPos the blockpos of the entity
     * @param runs how many times the estimation will be done, the result is averaged
     * @return the estimated ground height
     */
    public static int calculateHeight(Level level, BlockPos blockPos, int runs) {
        int totalHeight = 0;
        for (int run = 0; run < runs; ++run) {
            totalHeight += calculateHeightSingle(level, blockPos);
        }

        // Integer division truncates. runs must be above 0, or this divides by zero.
        return totalHeight / runs;
    }

    /**
     * Single run of the ground height calculation
     */
    private static int calculateHeightSingle(Level level, BlockPos blockPos) {
        Random random = new Random();
        int worldMaxHeight = level.getMaxY();
        int worldMinHeight = level.getMinY();

        // Distance between consecutive test values along Y
        double step = (double) (worldMaxHeight - worldMinHeight) / Math.max(1, EntityPositionChecker.AMOUNT_OF_TESTS - 1);

        int SolidCount = 0;
        List<Boolean> isSolidList = new ArrayList<>();

        // Determines if a block is solid or air, and stores it in a list that represents each value of y from worldMinHeight to worldMaxHeight
        for (int i = 0; i < EntityPositionChecker.AMOUNT_OF_TESTS; i++) {
            // Find a random position to check around the blockPos
            int maxHorizontalDistance = 10;
            // Horizontal offsets are uniform in -10..10, so each test column is random within a
            // 21x21 square.
            int x = blockPos.getX() + random.nextInt(maxHorizontalDistance * 2 + 1) - maxHorizontalDistance;
            int z = blockPos.getZ() + random.nextInt(maxHorizontalDistance * 2 + 1) - maxHorizontalDistance;

            // Y value of the test, equally spaced between worldMinHeight and worldMaxHeight
            int y = worldMinHeight + (int)(i * step);

            BlockPos randomAbovePos = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(randomAbovePos);

            // Update air/solid counts and record this position in the list
            if (state.isAir()) {                // If it is an air block
                isSolidList.add(false);
            } else {                            // If it is a solid block
                ++SolidCount;
                isSolidList.add(true);
            }
        }

        // Find the index in the array (list) of tests where the surface most likely is
        int likelySurface = 0;
        int bestFit = Integer.MIN_VALUE;
        // Likely surface = lots of air tests above, lots of solid tests below
        int airAbove = EntityPositionChecker.AMOUNT_OF_TESTS - SolidCount;
        // The fit after index i equals air tests above i minus 4 × solid tests above i. For solid,
        // solid, air, air, the fits are -2, 2, 1, 0, so index 1 wins.
        int fit = airAbove - 4 * SolidCount;
        for (int i = 0; i < EntityPositionChecker.AMOUNT_OF_TESTS; i++) {
            if (isSolidList.get(i)) {
                fit += 4;
                // Only solid tests can become the surface. Ties keep the lower index. With no
                // solid test at all, the result stays at worldMinHeight.
                if (fit > bestFit) {
                    bestFit = fit;
                    likelySurface = i;
                }
            } else {
                fit -= 1;
            }
        }

        return worldMinHeight + (int)(likelySurface * step); // Return the altitude which is the mapping from 0 to 199 to the height of the world
    }

    /**
     * Checks a 201x201 horizontal square centered on the given position (its edges, diagonals and axes) for bedrock or barrier blocks
     * @param level the level (dimension) of the entity
     * @param pos the vec3 position of the entity
     * @return true if there is any bedrock or barrier blocks as per the above, false otherwise
     */
    public static boolean isNearBarrierOrBedrock(Level level, Vec3 pos){
        // Search radius
        int radius = 100;
        // Only the perimeter, both diagonals and both axes are scanned, 1,593 of the 40,401
        // positions, and only at the entity's own Y level.
        for (int i = -radius; i <= radius; i++) {
            for (int j = -radius; j <= radius; j++) {
                // Check if it is a point on the edge of the square (perimeter check)
                boolean isPerimeter = Math.abs(i) == radius || Math.abs(j) == radius;

                // Check if it is a point on a diagonal of the square
                boolean isOnDiagonal = Math.abs(i) == Math.abs(j);

                // Check if it is a point on an axis of the square
                boolean isOnAxis = (i == 0 || j == 0);

                if (!isPerimeter && !isOnDiagonal && !isOnAxis) {
                    continue;
                }

                // We iterate around the x and z axis in a horizontal plane
                BlockPos checkPos = new BlockPos((int)pos.x + i, (int)pos.y, (int)pos.z + j);
                Block block = level.getBlockState(checkPos).getBlock();
                if (block == Blocks.BEDROCK || block == Blocks.BARRIER) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the player how adequate the position is for a resonator
     * @param level the level (dimension) of the entity
     * @param blockPos the BlockPos of the entity
     * @param position the Vec3 position of the entity
     * @param player the player the result is shown to
     * @return 1 if the position would be adequate, 0 if not
     */
    public static int showAdequacy(Level level, BlockPos blockPos, Vec3 position, Player player) {
        // Runs the same checks as isPositionAdequate for a non-player, so floating is also tested
        // below.
        if (EntityPositionChecker.notOnTheOverworld(level)) {
            player.displayClientMessage(Component.literal("A resonator would always take damage here because it is outside the overworld").withStyle(ChatFormatting.RED), false);
            return 0;
        }

        if (EntityPositionChecker.notOnLand(level, blockPos)) {
            player.displayClientMessage(Component.literal("A resonator would always take damage here because it is a water biome").withStyle(ChatFormatting.RED), false);
            return 0;
        }

        if (EntityPositionChecker.isCloseToBorder(level, position)) {
            player.displayClientMessage(Component.literal("A resonator would always take damage here because it is close to the border").withStyle(ChatFormatting.RED), false);
            return 0;
        }

        // 50 runs, each averaging 5 single estimates, so 250 random surface samples in total.
        int totalRuns = 50;
        int adequateCnt = 0;
        int totalHeight = 0;
        for (int i = 0; i < totalRuns; ++i) {
            int likelySurface = EntityPositionChecker.calculateHeight(level, blockPos);

            if (EntityPositionChecker.isHeightAdequate(level, blockPos, false, likelySurface).code() == 1) {
                adequateCnt ++;
            }

            // A positive difference means the position is above the estimated ground.
            totalHeight += blockPos.getY() - likelySurface;
        }
        // Fraction of failing runs, between 0 and 1.
        double failurePercentage = (double) (totalRuns - adequateCnt) / totalRuns;

        // 10 HP / 100s
        double damagePerMinute = failurePercentage * 6;
        double averageHeight = (double) totalHeight / totalRuns;

        String text;
        if (averageHeight >= 0) {
            text = String.format(adequateCnt + "/" + totalRuns + " checks. " + String.format("%.1f", averageHeight) + "m above ground. Estimated damage: " + String.format("%.2f", damagePerMinute) + " ❤ / min");
        } else {
            text = String.format(adequateCnt + "/" + totalRuns + " checks. " + String.format("%.1f", -averageHeight) + "m below ground. Estimated damage: " + String.format("%.2f", damagePerMinute) + " ❤ / min");
        }

        // A single failing run turns the message red and returns 0.
        if (failurePercentage > 0) {
            player.displayClientMessage(Component.literal(text).withStyle(ChatFormatting.RED), false);
            return 0;
        }

        player.displayClientMessage(Component.literal(text).withStyle(ChatFormatting.GREEN), false);
        return 1;
    }
}
