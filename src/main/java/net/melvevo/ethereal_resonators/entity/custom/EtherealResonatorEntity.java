/*
 * Defines a team-claimable living entity whose health is split between its own health and a stored
 * pool kept in WorldData. A player claims one by interacting with it, which adds its UUID string
 * to the player's scoreboard team. Every 20 ticks, tick syncs the entity with WorldData, charges
 * the pool for bad positions, warns its team and moves health between the entity and the pool in
 * steps of at most 150. On death in the overworld it notifies teammates and spectators, drains 5%
 * from each other resonator of the same team and logs the event. Static helpers turn stored stats
 * into a weather-scaled detection distance.
 */
package net.melvevo.ethereal_resonators.entity.custom;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import net.melvevo.ethereal_resonators.MatchLogger;
import net.melvevo.ethereal_resonators.commands.TransferCommand;
import net.melvevo.ethereal_resonators.entity.EntityPositionChecker;
import net.melvevo.ethereal_resonators.event.PlayerEventHandler;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.melvevo.ethereal_resonators.item.custom.EtherealResonatorItem;
import net.melvevo.ethereal_resonators.sound.ModSounds;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

import org.jetbrains.annotations.NotNull;

public class EtherealResonatorEntity extends LivingEntity {

    /**
     * Max health is 2000, but tick moves 150 back into the stored pool whenever the entity's own
     * health exceeds 800.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 2000.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9f)
                .add(Attributes.ARMOR, 300.0)
                .add(Attributes.ARMOR_TOUGHNESS, 2.0);
    }

    public EtherealResonatorEntity(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);

        // Starts at 1 health rather than full. While below 600, tick refills it from the stored
        // pool, and the blank name is replaced on the next 20-tick cycle.
        setHealth(1.0f);
        setCustomName(Component.literal(""));
    }

    /**
     * Holds no equipment: reads return empty and writes through setItemSlot are discarded.
     */
    @Override
    public @NotNull ItemStack getItemBySlot(@NotNull EquipmentSlot equipmentSlot) {
        return ItemStack.EMPTY;
    }

    @Override
    public void setItemSlot(@NotNull EquipmentSlot equipmentSlot, @NotNull ItemStack itemStack) {
    }

    @Override
    public @NotNull HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    /**
     * Ignores regular healing, so health rises only through tick's transfers from the stored pool.
     */
    @Override
    public void heal(float healAmount) {
    }

    /**
     * Immune to cramming, cactus, berry bushes, suffocation, wither, and any fire, freezing or
     * drowning damage. Everything else falls through to the default check.
     */
    @Override
    public boolean isInvulnerableTo(@NotNull ServerLevel serverLevel, DamageSource damageSource) {
        if(damageSource.is(DamageTypes.CRAMMING) ||
                damageSource.is(DamageTypes.CACTUS) ||
                damageSource.is(DamageTypes.SWEET_BERRY_BUSH) ||
                damageSource.is(DamageTypes.IN_WALL) ||
                damageSource.is(DamageTypes.WITHER))
        {
            return true;
        }

        if(damageSource.is(DamageTypeTags.IS_FIRE) ||
                damageSource.is(DamageTypeTags.IS_FREEZING) ||
                damageSource.is(DamageTypeTags.IS_DROWNING))
        {
            return true;
        }

        return super.isInvulnerableTo(serverLevel, damageSource);
    }

