package net.melvevo.ethereal_resonators.item.custom;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.melvevo.ethereal_resonators.entity.EntityPositionChecker;
import net.melvevo.ethereal_resonators.entity.ModEntities;
import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.melvevo.ethereal_resonators.event.PlayerEventHandler;
import net.melvevo.ethereal_resonators.sound.ModSounds;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

import org.jetbrains.annotations.NotNull;

/**
 * Item that spawns an ethereal resonator entity on the block above the one clicked. Placement
 * checks run in order: free space, team membership, team limit, then (outside creative) cooldown
 * and position.
 */
public class EtherealResonatorItem extends Item {

    /**
     * Compared against elapsed whole seconds, so the cooldown is 5 * 60 = 300 seconds.
     */
    private final static int minutesOfCooldown = 5; // The cooldown of placing an ethereal resonator (in minutes).

    public EtherealResonatorItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @NotNull InteractionResult useOn(UseOnContext context) {
        // Check if the context is a server-side operation
        if (context.getLevel() instanceof ServerLevel serverLevel && context.getPlayer() instanceof ServerPlayer serverPlayer) {

            BlockPos pos = context.getClickedPos();
            BlockPos spawnPos = pos.above(); // Position to check for collisions (above the placed block)

            // Check that the spawn area is free of obstacles
            if (!isSpawnAreaClear(serverLevel, spawnPos)) {
                Component messageComponent = Component.translatable("ethereal_resonators.message.cant_place_res_close_to_wall");
                PlayerEventHandler.displayUnperturbedMessage(serverPlayer.level(), serverPlayer, messageComponent, ChatFormatting.RED);
                return InteractionResult.FAIL;
            }

            // Check if the player is on a team
            PlayerTeam playerTeam = serverPlayer.getTeam();
            if (playerTeam == null) {
                Component messageComponent = Component.literal("You need to be on a team to place a resonator!");
                PlayerEventHandler.displayUnperturbedMessage(serverPlayer.level(), serverPlayer, messageComponent, ChatFormatting.RED);
                return InteractionResult.FAIL;
            }

            // Read the world data.
            ServerLevel savingLevel = serverPlayer.level().getServer().getLevel(Level.OVERWORLD);
            if (savingLevel == null)
                return InteractionResult.FAIL;
            // Data is always read from the overworld, whatever dimension the player is in, so team
            // counts and cooldowns are shared across dimensions.
            WorldData WDI = WorldData.get(savingLevel);

            // Check if the player's team has the max amount of resonators.
            int maxResonators = 4 + EtherealResonatorItem.countTeamPlayersOnline(serverLevel, playerTeam.getName());
            // The limit is 4 plus the team's online players across the whole server, placer
            // included. For example, 3 online gives 7. The cap of 40 is reached at 36 players
            // online.
            maxResonators = Math.min(40, maxResonators); // 40 is the cap of ethereal resonators per team.
            // The count comes from saved world data, so it includes resonators in unloaded chunks.
            int resonatorCount = EtherealResonatorItem.getResonatorCount(WDI, playerTeam);
            if (resonatorCount >= maxResonators) {
                Component message = Component.literal("Your team already has the max amount of resonators!");
                PlayerEventHandler.displayUnperturbedMessage(savingLevel, serverPlayer, message, ChatFormatting.RED);
                return InteractionResult.FAIL;
            }

            // Outside creative mode, enforce the placement cooldown and position checks.
            if (serverPlayer.gameMode.getGameModeForPlayer() != GameType.CREATIVE) {
                UUID playerUUID = serverPlayer.getUUID();
                long currentTime = System.currentTimeMillis();
                long lastUseTime = WDI.readLastERPlacementTime(playerUUID);
                // Integer division truncates, so 125,900 ms becomes 125 seconds.
                long dif = (currentTime - lastUseTime) / 1000L; // Time difference (seconds) since the last placement of the item.
                // Still on cooldown.
                if (dif < minutesOfCooldown * 60) {
                    String timeMessage = getTimeMessage(dif);
                    Component message = Component.literal(timeMessage);
                    PlayerEventHandler.displayUnperturbedMessage(savingLevel, serverPlayer, message, ChatFormatting.RED);
                    return InteractionResult.FAIL;
                }
                // A result of 0 rejects the placement. This check only runs outside creative mode.
                if (EntityPositionChecker.showAdequacy(context.getLevel(), spawnPos, spawnPos.getBottomCenter(), serverPlayer) == 0) {
                    return InteractionResult.FAIL;
                }
                // The timestamp is written only after every non-creative check passes, so failed
                // attempts don't restart the cooldown. Creative placements never write it.
                WDI.writeLastERPlacementTime(playerUUID);
            }

            // Create and configure the EtherealResonator entity
            EntityType<EtherealResonatorEntity> resonatorType = ModEntities.ETHEREAL_RESONATOR.get();
            // create can return null. The method then falls through to FAIL and the item is not
            // consumed.
            EtherealResonatorEntity mob = resonatorType.create(serverLevel, EntitySpawnReason.SPAWN_ITEM_USE);

            if (mob != null) {
                // Offsets of 0.5 centre the entity in X and Z, matching the box tested by
                // isSpawnAreaClear. Its feet rest on top of the clicked block.
                mob.setPos(spawnPos.getX() + 0.5F, spawnPos.getY(), spawnPos.getZ() + 0.5F);

                // Add the entity to the world
                serverLevel.addFreshEntity(mob);

                // Decrease the item count in the stack
                ItemStack stack = context.getItemInHand();
                // One item is consumed in every game mode, creative included.
                stack.shrink(1);

                // Play a sound for feedback
                serverLevel.playSound(
                        null,
                        mob.position().x,
                        mob.position().y,
                        mob.position().z,
                        ModSounds.ETHEREAL_RESONATOR_PLACED.get(),
                        SoundSource.BLOCKS,
                        1.0F,
                        1.0F
                );

                // Add the entity to the scoreboard team of the player and notify the player
                Scoreboard scoreboard = savingLevel.getScoreboard();
                // An entity joins a scoreboard team under its UUID string, which is the entry name
                // used here.
                String entityName = mob.getUUID().toString(); // Use the entity's UUID as a unique name
                scoreboard.addPlayerToTeam(entityName, playerTeam);
                serverPlayer.displayClientMessage(Component.literal("This ethereal resonator now belongs to your team!"), true);

                // Update the world data.
                WDI.updateEntity(mob);

                return InteractionResult.SUCCESS;
            }
        }
        // Reached on the client side, or when entity creation fails.
        return InteractionResult.FAIL;
    }

