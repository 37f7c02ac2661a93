package net.melvevo.ethereal_resonators.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.melvevo.ethereal_resonators.DataAttachments;
import net.melvevo.ethereal_resonators.commands.WhoGetsMyLifeForce;
import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.melvevo.ethereal_resonators.goals.RetargetInMeleeGoal;
import net.melvevo.ethereal_resonators.network.FlameParticlePacket;
import net.melvevo.ethereal_resonators.network.IsSpectatorPacket;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The player events: life force, deaths, invulnerability, dimension changes, hits between players,
 * combat logging, logins, the guide, the spectator flag and extra exhaustion. Also static helpers
 * about players shared by the event handlers, commands, items and the resonator. Player data lives
 * in the overworld's WorldData.
 */
@EventBusSubscriber(modid = "ethereal_resonators")
public class PlayerEventHandler {

    /**
     * The stone-like full blocks with hardness 1.5 and blast resistance 6: stone, granite,
     * diorite and andesite with their polished forms, and the four stone bricks. Every entry passes
     * GetKitItemsCommand's filter, so its durable-block kits always have a block to give. The order
     * is fixed, so a kit seed always picks the same block.
     */
    public static final Set<Block> DURABLE_BLOCKS = Collections.unmodifiableSet(new LinkedHashSet<>(List.of(
            Blocks.STONE,
            Blocks.GRANITE,
            Blocks.POLISHED_GRANITE,
            Blocks.DIORITE,
            Blocks.POLISHED_DIORITE,
            Blocks.ANDESITE,
            Blocks.POLISHED_ANDESITE,
            Blocks.STONE_BRICKS,
            Blocks.MOSSY_STONE_BRICKS,
            Blocks.CRACKED_STONE_BRICKS,
            Blocks.CHISELED_STONE_BRICKS
    )));

    /**
     * Once a second for each player on the server: life force to their resonator, the end of
     * invulnerability, the guide flame, the spectator flag and the client's extra exhaustion.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        ServerLevel overworld = serverPlayer.level().getServer().overworld();
        WorldData WDI = WorldData.get(overworld);
        UUID playerUUID = serverPlayer.getUUID();
        if (WDI.countTickCounter1Map(playerUUID) < 20) return;
        WDI.resetTickCounter1Map(playerUUID);

        giveLifeForce(serverPlayer, WDI);

        if (serverPlayer.isInvulnerable() && WDI.isNoLongerInvulnerable(playerUUID)) {
            serverPlayer.setInvulnerable(false);
        }

        showGuide(overworld, serverPlayer, WDI);

        Team team = serverPlayer.getTeam();
        PacketDistributor.sendToPlayer(serverPlayer, new IsSpectatorPacket(team != null && WDI.readIsTeamASpectator(team.getName()), playerUUID));

        serverPlayer.causeFoodExhaustion(serverPlayer.getData(DataAttachments.EXTRA_EXHAUSTION.get()));
    }

    /**
     * The players that WorldData.updatePlayerSurvivalState counts give their team's nearest
     * resonator the rate /who_gets_my_life_force_ER shows, in hearts per minute. Anyone else, or a
     * player whose team has no resonator, gives nothing.
     */
    private static void giveLifeForce(ServerPlayer serverPlayer, WorldData WDI) {
        UUID playerUUID = serverPlayer.getUUID();
        Team team = serverPlayer.getTeam();
        UUID nearestResonator = null;
        float nearestDistance = Float.MAX_VALUE;
        if (team != null && serverPlayer.isAlive()
                && serverPlayer.gameMode.getGameModeForPlayer() == GameType.SURVIVAL
                && WDI.readIsAlive(playerUUID)) {
            for (Map.Entry<UUID, WorldData.EntityStats> entry : WDI.getAllEntityStats().entrySet()) {
                float distance = calculateDistanceToResonator(serverPlayer, entry.getValue(), WDI);
                if (entry.getValue().team().equals(team.getName()) && distance < nearestDistance) {
                    nearestResonator = entry.getKey();
                    nearestDistance = distance;
                }
            }
        }
        if (nearestResonator == null) {
            WDI.removeWhoGivesHealthToWho(playerUUID);
            return;
        }
        WDI.writeWhoGivesHealthToWho(playerUUID, nearestResonator);
        float heartsPerMinute = WhoGetsMyLifeForce.distanceMultiplier(nearestDistance) * WDI.readTeamMultipliers(team.getName());
        // Two health points a heart, sixty seconds a minute.
        WDI.changeHealthStored(nearestResonator, 2 * heartsPerMinute / 60);
    }

