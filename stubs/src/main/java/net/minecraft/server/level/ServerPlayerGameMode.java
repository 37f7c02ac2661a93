// Stand-in for Minecraft's ServerPlayerGameMode (host not available here).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The game mode a player is in (survival to begin with), and the player breaking blocks. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    /** False when the player already is in that mode. */
    public boolean changeGameModeForPlayer(GameType gameType) {
        if (this.gameType == gameType) {
            return false;
        }
        this.gameType = gameType;
        return true;
    }

    /**
     * The player breaks the block at pos: it becomes air and, outside creative, drops its loot for the tool in
     * the player's main hand.
     */
    public void destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (!state.isAir()) {
            level.removeBlock(pos, false);
            if (gameType != GameType.CREATIVE) {
                Block.dropResources(state, level, pos, player.getMainHandItem());
            }
        }
    }
}