    /**
     * Runs only on the server, and the client gets FAIL. Claims use the overworld scoreboard,
     * where the resonator is entered under its UUID string, so one in another dimension still uses
     * overworld team data.
     */
    @Override
    public @NotNull InteractionResult interactAt(@NotNull Player player, @NotNull Vec3 hitPos, @NotNull InteractionHand hand) {
        if(!level().isClientSide()) {
            ItemStack heldItem = player.getItemInHand(hand);

            // A lead in hand ends the interaction with FAIL before any team logic runs.
            if(heldItem.getItem() == Items.LEAD) {
                return InteractionResult.FAIL;
            }

            MinecraftServer minecraftServer = level().getServer();
            if(minecraftServer == null) return InteractionResult.FAIL;
            ServerLevel overworldLevel = minecraftServer.getLevel(Level.OVERWORLD);
            if(overworldLevel == null) return InteractionResult.FAIL;

            Scoreboard scoreboard = overworldLevel.getScoreboard();
            String entityName = getUUID().toString();
            Team entityTeam = scoreboard.getPlayersTeam(entityName);

            // Already claimed: the player is only told the owning team, and the call still returns
            // SUCCESS.
            if(entityTeam != null) {
                if(player instanceof ServerPlayer serverPlayer) {
                    Component message = Component.literal("This resonator belongs to team ")
                            .append(Component.literal(entityTeam.getName())
                                    .withStyle(entityTeam.getColor()));
                    PlayerEventHandler.displayUnperturbedMessage(overworldLevel, serverPlayer, message, ChatFormatting.RED);
                }
            } else {
                PlayerTeam playerTeam = player.getTeam();
                if(playerTeam == null) {
                    if(player instanceof ServerPlayer serverPlayer) {
                        Component message = Component.literal("You don't have a team to give this resonator!");
                        PlayerEventHandler.displayUnperturbedMessage(overworldLevel, serverPlayer, message, ChatFormatting.RED);
                    }
                    return InteractionResult.FAIL;
                }

                WorldData WDI = WorldData.get(overworldLevel);
                // The cap is countTeamPlayersOnline plus four, at most 40: 3 gives 7, and 50 gives
                // 40.
                int maxResonators = EtherealResonatorItem.countTeamPlayersOnline(overworldLevel, playerTeam.getName()) + 4;
                maxResonators = Math.min(40, maxResonators);

                int resonatorCount = EtherealResonatorItem.getResonatorCount(WDI, playerTeam);

                // Reaching the cap, not only exceeding it, blocks the claim.
                if(resonatorCount >= maxResonators) {
                    if(player instanceof ServerPlayer serverPlayer) {
                        Component message = Component.literal("Your team already has the max amount of resonators: " + resonatorCount);
                        PlayerEventHandler.displayUnperturbedMessage(overworldLevel, serverPlayer, message, ChatFormatting.RED);
                    }
                    return InteractionResult.FAIL;
                }

                // Adding the resonator's UUID entry to the player's team is what marks it as
                // claimed. The earlier getPlayersTeam check reads this same entry.
                scoreboard.addPlayerToTeam(entityName, playerTeam);

                if(player instanceof ServerPlayer serverPlayer) {
                    Component message = Component.literal("This ethereal resonator now belongs to your team!");
                    // The broadcast runs only for a ServerPlayer and comes after the team change.
                    // It sends nothing if WorldData has no record yet.
                    notifyResonatorClaimed(overworldLevel, WDI, getUUID(), playerTeam.getName());
                    PlayerEventHandler.displayUnperturbedMessage(overworldLevel, serverPlayer, message, ChatFormatting.GRAY);
                }
                level().playSound(null, getX(), getY(), getZ(), ModSounds.ETHEREAL_RESONATOR_ACTIVATED.get(), SoundSource.BLOCKS, 0.5f, 1.0f);
                // Refreshes this entity's WorldData record at once instead of waiting for the next
                // 20-tick sync in tick.
                WDI.updateEntity(this);
            }

            return InteractionResult.SUCCESS;
        }

        return InteractionResult.FAIL;
    }

    /**
     * Notify all players on the resonator's team and all spectators when a resonator becomes aligned to a team
     */
    private static void notifyResonatorClaimed(ServerLevel serverLevel, WorldData WDI, UUID resonatorUuid, String resonatorTeam) {
        WorldData.EntityStats stats = WDI.getEntityStats(resonatorUuid);
        if (stats == null) return;

        ChatFormatting teamColor = TransferCommand.getTeamColorFromTeamName(serverLevel, resonatorTeam);

        Component message = Component.literal("A resonator has been claimed by ").withStyle(ChatFormatting.GRAY)
            .append(Component.literal(resonatorTeam).withStyle(teamColor))
            .append(Component.literal("!").withStyle(ChatFormatting.GRAY));

        // Players without a team never get the message. Others must be on the claiming team or on
        // a team WorldData marks as spectator.
        for(ServerPlayer player : serverLevel.getServer().getPlayerList().getPlayers()) {
            Team playerTeam = player.getTeam();
            if(playerTeam == null) continue;

            boolean sameTeam = playerTeam.getName().equals(resonatorTeam);
            boolean spectatorTeam = WDI.readIsTeamASpectator(playerTeam.getName());
            if(!sameTeam && !spectatorTeam) continue;

            player.displayClientMessage(message, false);
        }
    }