    /**
     * With the guide on, a player in the overworld sees one flame 2 blocks from their eyes toward
     * the last position of the tracked team (guide 1), or of the nearest other team (guide 2).
     */
    private static void showGuide(ServerLevel overworld, ServerPlayer serverPlayer, WorldData WDI) {
        int guide = WDI.readGuide(serverPlayer.getUUID());
        if (guide == 0 || serverPlayer.level() != overworld) return;
        Vec3 eyes = serverPlayer.getEyePosition();
        Vec3 target = null;
        if (guide == 1) {
            target = WDI.readTeamLastPosition(WDI.readTeamBeingTracked(serverPlayer.getUUID()));
        } else {
            for (PlayerTeam team : overworld.getScoreboard().getPlayerTeams()) {
                Vec3 lastPosition = WDI.readTeamLastPosition(team.getName());
                if (team == serverPlayer.getTeam() || lastPosition == null) continue;
                if (target == null || eyes.distanceTo(lastPosition) < eyes.distanceTo(target)) {
                    target = lastPosition;
                }
            }
        }
        if (target == null) return;
        Vec3 flame = eyes.add(target.subtract(eyes).normalize().scale(2));
        FlameParticlePacket.sendToPlayer(new FlameParticlePacket(flame.x, flame.y, flame.z), serverPlayer);
    }

    /**
     * A player marked alive who dies is marked not alive and watches as a spectator until
     * /manifest_at_ER brings them back. Lowest priority, so that the death record of
     * CustomEventHandler.onMobDeath still sees them alive.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        WorldData WDI = overworldData(serverPlayer);
        if (WDI.readIsAlive(serverPlayer.getUUID())) {
            WDI.writeIsAlive(serverPlayer.getUUID(), false);
            serverPlayer.setGameMode(GameType.SPECTATOR);
        }
    }

    /**
     * Leaving the overworld stores where the player left it, which calculateDistanceToResonator
     * reads; coming back removes it.
     */
    @SubscribeEvent
    public static void onPlayerChangeDimension(EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        WorldData WDI = overworldData(serverPlayer);
        if (event.getDimension() == Level.OVERWORLD) {
            WDI.removePlayerOverworldPosition(serverPlayer.getUUID());
        } else if (serverPlayer.level().dimension() == Level.OVERWORLD) {
            WDI.writePlayerOverworldPosition(serverPlayer.getUUID(), serverPlayer.position());
        }
    }

