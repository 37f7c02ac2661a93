package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Implements the `/create_cage_ER` command.
 * Creates a custom style of cage for use in resonator matches.
 * It has a barrier floor three blocks thick, four layers of green glass above it,
 * barrier walls two blocks thick, an open interior and a barrier ceiling five blocks thick.
 * It will not place a cage during a match.
 */
public class CreateCageCommand {

    /**
     * Builds the `/create_cage_ER` command.
     * @return              The command builder to register.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        // The corners can be given in any order; execute takes the min and max of each axis.
        return Commands.literal("create_cage_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("from", BlockPosArgument.blockPos())
                        .then(Commands.argument("to", BlockPosArgument.blockPos())
                            .executes(CreateCageCommand::execute)));
    }

    /**
     * Executes the `/create_cage_ER` command, builds a custom cage at the given coordinates.
     * @param context Command context.
     */
    private static int execute(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        MinecraftServer minecraftServer = source.getServer();
        if (minecraftServer == null){
            source.sendFailure(Component.literal("Error: server instance is null."));
            return 0;
        }
        ServerLevel overworldLevel = minecraftServer.getLevel(Level.OVERWORLD);
        if (overworldLevel == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }
        BlockPos from = BlockPosArgument.getBlockPos(context, "from");
        BlockPos to = BlockPosArgument.getBlockPos(context, "to");

        // Normalize positions
        int minX = Math.min(from.getX(), to.getX());
        int maxX = Math.max(from.getX(), to.getX());
        int minY = Math.min(from.getY(), to.getY());
        int maxY = Math.max(from.getY(), to.getY());
        int minZ = Math.min(from.getZ(), to.getZ());
        int maxZ = Math.max(from.getZ(), to.getZ());

        // Apply world height limits
        int worldMaxHeight = overworldLevel.getMaxY();
        // maxY stays below getMaxY() and minY at or above getMinY(), so ySpan measures only the
        // clamped height.
        maxY = Math.min(worldMaxHeight - 1, maxY);
        int worldMinHeight = overworldLevel.getMinY();
        minY = Math.max(worldMinHeight, minY);

        int xSpan = maxX - minX + 1;
        int zSpan = maxZ - minZ + 1;
        int ySpan = maxY - minY + 1;

        // yell at user if the arena is too small
        if ((xSpan <= 10) || (zSpan <= 10)) {
            source.sendFailure(Component.literal("X and Z dimensions must be greater than 10 blocks (current: X=" + xSpan + ", Z=" + zSpan + ")"));
            return 0;
        }
        // The check runs after clamping, so a tall request near the world limits can drop to 100
        // or less and be rejected.
        if (ySpan <= 100) {
            source.sendFailure(Component.literal("Y dimension must be greater than 100 blocks (current: Y=" + ySpan + ")"));
            return 0;
        }

        // yell at user if the arena is too wide
        if ((xSpan >= 150) || (zSpan >= 150)) {
            source.sendFailure(Component.literal("X and Z dimensions must be less than 150 blocks (current: X=" + xSpan + ", Z=" + zSpan + ")"));
            return 0;
        }

        // Check the match timer
        WorldData WDI = WorldData.get(overworldLevel);
        Long matchStartTime = WDI.readMatchStartTime();
        // A stored start time of 0 means no match is running; any other value blocks building.
        if (matchStartTime != 0L) {
            source.sendFailure(Component.literal("You can't make a cage during a match."));
            return 0;
        }

        // Fill the cage layout with blocks.
        int blocksChanged = fillCustomStructure(overworldLevel, minX, minY, minZ, maxX, maxY, maxZ);

        // Send success message, also broadcast to operators
        source.sendSuccess(() -> Component.literal("Successfully filled " + blocksChanged + " blocks"), true);

        // The number of changed blocks is the command result; it is 0 when every block already
        // matched.
        return blocksChanged;
    }

    /**
     * Fills the custom cage structure with the appropriate block pattern.
     * @param level Level to run the code in.
     * @param minX Minimum X bound.
     * @param minY Minimum Y bound.
     * @param minZ Minimum Z bound.
     * @param maxX Maximum X bound.
     * @param maxY Maximum Y bound.
     * @param maxZ Maximum Z bound.
     * @return Number of blocks changed.
     */
    private static int fillCustomStructure(ServerLevel level, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        int blocksChanged = 0;
        BlockState barrier = Blocks.BARRIER.defaultBlockState();
        BlockState greenGlass = Blocks.GREEN_STAINED_GLASS.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();

        // Every position in the box is visited. For example, a 149×149 box 384 tall is about 8.5
        // million positions.
        for (int x = minX; x <= maxX; x++) {
            for (int y = maxY; y >= minY; y--) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState blockToPlace = null;

                    // Calculate relative height from bottom
                    int relativeY = y - minY;

                    // Check if we're on edges
                    boolean isEdgeX = (x == minX || x == minX + 1 || x == maxX || x == maxX - 1);
                    boolean isEdgeZ = (z == minZ || z == minZ + 1 || z == maxZ || z == maxZ - 1);
                    boolean isWall = isEdgeX || isEdgeZ;

                    // Bottom three layers (relativeY = 0-2)
                    if (relativeY >= 0 && relativeY <= 2) {
                        blockToPlace = barrier;
                    }
                    // Green glass layers (relativeY = 3-6)
                    else if (relativeY >= 3 && relativeY <= 6) {
                        if (isWall) {
                            blockToPlace = barrier;
                        } else {
                            blockToPlace = greenGlass;
                        }
                    }
                    // Open interior up to the ceiling
                    else if (y <= (maxY - 5)) {
                        if (isWall) {
                            blockToPlace = barrier;
                        } else {
                            blockToPlace = air;
                        }
                    }
                    // Ceiling (top five layers)
                    else {
                        blockToPlace = barrier;
                    }

                    // Only change the block if it's different from current
                    BlockState currentState = level.getBlockState(pos);
                    // Unchanged blocks are skipped, so the count reflects only real changes. Flag
                    // 3 updates neighbours and sends the change to clients.
                    if (!currentState.equals(blockToPlace)) {
                        level.setBlock(pos, blockToPlace, 3);
                        blocksChanged++;
                    }
                }
            }
        }
        return blocksChanged;
    }
}