    /**
     * Builds one red warning from the result code and sends it only to online players whose
     * scoreboard team equals the resonator's. Unlike the notify helpers, spectator teams are not
     * included.
     */
    private void warnTeamMembers(ServerLevel serverLevel, UUID uuid, WorldData.EntityStats stats, EntityPositionChecker.PositionCheckResult result) {
        Scoreboard scoreboard = serverLevel.getScoreboard();
        PlayerTeam team = scoreboard.getPlayersTeam(uuid.toString());

        if(team == null) return;

        // Codes 0 to -6 come from EntityPositionChecker, and -7 is the attack warning built in
        // tick. Its heart figure is (health + stored) / 2, so 600 + 400 gives 500.00.
        Component warningMessage = switch (result.code()) {
            case 0 -> Component.literal("⚠ " + stats.name() + " took damage due to not being on the overworld!").withStyle(ChatFormatting.RED);
            case -1 -> Component.literal("⚠ " + stats.name() + " took damage due to being on a water biome!").withStyle(ChatFormatting.RED);
            case -2 -> Component.literal("⚠ " + stats.name() + " took damage due to being close to the world border!").withStyle(ChatFormatting.RED);
            case -3 -> Component.literal("⚠ " + stats.name() + " took damage due to being 40 blocks above the likely surface!").withStyle(ChatFormatting.RED);
            case -4 -> Component.literal("⚠ " + stats.name() + " took damage due to being 20 blocks below the likely surface!").withStyle(ChatFormatting.RED);
            case -5 -> Component.literal("⚠ " + stats.name() + " took damage due to being floating at Y=" + result.floatingY() + "!").withStyle(ChatFormatting.RED);
            case -6 -> Component.literal("⚠ " + stats.name() + " took damage due to being close to a bedrock or barrier block!").withStyle(ChatFormatting.RED);
            case -7 -> Component.literal(String.format("⚠ %s IS BEING ATTACKED! %.2f❤", stats.name(), (stats.health() + stats.healthStored()) / 2.0)).withStyle(ChatFormatting.RED);
            default -> Component.literal("⚠ " + stats.name() + " took damage for some reason I don't know, sorry m8!").withStyle(ChatFormatting.RED);
        };

        for(ServerPlayer player : serverLevel.getServer().getPlayerList().getPlayers()) {
            PlayerTeam playerTeam = scoreboard.getPlayersTeam(player.getScoreboardName());
            if(playerTeam != null && playerTeam.equals(team)) {
                player.displayClientMessage(warningMessage, false);
            }
        }
    }