    /**
     * A player hurt by another player, directly or by their projectile, records the attacker for
     * the death record's assists and the time for the combat logging punishment.
     */
    @SubscribeEvent
    public static void onPlayerHurt(LivingDamageEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer victim
                && event.getSource().getEntity() instanceof ServerPlayer attacker && attacker != victim) {
            WorldData WDI = overworldData(victim);
            WDI.recordDamager(victim.getUUID(), attacker.getUUID(), System.currentTimeMillis());
            WDI.writeLastPvPDamageTime(victim.getUUID());
        }
    }

    /** Remembers the player's UUID by name, so the loot of offline team members can be found. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            overworldData(serverPlayer).writePlayerUUID(serverPlayer.getScoreboardName(), serverPlayer.getUUID());
        }
    }

    /**
     * A player who leaves less than punishCombatLoggersWithin seconds after a hit from another
     * player is killed and marked not alive. 0 turns this off.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        WorldData WDI = overworldData(serverPlayer);
        float punishWithinSeconds = WDI.readModGamerule("punishCombatLoggersWithin");
        if (punishWithinSeconds > 0
                && System.currentTimeMillis() - WDI.readLastPvPDamageTime(serverPlayer.getUUID()) < punishWithinSeconds * 1000) {
            serverPlayer.kill(serverPlayer.level());
            WDI.writeMustBeKilledAsPunishment(serverPlayer.getUUID(), true);
        }
    }

    /** The player data, kept in the overworld's WorldData whatever level the player is in. */
    private static WorldData overworldData(ServerPlayer serverPlayer) {
        return WorldData.get(serverPlayer.level().getServer().overworld());
    }

    /**
     * Shows the message in the given colour on the player's action bar. The same message in the
     * same colour is not shown again until the stored deadline, 2000 ms after it was last shown, has
     * passed; a different message is shown at once. The backing lives in the given level's
     * WorldData.
     */
    public static void displayUnperturbedMessage(ServerLevel serverLevel, ServerPlayer serverPlayer, Component message, ChatFormatting formatting) {
        WorldData WDI = WorldData.get(serverLevel);
        UUID playerUUID = serverPlayer.getUUID();

        boolean sameMessage = message.equals(WDI.readPlayerMessage(playerUUID))
                && formatting == WDI.readPlayerMessageFormatting(playerUUID);
        if (sameMessage && System.currentTimeMillis() < WDI.readPlayerMessageCooldown(playerUUID)) {
            return;
        }

        serverPlayer.displayClientMessage(message.copy().withStyle(formatting), true);
        WDI.writePlayerMessage(playerUUID, message);
        WDI.writePlayerMessageFormatting(playerUUID, formatting);
        // 2000 ms is shorter than the action bar stays up, so a message repeated every second
        // stays visible while it is sent again only every other second.
        WDI.writePlayerMessageCooldown(playerUUID, 2000L);
    }

    /**
     * Stores copies of the non-empty stacks of every inventory slot, armour and offhand included,
     * as the player's last death inventory in the overworld's data. Does nothing without an
     * overworld.
     */
    public static void savePlayerInventory(ServerPlayer serverPlayer) {
        ServerLevel overworld = serverPlayer.level().getServer().getLevel(Level.OVERWORLD);
        if (overworld == null) {
            return;
        }
        WorldData WDI = WorldData.get(overworld);

        Inventory inv = serverPlayer.getInventory();
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty()) {
                items.add(stack.copy());
            }
        }
        WDI.writePlayerLastDeathInventory(serverPlayer.getUUID(), items);
    }

    public static boolean isDurableBlock(BlockState state) {
        return DURABLE_BLOCKS.contains(state.getBlock());
    }

    /**
     * Cobblestone and cobbled deepslate, the rough stone that mining stone and deepslate gives. No
     * block is both slightly durable and durable.
     */
    public static boolean isSlightlyDurableBlock(BlockState state) {
        return state.is(Blocks.COBBLESTONE) || state.is(Blocks.COBBLED_DEEPSLATE);
    }

    /**
     * Counts the six blocks sharing a face with pos that are the given block, so the result is 0
     * to 6.
     */
    public static int countMatchingNeighbors(Level level, BlockPos pos, Block block) {
        int count = 0;
        for (Direction direction : Direction.values()) {
            if (level.getBlockState(pos.relative(direction)).is(block)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The horse foods: wheat, sugar, hay bales, apples, golden carrots and golden apples, enchanted
     * ones included.
     */
    public static boolean isHorseFood(ItemStack stack) {
        return stack.is(Items.WHEAT)
                || stack.is(Items.SUGAR)
                || stack.is(Items.HAY_BLOCK)
                || stack.is(Items.APPLE)
                || stack.is(Items.GOLDEN_CARROT)
                || stack.is(Items.GOLDEN_APPLE)
                || stack.is(Items.ENCHANTED_GOLDEN_APPLE);
    }

    /**
     * The pig foods, carrots, potatoes and beetroots, plus the carrot on a stick, which tempts pigs
     * too and would otherwise be lost with the replaced tempt goals.
     */
    public static boolean isPigFood(ItemStack stack) {
        return stack.is(Items.CARROT)
                || stack.is(Items.POTATO)
                || stack.is(Items.BEETROOT)
                || stack.is(Items.CARROT_ON_A_STICK);
    }

    /**
     * Makes the golem turn on players of other teams that come within its melee reach. Players on
     * no team are left alone. The goal sets no flags, so it runs beside the golem's own goals; the
     * priority of 1 is a plain choice.
     */
    public static void addTeamGoalsToIronGolem(IronGolem ironGolem, Team team) {
        String golemTeamName = team.getName();
        ironGolem.goalSelector.addGoal(1, new RetargetInMeleeGoal(ironGolem, entity ->
                entity instanceof Player player
                        && player.getTeam() != null
                        && !player.getTeam().getName().equals(golemTeamName)));
    }

    /**
     * True when the position is closer than the detection distance of a resonator of another team
     * in the player's dimension. Unclaimed resonators never count, and a player on no team counts
     * every claimed one as an enemy. careForWeather is passed on to detectionDistanceCalculator, so
     * false keeps the clear-weather range.
     */
    public static boolean doesPositionHaveNerfsFor(ServerPlayer serverPlayer, Vec3 position, boolean careForWeather) {
        ServerLevel serverLevel = serverPlayer.level();
        WorldData WDI = WorldData.get(serverLevel);
        String playerTeamName = serverPlayer.getTeam() == null ? "" : serverPlayer.getTeam().getName();

        for (WorldData.EntityStats stats : WDI.getAllEntityStats().values()) {
            if (stats.team().isEmpty() || stats.team().equals(playerTeamName)) {
                continue;
            }
            double detectionDistance = EtherealResonatorEntity.detectionDistanceCalculator(serverLevel, stats, careForWeather);
            double distance = position.distanceTo(new Vec3(stats.posX(), stats.posY(), stats.posZ()));
            if (distance < detectionDistance) {
                return true;
            }
        }
        return false;
    }

    /**
     * Straight-line distance in blocks from the player to the resonator. Outside the overworld the
     * player's stored overworld position is used when there is one, otherwise their current
     * position.
     */
    public static float calculateDistanceToResonator(ServerPlayer serverPlayer, WorldData.EntityStats stats, WorldData WDI) {
        Vec3 playerPos = serverPlayer.position();
        if (serverPlayer.level().dimension() != Level.OVERWORLD) {
            Vec3 overworldPos = WDI.readPlayerOverworldPosition(serverPlayer.getUUID());
            if (overworldPos != null) {
                playerPos = overworldPos;
            }
        }
        return (float) playerPos.distanceTo(new Vec3(stats.posX(), stats.posY(), stats.posZ()));
    }
}