    /**
     * Tests a 1.5 x 3 box centred on the spawn block. For spawnPos (10, 64, -3) it spans x
     * 9.75..11.25, y 64..67 and z -3.25..-1.75. That reaches 0.25 into neighbouring blocks, so an
     * adjacent wall blocks placement.
     */
    private static boolean isSpawnAreaClear(ServerLevel level, BlockPos spawnPos) {
        float width = 1.5F; // The bounding box width of a resonator
        float height = 3.0F;    // The bounding box height of a resonator

        float halfWidth = width / 2f;
        // Create an axis-aligned bounding box (AABB) for the entity's collision area
        AABB hitbox = new AABB(
                spawnPos.getX() + 0.5 - halfWidth, spawnPos.getY(), spawnPos.getZ() + 0.5 - halfWidth,
                spawnPos.getX() + 0.5 + halfWidth, spawnPos.getY() + height, spawnPos.getZ() + 0.5 + halfWidth
        );

        // Check if the collision area is clear
        return level.noCollision(hitbox);
    }


    /* Gets the number of ethereal resonators currently affiliated with this team.
    *  @param  WDI
    *          The world data instance.
    *  @param  playerTeam
    *          The team trying to place the ethereal resonator.
    */
    public static int getResonatorCount(WorldData WDI, PlayerTeam playerTeam) {
        // Team names must match exactly. Entries whose team is null are never counted.
        int resonatorCount = 0;

        // Get all entity stats
        ConcurrentHashMap<UUID, WorldData.EntityStats> entityStatsMap = WDI.getAllEntityStats();

        // Count resonators belonging to the player's team
        for (Map.Entry<UUID, WorldData.EntityStats> entry : entityStatsMap.entrySet()) {
            WorldData.EntityStats stats = entry.getValue();
            if (playerTeam.getName().equals(stats.team())) {
                resonatorCount++;
            }
        }
        return resonatorCount;
    }


    /* Returns the number of online players on the given team.
    *  @param  teamName
    *          The team to be checked for the number of players.
    */
    public static int countTeamPlayersOnline(ServerLevel serverLevel, String teamName) {
        // All players on the server are scanned, not just those in this level. Players without a
        // team are skipped.
        int count = 0;

        // Get the list of all players on the server
        List<ServerPlayer> onlinePlayers = serverLevel.getServer().getPlayerList().getPlayers();

        // Iterate through the players and count those in the specified team
        for (ServerPlayer player : onlinePlayers) {
            Team playerTeam = player.getTeam();
            if (playerTeam != null && playerTeam.getName().equals(teamName)) {
                count++;
            }
        }
        return count;
    }


    /* The message telling the player when he can place his next ethereal resonator.
    *  @param  dif
    *          The number of seconds passed since the last placement.
    */
    private static @NotNull String getTimeMessage(long dif) {
        // Compute remaining time
        long remainingTime = minutesOfCooldown * 60 - dif;
        // Only called while dif < 300, so remainingTime is at least 1. For example, dif 125 leaves
        // 175 seconds, which is 2 minutes 55 seconds.
        long minutesRemaining = remainingTime / 60;
        long secondsRemaining = remainingTime % 60;

        // Construct message
        return String.format("You can place your next resonator in %d minute%s and %d second%s.",
                minutesRemaining, minutesRemaining == 1 ? "" : "s",
                secondsRemaining, secondsRemaining == 1 ? "" : "s");
    }
}
