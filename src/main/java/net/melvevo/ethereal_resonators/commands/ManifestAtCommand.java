/*
 * Provides a player command that teleports the caller to a named resonator of their own team,
 * paying the price out of that resonator's health, which is stored in the overworld's WorldData. A
 * tamed horse the caller is riding goes along, with its player riders. register builds the command
 * tree: some branches call execute to do the move, and others call executeConsultation to only
 * report the price. Both methods search the same WorldData stats map by team and resonator name,
 * and both apply the grace-period and distance cost rules. execute runs every refusal before
 * tryConsumeResonatorHealth, so a rejected attempt changes nothing. Only imprecise moves call
 * getRandomManifestSpot, which tests candidate blocks with isSafeLocation.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.melvevo.ethereal_resonators.event.PlayerEventHandler;
import net.melvevo.ethereal_resonators.sound.ModSounds;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public class ManifestAtCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        // Every permission level may run the command, and its first argument is a single word.
        // There are four routes: the name alone is an imprecise move, "precise" makes a precise
        // move, and adding "consultation" to either only reports the cost. Each handler returns 1
        // on success and 0 on any refusal.
        return Commands.literal("manifest_at_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_ALL))
                .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("resonator", StringArgumentType.word())
                        .suggests(CommonSuggestionProvider::suggestTeamEntities)
                        .executes(ctx -> execute(ctx, false))
                        .then(LiteralArgumentBuilder.<CommandSourceStack>literal("precise")
                                .executes(ctx -> execute(ctx, true))
                                .then(Commands.literal("consultation")
                                        .executes(ctx -> executeConsultation(ctx, true))
                                )
                        )
                        .then(Commands.literal("consultation")
                                .executes(ctx -> executeConsultation(ctx, false))
                        )
                );
    }

    /**
     * Moves the player, or revives a dead one, at the resonator whose name and team match. Checks
     * run in order: caller, server, overworld, team, enemy proximity (living players only), full
     * health, respawn cooldown (dead players only), enemies near the resonator, landing spot,
     * mount health, and finally resonator health.
     */
    private static int execute(CommandContext<CommandSourceStack> context, boolean isPrecise) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player;
        try {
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
        ServerLevel overworldLevel = minecraftServer.getLevel(Level.OVERWORLD);
        if (overworldLevel == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }
        Team playerTeam = player.getTeam();
        if (playerTeam == null) {
            source.sendFailure(Component.literal("You need a team in order to manifest."));
            return 0;
        }
        ServerLevel playerLevel = player.level();
        String location = StringArgumentType.getString(context, "resonator");

        // WorldData is always read from the overworld, even when the player stands in another
        // dimension.
        WorldData WDI = WorldData.get(overworldLevel);
        Map<UUID, WorldData.EntityStats> entityStatsMap = WDI.getAllEntityStats();
        // The default cost of 20 survives only for a dead player; a living player's cost is
        // replaced below by the distance formula.
        float cost = 20.f;

        Long matchStartTime = WDI.readMatchStartTime();
        // A start time of 0 means no match has begun. For example, a gracePeriod of 10 minutes
        // becomes 600000 ms, and while that window is still open, a dead player's base cost drops
        // to 2.
        if (matchStartTime != 0L) {
            float gracePeriodMinutes = WDI.readModGamerule("gracePeriod");
            long gracePeriodMs = (long) (gracePeriodMinutes * 60 * 1000);

            long currentTime = System.currentTimeMillis();
            long gracePeriodTimeRemaining = matchStartTime + gracePeriodMs - currentTime;
            if (gracePeriodTimeRemaining > 0) {
                cost = 2;
            }
        }

        //proximity to enemy check
        if(WDI.readIsAlive(player.getUUID())) {

            // overworld only check
            if (player.level().dimension() == Level.OVERWORLD) {
                // Enemy resonators are scanned only while the player is in the overworld, because
                // resonator positions are compared against the player's own position.
                for (Map.Entry<UUID, WorldData.EntityStats> entry : entityStatsMap.entrySet()) {
                    WorldData.EntityStats stats = entry.getValue();

                    //resonators that doesnt count
                    if ((playerTeam.getName().equals(stats.team())) ||
                            (WDI.hasTruce(stats.team(), playerTeam.getName())) ||
                            (stats.health()+stats.healthStored() < 20f)) {
                        continue;
                    }

                    Vec3 resonatorPos = new Vec3(stats.posX(), stats.posY(), stats.posZ());
                    double distance = player.position().distanceTo(resonatorPos);

                    // Both this check and the player check use the same 60-block radius, measured
                    // as straight-line distance in three dimensions.
                    if (distance <= 60) {
                        player.displayClientMessage(Component.literal("You are too close to an enemy to manifest!").withStyle(ChatFormatting.RED), false);
                        return 0;
                    }
                }
            }

            //players that dont count
            for (ServerPlayer nearbyPlayer : playerLevel.players()) {
                if (nearbyPlayer.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) {
                    continue;
                }
                if (nearbyPlayer.getTeam() == null) {
                    continue;
                }
                if (nearbyPlayer.getTeam().equals(playerTeam)) {
                    continue;
                }
                if (WDI.hasTruce(nearbyPlayer.getTeam().getName(), playerTeam.getName())) {
                    continue;
                }

                double distance = player.position().distanceTo(nearbyPlayer.position());
                if (distance <= 60) {
                    player.displayClientMessage(Component.literal("You are too close to an enemy to manifest!").withStyle(ChatFormatting.RED), false);
                    return 0;
                }
            }
        }

        // Because health is rounded up, a player at 19.2 health with 20 max counts as 20 and
        // passes, while 18.9 rounds to 19 and is refused. The right-hand side works out to the max
        // health itself.
        double seeableHealth = Math.ceil(player.getHealth());
        double maxSeeableHealth = 2.0 * ((double) player.getMaxHealth() / 2.0F);
        if (seeableHealth < maxSeeableHealth) {
            player.displayClientMessage(Component.literal("You cant be manifested, your health is not full").withStyle(ChatFormatting.RED), false);
            return 0;
        }
        // resonator power cost calculations
        for(Map.Entry<UUID, WorldData.EntityStats> entry : entityStatsMap.entrySet()) {
            WorldData.EntityStats stats = entry.getValue();
            // The first entry whose team and name both match is used. If two same-team resonators
            // share a name, map iteration order decides which one.
            if (playerTeam != null && playerTeam.getName().equals(stats.team()) && stats.name().equals(location)) {
                if (!WDI.readIsAlive(player.getUUID())) {
                    long currentTime = System.currentTimeMillis();
                    long lastDeathTime = WDI.readPlayerLastDeathTime(player.getUUID());
                    long dif = currentTime - lastDeathTime;
                    float teamMultiplier = WDI.readTeamMultipliers(stats.team());
                    // respawnCooldown is in seconds. A larger team multiplier shortens the wait:
                    // cooldown 30 with multiplier 2 gives 15000 ms. Multipliers at or below 0.001
                    // leave the wait unscaled, which also avoids dividing by zero.
                    long waitFor = (long) (1000 * WDI.readModGamerule("respawnCooldown"));
                    if (teamMultiplier > 0.001F) {
                        waitFor = (long) (waitFor / teamMultiplier);
                    }
                    if (dif <= waitFor) {
                        // The seconds shown are truncated by integer division, so 1999 ms
                        // remaining displays as 1.
                        player.displayClientMessage(Component.literal(String.format("You cant be manifested yet, wait more %d seconds", ((waitFor - dif)/1000))).withStyle(ChatFormatting.RED), false);
                        return 0;
                    }
                }
                else {
                    float dist = PlayerEventHandler.calculateDistanceToResonator(player, stats, WDI);
                    // Distance divided by 300 is clamped to the range 1 to 10 and then doubled, so
                    // the cost runs from 2 to 20. For example, 900 blocks gives 3, a cost of 6, or
                    // 3 hearts.
                    cost = 2.f * Math.min(10.f, Math.max(1.f, dist / 300.f));
                }

                if (!isPrecise) {
                    // distToEnemy comes from the stored stats, not from a fresh scan here. A
                    // random landing near a contested resonator is refused, and only the precise
                    // route may land there.
                    if (stats.distToEnemy() <= 100) {
                        player.displayClientMessage(Component.literal("You cant use the imprecise command, there is an enemy within 100m of the resonator, type \"precise\" at the end of your command to manifest").withStyle(ChatFormatting.RED), false);
                        return 0;
                    }
                }

                Entity mount = player.getVehicle();

                Vec3 centerVec = new Vec3(stats.posX(), stats.posY(), stats.posZ());
                // A precise move lands exactly on the resonator's stored coordinates and pays 8
                // more. An imprecise move replaces the coordinates with a random nearby spot at no
                // extra cost.
                Vec3 tpCoords = centerVec;

                if (isPrecise) {
                    cost += 8;
                }
                else {
                    // The wider mount clearance is asked for even when the horse is untamed.
                    // Untamed horses are otherwise ignored by the mount logic below.
                    tpCoords = getRandomManifestSpot(centerVec, overworldLevel, mount instanceof AbstractHorse);
                    if (tpCoords == null) {
                        player.displayClientMessage(Component.literal("You cant use the imprecise command, no random spot for you to spawn was found").withStyle(ChatFormatting.RED), false);
                        return 0;
                    }
                }

                if (mount instanceof AbstractHorse abstractHorse && abstractHorse.isTamed()) {
                    double seeableMountHealth = Math.ceil(abstractHorse.getHealth());
                    double maxSeeableMountHealth = 2.0 * ((double) abstractHorse.getMaxHealth() / 2.0F);
                    if (seeableMountHealth < maxSeeableMountHealth) {
                        player.displayClientMessage(Component.literal("You cant be manifested, your mount's health is not full: " + seeableMountHealth + " " + maxSeeableMountHealth).withStyle(ChatFormatting.RED), false);
                        return 0;
                    }
                    // Each player riding the horse, the caller included, multiplies the cost, and
                    // 2 more is added for the horse. For example, a base of 6 with two players
                    // gives 2×6+2 = 14, or 7 hearts.
                    int costMultiplier = 0;
                    List <Entity> riders = new ArrayList<>(abstractHorse.getPassengers());
                    for (Entity rider : riders) {
                        if (rider instanceof ServerPlayer riderPlayer){
                            costMultiplier++;
                            // Passengers are tested against a fixed 19.5 threshold, not against
                            // their own max health as the caller is.
                            if (riderPlayer.getHealth() <= 19.5) {
                                player.displayClientMessage(Component.literal("You cant be manifested, the health of one the mount's passengers is not full").withStyle(ChatFormatting.RED), false);
                                return 0;
                            }
                        }
                    }
                    cost = (costMultiplier * cost) + 2;
                }

                // Nothing has changed before this call, so a refusal here leaves the player, the
                // mount and the world untouched. The message's (cost+1)/2 shows, for example, 7.50
                // hearts when the cost is 14.
                if (!WDI.tryConsumeResonatorHealth(entry.getKey(), cost)) {
                    player.displayClientMessage(Component.literal("You cant be manifested here, this resonator doesn't have enough health (it needs to have "+ String.format("%.2f", (cost+1) / 2)+" hearts)").withStyle(ChatFormatting.RED), false);
                    return 0;
                }

                // no need to keep it if it went at another and didnt return back
                if (player.level().dimension() != Level.OVERWORLD) {
                    WDI.removePlayerOverworldPosition(player.getUUID());
                }

                // A dead player is revived before the move: marked alive, set to survival, and
                // stripped of effects. They also receive the same temporary protection given to
                // every teleported player.
                if (!WDI.readIsAlive(player.getUUID())) {
                    WDI.writeIsAlive(player.getUUID(), true);
                    player.setGameMode(GameType.SURVIVAL);
                    player.removeAllEffects();
                    player.resetFallDistance();
                    player.setInvulnerable(true);
                    WDI.writeInvulnerableUntilTime(player.getUUID(), 2000L);
                    // 200 ticks of fire resistance at amplifier 1, with hidden particles, covers a
                    // landing in fire or a lava-adjacent spot.
                    player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 1, false, false));
                    if (player.getName().getString().equals("ExamplePlayer")) {
                        player.connection.send(new ClientboundSoundPacket(
                                Holder.direct(ModSounds.RBD.get()), SoundSource.MASTER,
                                player.getX(), player.getY(), player.getZ(),
                                1.0F, 1.0F, player.level().random.nextLong()
                        ));
                    }
                }
                if (mount instanceof AbstractHorse abstractHorse && abstractHorse.isTamed()) {
                    // The passenger list is copied first because the riders are dismounted next.
                    // The later loop still needs them, so each one can be teleported separately to
                    // the horse's coordinates.
                    List <Entity> riders = new ArrayList<>(abstractHorse.getPassengers());
                    for (Entity rider : riders) {
                        rider.stopRiding();
                    }

                    abstractHorse.resetFallDistance();
                    abstractHorse.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 1, false, false));
                    // Only player riders follow the horse. Any non-player passenger is dismounted
                    // and stays behind.
                    abstractHorse.teleportTo(overworldLevel, tpCoords.x, tpCoords.y, tpCoords.z,
                            Set.of(), abstractHorse.getYRot(), abstractHorse.getXRot(), false);
                    for (Entity rider : riders) {
                        if (rider instanceof ServerPlayer riderPlayer) {
                            riderPlayer.resetFallDistance();
                            riderPlayer.setInvulnerable(true);
                            WDI.writeInvulnerableUntilTime(riderPlayer.getUUID(), 2000L);
                            riderPlayer.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 1, false, false));
                            riderPlayer.teleportTo(overworldLevel, tpCoords.x, tpCoords.y, tpCoords.z,
                                    Set.of(), riderPlayer.getYRot(), riderPlayer.getXRot(), false);
                        }
                    }
                }
                else {
                    player.resetFallDistance();
                    player.setInvulnerable(true);
                    WDI.writeInvulnerableUntilTime(player.getUUID(), 2000L);
                    player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 1, false, false));
                    player.teleportTo(overworldLevel, tpCoords.x, tpCoords.y, tpCoords.z,
                            Set.of(), player.getYRot(), player.getXRot(), false);
                }

                // The cost is stored in half-hearts, so dividing by 2 reports hearts with two
                // decimals.
                player.displayClientMessage(Component.literal("Manifesting with a cost of " + String.format("%.2f", cost / 2)+" hearts").withStyle(ChatFormatting.GREEN), false);
                return 1;
            }
        }
        // This is reached when no resonator of the caller's team carries the given name, including
        // when the stats map is empty.
        player.displayClientMessage(Component.literal("No Ethereal Resonators found with that name.").withStyle(ChatFormatting.GRAY), false);

        return 0;
    }

    /**
     * A single shared generator serves every call to getRandomManifestSpot.
     */
    private static final Random RANDOM = new Random();

    /**
     * Tries up to 100 random positions around the center and returns the centre of the first safe
     * block, or null if none is found. Offsets run from -70 to 69 on x and z and from -20 to 19 on
     * y.
     */
    public static Vec3 getRandomManifestSpot(Vec3 centerPos, ServerLevel serverLevel, boolean hasMount) {
        int xRange = 70;
        int yRange = 20;
        int zRange = 70;

        // Try a number of times to find a safe location
        for (int attempt = 0; attempt < 100; attempt++) {
            int x = (int) centerPos.x + RANDOM.nextInt(xRange * 2) - xRange;
            int y = (int) centerPos.y + RANDOM.nextInt(yRange * 2) - yRange;
            int z = (int) centerPos.z + RANDOM.nextInt(zRange * 2) - zRange;

            BlockPos targetPos = new BlockPos(x, y, z);

            // Ensure the player spawns on the ground
            while (targetPos.getY() > centerPos.y - yRange && serverLevel.getBlockState(targetPos.below()).isAir()) {
                targetPos = targetPos.below();
            }

            BlockState belowState = serverLevel.getBlockState(targetPos.below());
            // For the first 5 attempts, the block beneath must also be a valid player spawn. From
            // attempt 5 onward, only isSafeLocation decides, which relaxes the search.
            if (attempt < 5 && !belowState.isValidSpawn(serverLevel, targetPos, EntityType.PLAYER)) {
                continue;
            }

            // Check if the location is safe
            if (isSafeLocation(serverLevel, targetPos, hasMount)) {
                // Adding 0.5 on x and z centres the entity on the block, while y stays at the
                // block's base.
                return new Vec3(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5);
            }
        }

        return null;
    }

    /**
     * Accepts a spot whose floor block is neither air nor lava and which has two air blocks for a
     * player. With a mount, it instead requires a 3×3 column of air three blocks tall around and
     * including the spot.
     */
    private static boolean isSafeLocation(ServerLevel world, BlockPos pos, boolean hasMount) {
        BlockState below = world.getBlockState(pos.below());
        BlockState at = world.getBlockState(pos);
        BlockState above = world.getBlockState(pos.above());
        if (below.isAir() || below.is(Blocks.LAVA)) return false; // Avoid air and lava
        if (!at.isAir() || !above.isAir()) return false; // Ensure there is enough headroom for the player
        if (!hasMount) return true;

        BlockState above2 = world.getBlockState(pos.above(2));
        if (!(above2.isAir())) return false;

        // The loop checks the centre column too, so the horse's whole body and the rider above it
        // fit in open air.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos checkPos = pos.offset(dx, 0, dz);
                BlockState checkAt = world.getBlockState(checkPos);
                BlockState checkAbove = world.getBlockState(checkPos.above());
                BlockState checkAbove2 = world.getBlockState(checkPos.above(2));
                if (!checkAt.isAir()) return false;
                if (!(checkAbove.isAir())) return false;
                if (!(checkAbove2.isAir())) return false;
            }
        }
        return true;
    }

    /**
     * Reports the price that execute would charge, without checking proximity, health, cooldown,
     * enemies near the resonator, landing space or the resonator's health. A player with no team
     * gets the not-found message.
     */
    private static int executeConsultation(CommandContext<CommandSourceStack> context, boolean isPrecise) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player;
        try {
            player = source.getPlayerOrException();
        } catch (CommandSyntaxException exception) {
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

        String location = StringArgumentType.getString(context, "resonator");

        WorldData WDI = WorldData.get(serverLevel);
        Map<UUID, WorldData.EntityStats> entityStatsMap = WDI.getAllEntityStats();

        Team playerTeam = player.getTeam();
        float cost = 20.F;

        Long matchStartTime = WDI.readMatchStartTime();
        if (matchStartTime != 0L) {
            float gracePeriodMinutes = WDI.readModGamerule("gracePeriod");
            long gracePeriodMs = (long) (gracePeriodMinutes * 60 * 1000);

            long currentTime = System.currentTimeMillis();
            long gracePeriodTimeRemaining = matchStartTime + gracePeriodMs - currentTime;
            if (gracePeriodTimeRemaining > 0) {
                cost = 2;
            }
        }

        // resonator power cost calculations
        for (Map.Entry<UUID, WorldData.EntityStats> entry : entityStatsMap.entrySet()) {
            WorldData.EntityStats stats = entry.getValue();
            if (playerTeam != null && playerTeam.getName().equals(stats.team()) && stats.name().equals(location)) {
                if (WDI.readIsAlive(player.getUUID())) {
                    float dist = PlayerEventHandler.calculateDistanceToResonator(player, stats, WDI);
                    // This is the same cap as in execute, written differently: min(20, 2×max(1,
                    // d/300)) equals 2×min(10, max(1, d/300)), so 900 blocks again gives 6.
                    cost = Math.min(20.f, 2.f * Math.max(1.f, dist / 300.f));
                }

                if (isPrecise) {
                    cost += 8;
                }

                Entity mount = player.getVehicle();
                if (mount instanceof AbstractHorse abstractHorse && abstractHorse.isTamed()) {
                    int costMultiplier = 0;
                    List <Entity> riders = new ArrayList<>(abstractHorse.getPassengers());
                    for (Entity rider : riders) {
                        // Here an untamed horse adds nothing, and every player passenger counts
                        // toward the multiplier, just as in execute.
                        if (rider instanceof ServerPlayer){
                            costMultiplier++;
                        }
                    }
                    cost = cost * costMultiplier;
                    cost += 2;
                }

                MutableComponent mutableComponent = Component.literal("Manifesting here would cost you " + String.format("%.2f", (cost / 2)) + " hearts.").withStyle(ChatFormatting.GREEN)
                        .append(Component.literal(" Remove \"consultation\" from the command to actually do it.").withStyle(ChatFormatting.WHITE));
                player.displayClientMessage(mutableComponent, false);
                return 1;
            }
        }
        // Like execute, this returns 0 when no matching resonator exists, so callers can tell the
        // outcomes apart.
        player.displayClientMessage(Component.literal("No Ethereal Resonators found with that name.").withStyle(ChatFormatting.GRAY), false);
        return 0;
    }
}