    @Override
    public void tick() {
        super.tick();

        if(level() instanceof ServerLevel serverLevel) {
            // Everything below runs once per 20 ticks. Since 100 and 200 are multiples of 20, the
            // nested checks still fire.
            if((tickCount % 20) != 0) return;

            WorldData WDI = WorldData.get(serverLevel);
            WDI.updateEntity(this);

            WorldData.EntityStats stats = null;

            // Position check every 100 ticks (5 seconds)
            if(tickCount % 100 == 0) {
                // Any code other than 1 counts as a bad position, passes -1 to changeHealthStored
                // and warns the team.
                EntityPositionChecker.PositionCheckResult adequacyResult = EntityPositionChecker.isPositionAdequate(this, false);
                if(adequacyResult.code() != 1) {
                    WDI.changeHealthStored(getUUID(), -1.0f, false);
                    stats = WDI.getEntityStats(getUUID());
                    warnTeamMembers(serverLevel, getUUID(), stats, adequacyResult);
                }
            }

            // Keeps stats already fetched after a position penalty, so the warning and transfers
            // see the reduced pool.
            if(stats == null) stats = WDI.getEntityStats(getUUID());

            // Attack warning every 200 ticks (10 seconds) if recently attacked
            if((tickCount % 200 == 0) && stats != null) {
                // A hit within the last 10 seconds triggers one warning. Resetting
                // lastTimeAttacked to 0 stops repeats until that value changes again.
                if((System.currentTimeMillis() - stats.lastTimeAttacked()) < 10000) {
                    warnTeamMembers(serverLevel, getUUID(), stats, new EntityPositionChecker.PositionCheckResult(-7, -1));
                    WDI.changeLastTimeAttacked(getUUID(), 0);
                }
            }

            // Negative pool: the debt moves into health, capped at current health. With health 500
            // and pool -30, healthLost is 30, health drops to 470 and +30 goes back to WorldData.
            // With pool -700, healthLost is capped at 500.
            if(stats.healthStored() < 0.0f) {
                float healthLost = -Math.max(-getHealth(), stats.healthStored());
                setHealth(getHealth() - healthLost);
                WDI.changeHealthStored(getUUID(), healthLost);
            } else if(getHealth() < 600.0f) {
                setHealth(getHealth() + Math.min(stats.healthStored(), 150.0f));
                WDI.changeHealthStored(getUUID(), -Math.min(stats.healthStored(), 150.0f));
            }

            // Above 800, 150 is handed back to the pool, which keeps the entity's own health
            // bounded while the rest of the total sits in WorldData.
            if(getHealth() > 800.0f) {
                setHealth(getHealth() - 150.0f);
                WDI.changeHealthStored(getUUID(), 150.0f);
            }

            // At zero the WorldData record is dropped and the rest is skipped, including the name
            // refresh.
            if(getHealth() <= 0.0f) {
                WDI.removeEntity(getUUID());
                return;
            }

            // Below 20 health it no longer breaks blocks inside itself.
            if(getHealth() >= 20.0f) {
                clearSuffocationBlocks();
            }

            // Re-syncs after the health changes so the label shows current values: the stats name
            // plus (health + pool) / 2. For example, 650 and 250 give 450.00.
            WDI.updateEntity(this);
            stats = WDI.getEntityStats(getUUID());
            setCustomName(Component.literal(stats.name() + " " + String.format("%.2f", (getHealth() + stats.healthStored()) / 2.0f)));
        }
    }

    /**
     * Breaks, with drops, every suffocating block in the core of the hitbox. Each side is pulled
     * in by a quarter of the width or height, leaving half of each dimension, so a 2-wide, 4-tall
     * box gives a 1 by 2 by 1 core.
     */
    private void clearSuffocationBlocks() {
        AABB boundingBox = getBoundingBox().deflate(getBbWidth() / 4.0, getBbHeight() / 4.0, getBbWidth() / 4.0);
        BlockPos min = BlockPos.containing(boundingBox.minX, boundingBox.minY, boundingBox.minZ);
        BlockPos max = BlockPos.containing(boundingBox.maxX, boundingBox.maxY, boundingBox.maxZ);

        BlockPos.betweenClosed(min, max).forEach(pos -> {
            BlockState blockState = level().getBlockState(pos);
            if(blockState.isSuffocating(level(), pos)) {
                level().destroyBlock(pos, true);
            }
        });
    }

    @Override
    public void die(@NotNull DamageSource damageSource) {
        super.die(damageSource);

        // Server only. The sound plays in any dimension, but notifications, penalties and logging
        // happen only for a death in the overworld. The WorldData record is removed either way.
        if(!level().isClientSide()) {
            level().playSound(null, getX(), getY(), getZ(), ModSounds.ETHEREAL_RESONATOR_DESTROYED.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            ServerLevel serverLevel = (ServerLevel)level();

            WorldData WDI = WorldData.get(serverLevel);
            UUID deadUuid = getUUID();
            WorldData.EntityStats stats = WDI.getEntityStats(deadUuid);

            if(serverLevel.dimension() == Level.OVERWORLD) {
                notifyResonatorDeath(serverLevel, WDI, stats.name(), stats.team());

                // The shared penalty uses the entity's live scoreboard team, compares it with each
                // record's stored team name and skips the dead resonator itself.
                if(getTeam() != null) {
                    String teamName = getTeam().getName();
                    for(Map.Entry<UUID, WorldData.EntityStats> entry : WDI.getAllEntityStats().entrySet()) {
                        UUID otherUuid = entry.getKey();
                        WorldData.EntityStats otherStats = entry.getValue();

                        if(otherUuid.equals(deadUuid)) continue;
                        if(!teamName.equals(otherStats.team())) continue;

                        // Each teammate resonator loses 5% of its total: 1000 health plus 200
                        // stored gives 60, reported as 30.00 hearts. The loss is charged to the
                        // pool, so it reaches the entity's health through tick's transfers.
                        float damage = (otherStats.health() + otherStats.healthStored()) * 0.05f;
                        WDI.changeHealthStored(otherUuid, -damage);

                        notifyResonatorHealthLoss(serverLevel, WDI, otherStats.name(), otherStats.team(),
                                damage, stats.name());
                    }
                }

                // Logs a resonator_death match event carrying only the resonator's name.
                JsonObject data = new JsonObject();
                data.addProperty("name", stats.name());
                MatchLogger.recordEvent("resonator_death", data, serverLevel);
            }

            WDI.removeEntity(getUUID());
        }
    }

    /**
     * Notify all players on the resonator's team and all spectators when a resonator is destroyed
     */
    private static void notifyResonatorDeath(ServerLevel serverLevel, WorldData WDI, String resonatorName, String resonatorTeam) {
        ChatFormatting teamColor = TransferCommand.getTeamColorFromTeamName(serverLevel, resonatorTeam);

        Component message = Component.literal(resonatorName).withStyle(teamColor)
            .append(Component.literal(" has been destroyed!").withStyle(ChatFormatting.GRAY));

        for(ServerPlayer player : serverLevel.getServer().getPlayerList().getPlayers()) {
            Team playerTeam = player.getTeam();
            if(playerTeam == null) continue;

            boolean sameTeam = playerTeam.getName().equals(resonatorTeam);
            boolean spectatorTeam = WDI.readIsTeamASpectator(playerTeam.getName());
            if(!sameTeam && !spectatorTeam) continue;

            player.displayClientMessage(message, false);
        }
    }

    /**
     * Notify all players on the affected resonator's team and all spectators when health is lost due to another resonator dying
     */
    private static void notifyResonatorHealthLoss(ServerLevel serverLevel, WorldData WDI, String resonatorName,
                                                   String resonatorTeam, float damage, String deadResonatorName) {
        ChatFormatting teamColor = TransferCommand.getTeamColorFromTeamName(serverLevel, resonatorTeam);
        ChatFormatting deadTeamColor = TransferCommand.getTeamColorFromTeamName(serverLevel, resonatorTeam);

        Component message = Component.literal(resonatorName).withStyle(teamColor)
            .append(Component.literal(String.format(" lost %.2f❤ because ", damage / 2.0f)).withStyle(ChatFormatting.RED))
            .append(Component.literal(deadResonatorName).withStyle(deadTeamColor))
            .append(Component.literal(" was destroyed").withStyle(ChatFormatting.RED));

        for(ServerPlayer player : serverLevel.getServer().getPlayerList().getPlayers()) {
            Team playerTeam = player.getTeam();
            if(playerTeam == null) continue;

            boolean sameTeam = playerTeam.getName().equals(resonatorTeam);
            boolean spectatorTeam = WDI.readIsTeamASpectator(playerTeam.getName());
            if(!sameTeam && !spectatorTeam) continue;

            player.displayClientMessage(message, false);
        }
    }

    /**
     * Detection range equals health plus pool. It is zero below 20 and capped at 500, then
     * optionally scaled by weather: a total of 800 gives 500, or 125 in a thunderstorm.
     */
    public static double detectionDistanceCalculator(Level level, WorldData.EntityStats stats, boolean careForWeather) {
        if(stats.health() + stats.healthStored() < 20) {
            return 0;
        }

        double detectionDistance = stats.health() + stats.healthStored();
        detectionDistance = Math.min(500.0d, detectionDistance);

        if(careForWeather) {
            detectionDistance = detectionDistance * detectionMultiplierCalculator(level);
        }

        return detectionDistance;
    }

    /**
     * Thunder counts only while it is raining: clear gives 1, rain 0.5 and thunder 0.25.
     */
    public static double detectionMultiplierCalculator(Level level) {
        if(level.isRaining()) {
            if(level.isThundering()) return 0.25d;
            else return 0.5d;
        }
        return 1d;
    }

    /**
     * Picking the entity gives the resonator item rather than a spawn egg.
     */
    @Override
    public ItemStack getPickResult() {
        return new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get());
    }
}
