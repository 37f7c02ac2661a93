/*
 * Keeps the mod's saved server-side game state in one SavedData object, split into five records:
 * per-player values, per-player timestamps, per-team values, world settings, and per-resonator
 * stats. Nested Mojang codecs turn those records into one keyed object, which the game writes and
 * reads under a single saved-data name; get fetches the instance from a level's data storage. Most
 * accessors change a map in place and call setDirty so the game saves the change, while the record
 * holding plain settings fields is rebuilt and reassigned instead. Periodic passes combine the
 * maps: updateTeamsWithMatureResonators and updateActiveTeamMemberCounts derive team flags and
 * multipliers that updateLastTimeTeamAlive then reads. Timestamps are mostly wall-clock
 * milliseconds, and incrementAllTimes can shift a set of them forward together.
 */
package net.melvevo.ethereal_resonators.world_data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.stream.Collectors;

import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.melvevo.ethereal_resonators.network.LastBlockOrItemUsePacket;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Fields holding the five records are the whole saved state, and the codecs declared here decide
 * its on-disk shape, so renaming a fieldOf key makes older saves fail to decode.
 */
public class WorldData extends SavedData {

    // Custom codecs for Vec3 and Vec2
    public static final Codec<UUID> UUID_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

    /**
     * Generic map codec used throughout, so that every decoded map is a mutable ConcurrentHashMap
     * that accessors can change in place.
     */
    public static <K, V> Codec<ConcurrentHashMap<K, V>> mapCodec(Codec<K> key, Codec<V> value) {
        // unboundedMap decodes into a plain map, and xmap copies it into a new ConcurrentHashMap;
        // on encode the stored map is copied again before writing.
        return Codec.unboundedMap(key, value)
                .xmap(
                        ConcurrentHashMap::new,
                        ConcurrentHashMap::new
                );
    }
    /**
     * Writes a Vec3 as an object with double fields x, y and z; all three must be present to
     * decode.
     */
    public static final Codec<Vec3> VEC3_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.DOUBLE.fieldOf("x").forGetter(Vec3::x),
            Codec.DOUBLE.fieldOf("y").forGetter(Vec3::y),
            Codec.DOUBLE.fieldOf("z").forGetter(Vec3::z)
    ).apply(inst, Vec3::new));
    /**
     * Writes a Vec2 as an object with float fields x and y, read straight from the public fields
     * of Vec2.
     */
    public static final Codec<Vec2> VEC2_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.FLOAT.fieldOf("x").forGetter(v -> v.x),
            Codec.FLOAT.fieldOf("y").forGetter(v -> v.y)
    ).apply(inst, Vec2::new));
    /**
     * A set is stored as a list; decoding puts it into a CopyOnWriteArraySet, which drops repeated
     * entries, so a saved list with "a" twice reads back as one "a".
     */
    public static final Codec<Set<String>> STRING_SET_CODEC = Codec.list(Codec.STRING)
            .xmap(CopyOnWriteArraySet::new, List::copyOf);

    public static final Codec<Component> COMPONENT_CODEC = ComponentSerialization.CODEC;
    /**
     * ChatFormatting is saved by name; a name that getByName does not recognise decodes to WHITE
     * instead of failing the whole load.
     */
    public static final Codec<ChatFormatting> CHAT_FORMATTING_CODEC = Codec.STRING.xmap(
            s -> {
                ChatFormatting f = ChatFormatting.getByName(s);
                return f != null ? f : ChatFormatting.WHITE;  // fallback to white
            },
            ChatFormatting::getName
    );

    /**
     * Per-player state keyed by player UUID; each component is a live mutable map that the
     * accessors below change in place.
     */
    public record PlayerMaps(
            ConcurrentHashMap<UUID, Integer> tickCounter1Map,
            ConcurrentHashMap<UUID, Integer> tickCounter3Map,
            ConcurrentHashMap<UUID, Integer> explorationSecondsMap,
            ConcurrentHashMap<UUID, Integer> guidePlayer,
            ConcurrentHashMap<UUID, Float> playerGraceValues,
            ConcurrentHashMap<UUID, Vec3> playerOverworldPositions,
            ConcurrentHashMap<UUID, String> teamBeingTracked,
            ConcurrentHashMap<UUID, String> playerLastKnownTeam,
            ConcurrentHashMap<UUID, Boolean> holdingTeamBannerShield,
            ConcurrentHashMap<UUID, Boolean> isAlive,
            ConcurrentHashMap<UUID, UUID> whoGivesHealthToWho,
            ConcurrentHashMap<UUID, List<ItemStack>> playerLastDeathInventory,
            ConcurrentHashMap<UUID, Boolean> playerHasClaimedKit,
            ConcurrentHashMap<UUID, ConcurrentHashMap<UUID, Long>> recentDamagers,
            ConcurrentHashMap<UUID, Component> playerMessage,
            ConcurrentHashMap<UUID, ChatFormatting> playerMessageFormatting
    ) {
        /**
         * Builds the record with sixteen fresh empty maps, used when a world has no saved data
         * yet.
         */
        public static PlayerMaps empty() {
            return new PlayerMaps(
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>()
            );
        }
    }
    /**
     * Every field read with fieldOf is required, so a save missing any of them fails to decode.
     * playerHasClaimedKit and recentDamagers default to a new empty map when absent, and an empty
     * map is written as no key at all.
     */
    public static final Codec<PlayerMaps> PLAYER_MAPS_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            mapCodec(UUID_CODEC, Codec.INT).fieldOf("tickCounter1Map").forGetter(PlayerMaps::tickCounter1Map),
            mapCodec(UUID_CODEC, Codec.INT).fieldOf("tickCounter3Map").forGetter(PlayerMaps::tickCounter3Map),
            mapCodec(UUID_CODEC, Codec.INT).fieldOf("explorationSecondsMap").forGetter(PlayerMaps::explorationSecondsMap),
            mapCodec(UUID_CODEC, Codec.INT).fieldOf("guidePlayer").forGetter(PlayerMaps::guidePlayer),
            mapCodec(UUID_CODEC, Codec.FLOAT).fieldOf("playerGraceValues").forGetter(PlayerMaps::playerGraceValues),
            mapCodec(UUID_CODEC, VEC3_CODEC).fieldOf("playerOverworldPositions").forGetter(PlayerMaps::playerOverworldPositions),
            mapCodec(UUID_CODEC, Codec.STRING).fieldOf("teamBeingTracked").forGetter(PlayerMaps::teamBeingTracked),
            mapCodec(UUID_CODEC, Codec.STRING).fieldOf("playerLastKnownTeam").forGetter(PlayerMaps::playerLastKnownTeam),
            mapCodec(UUID_CODEC, Codec.BOOL).fieldOf("holdingTeamBannerShield").forGetter(PlayerMaps::holdingTeamBannerShield),
            mapCodec(UUID_CODEC, Codec.BOOL).fieldOf("isAlive").forGetter(PlayerMaps::isAlive),
            mapCodec(UUID_CODEC, UUID_CODEC).fieldOf("whoGivesHealthToWho").forGetter(PlayerMaps::whoGivesHealthToWho),
            mapCodec(UUID_CODEC, ItemStack.CODEC.listOf()).fieldOf("playerLastDeathInventory").forGetter(PlayerMaps::playerLastDeathInventory),
            mapCodec(UUID_CODEC, Codec.BOOL).optionalFieldOf("playerHasClaimedKit", new ConcurrentHashMap<>()).xmap(ConcurrentHashMap::new, map -> map).forGetter(PlayerMaps::playerHasClaimedKit),
            mapCodec(UUID_CODEC, mapCodec(UUID_CODEC, Codec.LONG)).optionalFieldOf("recentDamagers", new ConcurrentHashMap<>()).xmap(ConcurrentHashMap::new, map -> map).forGetter(PlayerMaps::recentDamagers),
            mapCodec(UUID_CODEC, COMPONENT_CODEC).fieldOf("playerMessage").forGetter(PlayerMaps::playerMessage),
            mapCodec(UUID_CODEC, CHAT_FORMATTING_CODEC).fieldOf("playerMessageFormatting").forGetter(PlayerMaps::playerMessageFormatting)
    ).apply(inst, PlayerMaps::new));

    /**
     * Per-player timestamps in milliseconds; some hold past event times, while noBlocksUntil,
     * invulnerableUntilTime and playerMessageCooldown hold future deadlines computed as now plus a
     * delay.
     */
    public record PlayerTimesMaps(
            ConcurrentHashMap<UUID, Long> noBlocksUntil,
            ConcurrentHashMap<UUID, Long> lastERPlacementTime,
            ConcurrentHashMap<UUID, Long> invulnerableUntilTime,
            ConcurrentHashMap<UUID, Long> playerLastDeathTime,
            ConcurrentHashMap<UUID, Long> lastPvPDamageTime,
            ConcurrentHashMap<UUID, Long> playerHornUseTime,
            ConcurrentHashMap<UUID, Long> playerMessageCooldown,
            ConcurrentHashMap<UUID, Long> lastValidSurvivalTime
    ) {
        /**
         * Fresh empty maps for all eight timestamp components.
         */
        public static PlayerTimesMaps empty() {
            return new PlayerTimesMaps(
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>()
            );
        }
    }
    /**
     * All eight timestamp maps are required keys, so a save lacking any of them fails to decode.
     */
    public static final Codec<PlayerTimesMaps> PLAYER_TIMES_MAPS_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            mapCodec(UUID_CODEC, Codec.LONG).fieldOf("noBlocksUntil").forGetter(PlayerTimesMaps::noBlocksUntil),
            mapCodec(UUID_CODEC, Codec.LONG).fieldOf("lastERPlacementTime").forGetter(PlayerTimesMaps::lastERPlacementTime),
            mapCodec(UUID_CODEC, Codec.LONG).fieldOf("invulnerableUntilTime").forGetter(PlayerTimesMaps::invulnerableUntilTime),
            mapCodec(UUID_CODEC, Codec.LONG).fieldOf("playerLastDeathTime").forGetter(PlayerTimesMaps::playerLastDeathTime),
            mapCodec(UUID_CODEC, Codec.LONG).fieldOf("lastPvPDamageTime").forGetter(PlayerTimesMaps::lastPvPDamageTime),
            mapCodec(UUID_CODEC, Codec.LONG).fieldOf("playerHornUseTime").forGetter(PlayerTimesMaps::playerHornUseTime),
            mapCodec(UUID_CODEC, Codec.LONG).fieldOf("playerMessageCooldown").forGetter(PlayerTimesMaps::playerMessageCooldown),
            mapCodec(UUID_CODEC, Codec.LONG).fieldOf("lastValidSurvivalTime").forGetter(PlayerTimesMaps::lastValidSurvivalTime)
    ).apply(inst, PlayerTimesMaps::new));

    /**
     * Per-team state keyed by team name; teamBanners and bannerTeams are kept as inverse maps by
     * writeTeamBanner.
     */
    public record TeamMaps(
            ConcurrentHashMap<String, Float> teamMultipliers,
            ConcurrentHashMap<String, Float> teamHearts,
            ConcurrentHashMap<String, Float> teamHeartsDept,
            ConcurrentHashMap<String, String> teamBanners,
            ConcurrentHashMap<String, String> bannerTeams,
            ConcurrentHashMap<String, Boolean> hasMatureResonator,
            ConcurrentHashMap<String, Boolean> hasTeamBeenAnnouncedDead,
            ConcurrentHashMap<String, Boolean> isTeamASpectator,
            ConcurrentHashMap<String, Vec2> teamCoordinates,
            ConcurrentHashMap<String, Integer> activeTeamMemberCount,
            ConcurrentHashMap<String, Long> teamLastAliveTime,
            ConcurrentHashMap<String, Vec3> teamLastPosition,
            ConcurrentHashMap<String, List<ItemStack>> teamSavedInventory,
            ConcurrentHashMap<String, Set<String>> teamTruces,
            ConcurrentHashMap<String, Set<String>> teamLeaders
    ) {
        /**
         * Fresh empty maps for all fifteen team components.
         */
        public static TeamMaps empty() {
            return new TeamMaps(
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>()
            );
        }
    }
    /**
     * teamTruces and teamLeaders are optional and default to a new empty map; every other field
     * must be present.
     */
    public static final Codec<TeamMaps> TEAM_MAPS_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            mapCodec(Codec.STRING, Codec.FLOAT).fieldOf("teamMultipliers").forGetter(TeamMaps::teamMultipliers),
            mapCodec(Codec.STRING, Codec.FLOAT).fieldOf("teamHearts").forGetter(TeamMaps::teamHearts),
            mapCodec(Codec.STRING, Codec.FLOAT).fieldOf("teamHeartsDept").forGetter(TeamMaps::teamHeartsDept),
            mapCodec(Codec.STRING, Codec.STRING).fieldOf("teamBanners").forGetter(TeamMaps::teamBanners),
            mapCodec(Codec.STRING, Codec.STRING).fieldOf("bannerTeams").forGetter(TeamMaps::bannerTeams),
            mapCodec(Codec.STRING, Codec.BOOL).fieldOf("hasMatureResonator").forGetter(TeamMaps::hasMatureResonator),
            mapCodec(Codec.STRING, Codec.BOOL).fieldOf("hasTeamBeenAnnouncedDead").forGetter(TeamMaps::hasTeamBeenAnnouncedDead),
            mapCodec(Codec.STRING, Codec.BOOL).fieldOf("isTeamASpectator").forGetter(TeamMaps::isTeamASpectator),
            mapCodec(Codec.STRING, VEC2_CODEC).fieldOf("teamCoordinates").forGetter(TeamMaps::teamCoordinates),
            mapCodec(Codec.STRING, Codec.INT).fieldOf("activeTeamMemberCount").forGetter(TeamMaps::activeTeamMemberCount),
            mapCodec(Codec.STRING, Codec.LONG).fieldOf("teamLastAliveTime").forGetter(TeamMaps::teamLastAliveTime),
            mapCodec(Codec.STRING, VEC3_CODEC).fieldOf("teamLastPosition").forGetter(TeamMaps::teamLastPosition),
            mapCodec(Codec.STRING, ItemStack.CODEC.listOf()).fieldOf("teamSavedInventory").forGetter(TeamMaps::teamSavedInventory),
            mapCodec(Codec.STRING, STRING_SET_CODEC).optionalFieldOf("teamTruces", new ConcurrentHashMap<>()).xmap(ConcurrentHashMap::new, map -> map).forGetter(TeamMaps::teamTruces),
            mapCodec(Codec.STRING, STRING_SET_CODEC).optionalFieldOf("teamLeaders", new ConcurrentHashMap<>()).xmap(ConcurrentHashMap::new, map -> map).forGetter(TeamMaps::teamLeaders)
    ).apply(inst, TeamMaps::new));

    /**
     * The four maps and the set are changed in place, but the three plain fields and logFilePath
     * are final record fields, so the setters further down build a new record and reassign
     * miscData.
     */
    public record WorldMiscData(
            ConcurrentHashMap<String, Float> modGamerules,
            ConcurrentHashMap<String, Long> timeVariables,
            Set<String> usedStrings,
            ConcurrentHashMap<String, UUID> playerUUIDS,
            Optional<String> logFilePath,
            int nextPauseDuration,
            int minutesUntilNextPause,
            boolean isServerFrozen
    ) {
        /**
         * Starts with no settings, no path, zero pause values and an unfrozen server.
         */
        public static WorldMiscData empty() {
            return new WorldMiscData(
                    new ConcurrentHashMap<>(),
                    new ConcurrentHashMap<>(),
                    new CopyOnWriteArraySet<>(),
                    new ConcurrentHashMap<>(),
                    Optional.empty(),
                    0,
                    0,
                    false
            );
        }
    }
    /**
     * logFilePath uses optionalFieldOf, so an empty Optional is written as no key and a missing
     * key reads back empty; every other field is required.
     */
    public static final Codec<WorldMiscData> WORLD_MISC_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            mapCodec(Codec.STRING, Codec.FLOAT).fieldOf("modGamerules").forGetter(WorldMiscData::modGamerules),
            mapCodec(Codec.STRING, Codec.LONG).fieldOf("timeVariables").forGetter(WorldMiscData::timeVariables),
            STRING_SET_CODEC.fieldOf("usedStrings").forGetter(WorldMiscData::usedStrings),
            mapCodec(Codec.STRING, UUID_CODEC).fieldOf("playerUUIDS").forGetter(WorldMiscData::playerUUIDS),
            Codec.STRING.optionalFieldOf("logFilePath").forGetter(WorldMiscData::logFilePath),
            Codec.INT.fieldOf("nextPauseDuration").forGetter(WorldMiscData::nextPauseDuration),
            Codec.INT.fieldOf("minutesUntilNextPause").forGetter(WorldMiscData::minutesUntilNextPause),
            Codec.BOOL.fieldOf("isServerFrozen").forGetter(WorldMiscData::isServerFrozen)
    ).apply(inst, WorldMiscData::new));

    /**
     * Wraps the resonator stats map keyed by entity UUID so it can be saved under its own key.
     */
    public record EntityStatsMaps(
            ConcurrentHashMap<UUID, EntityStats> entityStatsMap)
    {
        public static EntityStatsMaps empty() {
            return new EntityStatsMaps(
                    new ConcurrentHashMap<>()
            );
        }
    }
    /**
     * Immutable snapshot of one resonator; every change below builds a new EntityStats and puts it
     * back into the map, while the two transfer maps inside are handed from old record to new.
     */
    public record EntityStats(
            String name,
            double posX,
            double posY,
            double posZ,
            float health,         // Health of the entity
            float healthStored,   // Health stored by the entity
            String team,          // Team name
            int distToEnemy,      // Distance to nearest enemy
            int distToWarn,        // distance where we should warn or shoot
            Long lastTimeAttacked,
            ConcurrentHashMap<UUID, Integer> activeTransfers, // Maps destination UUID to rate
            ConcurrentHashMap<UUID, Integer> lastTransferAmounts
    ) {}

    /**
     * The two transfer maps are optional when decoding, with an empty map as the default; the
     * other ten fields are required.
     */
    public static final Codec<EntityStats> ENTITY_STATS_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.fieldOf("name").forGetter(EntityStats::name),
            Codec.DOUBLE.fieldOf("posX").forGetter(EntityStats::posX),
            Codec.DOUBLE.fieldOf("posY").forGetter(EntityStats::posY),
            Codec.DOUBLE.fieldOf("posZ").forGetter(EntityStats::posZ),
            Codec.FLOAT.fieldOf("health").forGetter(EntityStats::health),
            Codec.FLOAT.fieldOf("healthStored").forGetter(EntityStats::healthStored),
            Codec.STRING.fieldOf("team").forGetter(EntityStats::team),
            Codec.INT.fieldOf("distToEnemy").forGetter(EntityStats::distToEnemy),
            Codec.INT.fieldOf("distToWarn").forGetter(EntityStats::distToWarn),
            Codec.LONG.fieldOf("lastTimeAttacked").forGetter(EntityStats::lastTimeAttacked),
            mapCodec(UUID_CODEC, Codec.INT).optionalFieldOf("activeTransfers", new ConcurrentHashMap<>()).forGetter(EntityStats::activeTransfers),
            mapCodec(UUID_CODEC, Codec.INT).optionalFieldOf("lastTransferAmounts", new ConcurrentHashMap<>()).forGetter(EntityStats::lastTransferAmounts)
    ).apply(inst, EntityStats::new));

    /**
     * Single required key holding the UUID-to-stats map.
     */
    public static final Codec<EntityStatsMaps> ENTITY_STATS_MAPS_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            mapCodec(UUID_CODEC, ENTITY_STATS_CODEC).fieldOf("entityStatsMap").forGetter(EntityStatsMaps::entityStatsMap)
    ).apply(inst, EntityStatsMaps::new));

    /**
     * Set once by the constructor; of the five fields, only miscData is reassigned later, by the
     * setters that rebuild WorldMiscData.
     */
    private PlayerMaps playerMaps;
    private PlayerTimesMaps playerTimesMaps;
    private TeamMaps teamMaps;
    private WorldMiscData miscData;
    private EntityStatsMaps entityStatsMaps;

    /**
     * Name of the saved-data entry in the level's data storage; changing it makes existing worlds
     * load an empty state.
     */
    private static final String DATA_NAME = "ethereal_resonators_world_data";

    /**
     * Pairs the data name, the empty-state factory for a world with no saved entry, and a
     * top-level codec with five required keys, each delegating to a sub-codec above.
     */
    public static final SavedDataType<WorldData> TYPE = new SavedDataType<>(
            DATA_NAME,
            WorldData::createEmpty,
            RecordCodecBuilder.create(inst -> inst.group(
                    PLAYER_MAPS_CODEC.fieldOf("playerMaps").forGetter(d -> d.playerMaps),
                    PLAYER_TIMES_MAPS_CODEC.fieldOf("playerTimesMaps").forGetter(d -> d.playerTimesMaps),
                    TEAM_MAPS_CODEC.fieldOf("teamMaps").forGetter(d -> d.teamMaps),
                    WORLD_MISC_CODEC.fieldOf("misc").forGetter(d -> d.miscData),
                    ENTITY_STATS_MAPS_CODEC.fieldOf("entityStatsMaps").forGetter(d -> d.entityStatsMaps)
            ).apply(inst, WorldData::new))
    );

    /**
     * Factory handed to SavedDataType, used when the data storage has nothing saved under
     * DATA_NAME.
     */
    private static WorldData createEmpty() {
        return new WorldData(
                PlayerMaps.empty(),
                PlayerTimesMaps.empty(),
                TeamMaps.empty(),
                WorldMiscData.empty(),
                EntityStatsMaps.empty()
        );
    }

    /**
     * Private so that instances come only from createEmpty or the codec's decoder.
     */
    private WorldData(PlayerMaps playerMaps,
                      PlayerTimesMaps playerTimesMaps,
                      TeamMaps teamMaps,
                      WorldMiscData miscData,
                      EntityStatsMaps entityStatsMaps) {
        this.playerMaps = playerMaps;
        this.playerTimesMaps = playerTimesMaps;
        this.teamMaps = teamMaps;
        this.miscData = miscData;
        this.entityStatsMaps = entityStatsMaps;
    }

    /**
     * computeIfAbsent returns the instance the level's data storage already holds, loading it with
     * TYPE's codec or creating it with createEmpty on first access.
     */
    public static WorldData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    // Tick counter methods
    public int countTickCounter1Map(UUID playerUUID) {
        // Reads, adds one and stores, returning the new value; a player with no entry gets 1 on
        // the first call.
        int tickCount1 = playerMaps.tickCounter1Map.getOrDefault(playerUUID, 0);
        tickCount1++;
        playerMaps.tickCounter1Map.put(playerUUID, tickCount1);
        return tickCount1;
    }

    /**
     * Stores 0 rather than removing the key, so the next count returns 1.
     */
    public void resetTickCounter1Map(UUID playerUUID) {
        playerMaps.tickCounter1Map.put(playerUUID, 0);
        setDirty();
    }

    public int countTickCounter3Map(UUID playerUUID) {
        // Same read-increment-store as the first counter, on its own map, so the two counters
        // advance independently.
        int tickCount3 = playerMaps.tickCounter3Map.getOrDefault(playerUUID, 0);
        tickCount3++;
        playerMaps.tickCounter3Map.put(playerUUID, tickCount3);
        return tickCount3;
    }

    public void resetTickCounter3Map(UUID playerUUID) {
        playerMaps.tickCounter3Map.put(playerUUID, 0);
        setDirty();
    }

    /**
     * Returns 0 for a player with no stored seconds.
     */
    public int readExplorationSecondsMap(UUID playerUUID) {
        return playerMaps.explorationSecondsMap.getOrDefault(playerUUID, 0);
    }

    /**
     * Overwrites any earlier value with the given seconds.
     */
    public void writeExplorationSecondsMap(UUID playerUUID, int seconds) {
        playerMaps.explorationSecondsMap.put(playerUUID, seconds);
        setDirty();
    }

    public int consumeExplorationSecondsMap(UUID playerUUID) {
        // Returns the value from before the decrement: a stored 5 becomes 4 and the call returns
        // 5.
        int explorationSeconds = playerMaps.explorationSecondsMap.getOrDefault(playerUUID, 0);
        // At 0 or below nothing is stored or marked dirty, so repeated calls keep returning 0 and
        // the count does not go below zero here.
        if(explorationSeconds > 0) {
            playerMaps.explorationSecondsMap.put(playerUUID, explorationSeconds-1);
            setDirty();
        }
        return explorationSeconds;
    }

    public boolean hasPlayerGraceValues(UUID playerUUID)
    {
        // Lets callers check first, since readPlayerGraceValues unboxes the stored Float.
        return playerMaps.playerGraceValues.containsKey(playerUUID);
    }
    public float readPlayerGraceValues(UUID playerUUID)
    {
        // The stored Float is unboxed into a float, so a missing key gives null and a
        // NullPointerException; check hasPlayerGraceValues before calling.
        return playerMaps.playerGraceValues.get(playerUUID);
    }
    public void writePlayerGraceValues(UUID playerUUID, Float graceValue)
    {
        playerMaps.playerGraceValues.put(playerUUID, graceValue);
        setDirty();
    }

    public Boolean hasPlayerOverworldPosition(UUID playerUUID)
    {
        // Returns a boxed Boolean from containsKey, so it is never null.
        return playerMaps.playerOverworldPositions.containsKey(playerUUID);

    }
    public Vec3 readPlayerOverworldPosition(UUID playerUUID)
    {
        // Returns null when no position has been saved for the player.
        return playerMaps.playerOverworldPositions.getOrDefault(playerUUID, null);
    }
    public void writePlayerOverworldPosition(UUID playerUUID, Vec3 position)
    {
        playerMaps.playerOverworldPositions.put(playerUUID,position);
        setDirty();
    }

    public void removePlayerOverworldPosition(UUID playerUUID)
    {
        // Removing the key makes hasPlayerOverworldPosition false and readPlayerOverworldPosition
        // null again.
        playerMaps.playerOverworldPositions.remove(playerUUID);
        setDirty();
    }

    // Team tracking methods
    public String readTeamBeingTracked(UUID playerUUID)
    {
        // An empty string means no team is being tracked for this player.
        return playerMaps.teamBeingTracked.getOrDefault(playerUUID, "");

    }

    public void writeTeamBeingTracked(UUID playerUUID, String teamName)
    {
        playerMaps.teamBeingTracked.put(playerUUID, teamName);
        setDirty();
    }

    public String readPlayerLastKnownTeam(UUID playerUUID)
    {
        // Empty string when the player has never been recorded on a team;
        // updatePlayerSurvivalState fills this map.
        return playerMaps.playerLastKnownTeam.getOrDefault(playerUUID, "");

    }

    public void writePlayerLastKnownTeam(UUID playerUUID, String teamName)
    {
        playerMaps.playerLastKnownTeam.put(playerUUID, teamName);
        setDirty();
    }

    // Guide methods
    public Integer readGuide(UUID playerUUID) {
        // Guide state defaults to 0 for players without an entry.
        return playerMaps.guidePlayer.getOrDefault(playerUUID, 0);
    }

    public void writeGuide(UUID playerUUID, int guideState) {
        playerMaps.guidePlayer.put(playerUUID, guideState);
    }

    // Shield methods
    public Boolean readHoldingTeamBannerShield(UUID playerUUID)
    {
        // Absent players read as not holding the shield.
        return playerMaps.holdingTeamBannerShield.getOrDefault(playerUUID, false);
    }
    public void writeHoldingTeamBannerShield(UUID playerUUID, boolean isHolding)
    {
        playerMaps.holdingTeamBannerShield.put(playerUUID, isHolding);
        setDirty();
    }

    // Player alive methods
    public boolean readIsAlive(UUID playerUUID) {
        // A player with no entry reads as not alive, which also makes updatePlayerSurvivalState
        // ignore them.
        return playerMaps.isAlive.getOrDefault(playerUUID, false);
    }

    public void writeIsAlive(UUID playerUUID, boolean isAlive) {
        playerMaps.isAlive.put(playerUUID, isAlive);
        setDirty();
    }

    /**
     * Writes the inverse into the same isAlive map, so true here stores alive false; the last call
     * of this or writeIsAlive decides the value.
     */
    public void writeMustBeKilledAsPunishment(UUID playerUUID, boolean mustBeKilled) {
        playerMaps.isAlive.put(playerUUID, !mustBeKilled);
        setDirty();
    }

    // Health transfer methods
    public UUID readWhoGivesHealthToWho(UUID playerUUID) {
        // Returns null when the player gives health to nobody.
        return playerMaps.whoGivesHealthToWho.getOrDefault(playerUUID, null);
    }

    /**
     * One target per giver; a later write replaces the earlier target.
     */
    public void writeWhoGivesHealthToWho(UUID playerUUID, UUID nearestUuidFriend) {
        playerMaps.whoGivesHealthToWho.put(playerUUID, nearestUuidFriend);
        setDirty();
    }

    public void removeWhoGivesHealthToWho(UUID playerUUID) {
        playerMaps.whoGivesHealthToWho.remove(playerUUID);
        setDirty();
    }

    // Resonator maturity
    public Boolean readHasMatureResonator(String teamName) {
        // Teams with no entry, including teams never seen by updateTeamsWithMatureResonators, read
        // as not mature.
        return teamMaps.hasMatureResonator.getOrDefault(teamName, false);
    }

    /**
     * Recomputes hasMatureResonator for the scoreboard teams from the current resonator stats, so
     * it should run after the stats are refreshed.
     */
    public void updateTeamsWithMatureResonators(ServerLevel serverLevel) {
        ConcurrentHashMap<UUID, WorldData.EntityStats> entityStatsMap = getAllEntityStats();
        Set<String> teamsWithMatureResonators = new HashSet<>();

        for (Map.Entry<UUID, WorldData.EntityStats> entry : entityStatsMap.entrySet()) {
            EntityStats stats = entry.getValue();
            // A resonator counts as mature when the average of health and stored health is at
            // least 10: health 8 with 14 stored gives 11 and counts, while 8 with 10 stored gives
            // 9 and does not.
            if (((stats.health + stats.healthStored) / 2.0f) >= 10.0f) {
                teamsWithMatureResonators.add(stats.team);
            }
        }

        // Writes true or false for each scoreboard team; team names that only appear in resonator
        // stats and are not scoreboard teams get no entry.
        for (PlayerTeam team : serverLevel.getScoreboard().getPlayerTeams()) {
            teamMaps.hasMatureResonator.put(team.getName(), teamsWithMatureResonators.contains(team.getName()));
        }
        setDirty();
    }

    // Player inventory methods
    public void writePlayerLastDeathInventory(UUID uuid, List<ItemStack> items) {
        // Stores the list it is given, so a caller that keeps changing the same list also changes
        // the stored one.
        playerMaps.playerLastDeathInventory.put(uuid, items);
        setDirty();
    }

    public List<ItemStack> readPlayerLastDeathInventory(UUID uuid) {
        // A missing entry returns a new empty list that is not stored, so adding to it does not
        // save anything.
        return playerMaps.playerLastDeathInventory.getOrDefault(uuid, new ArrayList<>());
    }

    // No blocks until methods
    public long readNoBlocksUntil(UUID playerUUID) {
        // 0 means no block restriction has been recorded.
        return playerTimesMaps.noBlocksUntil.getOrDefault(playerUUID, 0L);
    }

    /**
     * Only moves the deadline later; when a change is made, the new deadline is also sent to
     * nearby clients in a packet.
     */
    public void writeNoBlocksUntil(UUID playerUUID, ServerPlayer serverPlayer, ServerLevel serverLevel, long delay) {
        long now = System.currentTimeMillis();
        // The deadline is absolute wall-clock time, taken as now plus delay.
        long pastValue = playerTimesMaps.noBlocksUntil.getOrDefault(playerUUID, 0L);
        long newValue = now + delay;
        // A shorter delay does not cut an existing wait short: with a stored deadline of now+5000
        // and a delay of 3000, the method returns without storing, sending or marking dirty.
        if (newValue <= pastValue) return;

        playerTimesMaps.noBlocksUntil.put(playerUUID, newValue);
        // The packet carries the deadline and the player UUID, and goes to every client tracking
        // the chunk that serverPlayer stands in.
        LastBlockOrItemUsePacket lastBlockOrItemUsePacket = new LastBlockOrItemUsePacket(newValue, playerUUID);
        PacketDistributor.sendToPlayersTrackingChunk(
                serverLevel,
                serverPlayer.chunkPosition(),
                lastBlockOrItemUsePacket
        );
        setDirty();
    }

    // ER placement methods
    public long readLastERPlacementTime(UUID playerUUID) {
        // 0 means the player has never placed one.
        return playerTimesMaps.lastERPlacementTime.getOrDefault(playerUUID, 0L);
    }

    public void writeLastERPlacementTime(UUID playerUUID) {
        // Records the current wall-clock time as the placement time.
        playerTimesMaps.lastERPlacementTime.put(playerUUID, System.currentTimeMillis());
        setDirty();
    }

    // Invulnerability methods
    public boolean isNoLongerInvulnerable(UUID playerUUID) {
        // Players with no recorded deadline count as not invulnerable.
        if (!playerTimesMaps.invulnerableUntilTime.containsKey(playerUUID)) return true;
        // The deadline moment itself still counts as invulnerable; only later times return true.
        return System.currentTimeMillis() > playerTimesMaps.invulnerableUntilTime.get(playerUUID);
    }

    public void writeInvulnerableUntilTime(UUID playerUUID, long amount) {
        // Stores a deadline, now plus amount milliseconds, rather than the duration.
        playerTimesMaps.invulnerableUntilTime.put(playerUUID, System.currentTimeMillis() + amount);
        setDirty();
    }

    // Death and PvP methods
    public long readPlayerLastDeathTime(UUID playerUUID) {
        // 0 when no death has been recorded.
        return playerTimesMaps.playerLastDeathTime.getOrDefault(playerUUID, 0L);
    }

    public void writePlayerLastDeathTime(UUID playerUUID) {
        // Uses the current wall-clock time.
        playerTimesMaps.playerLastDeathTime.put(playerUUID, System.currentTimeMillis());
        setDirty();
    }

    public long readLastPvPDamageTime(UUID playerUUID) {
        // 0 means no PvP damage has been recorded, or it was reset.
        return playerTimesMaps.lastPvPDamageTime.getOrDefault(playerUUID, 0L);
    }

    public void writeLastPvPDamageTime(UUID playerUUID) {
        playerTimesMaps.lastPvPDamageTime.put(playerUUID, System.currentTimeMillis());
        setDirty();
    }

    public void resetLastPvPDamageTime(UUID playerUUID) {
        // Storing 0 makes any now-minus-time check behave as if the damage was long ago.
        playerTimesMaps.lastPvPDamageTime.put(playerUUID, 0L);
        setDirty();
    }

    // Horn use methods
    public long readPlayerHornUseTime(UUID playerUUID) {
        // 0 when the horn has not been used or the time was reset.
        return playerTimesMaps.playerHornUseTime.getOrDefault(playerUUID, 0L);
    }

    public void writePlayerHornUseTime(UUID playerUUID) {
        playerTimesMaps.playerHornUseTime.put(playerUUID, System.currentTimeMillis());
        setDirty();
    }

    public void resetPlayerHornUseTime(UUID playerUUID) {
        // Same reset-to-zero approach as the PvP damage time.
        playerTimesMaps.playerHornUseTime.put(playerUUID, 0L);
        setDirty();
    }

    // Player message methods
    public long readPlayerMessageCooldown(UUID playerUUID) {
        // The stored value is a deadline; 0 means no cooldown was set.
        return playerTimesMaps.playerMessageCooldown.getOrDefault(playerUUID, 0L);
    }

    public void writePlayerMessageCooldown(UUID playerUUID, long cooldown) {
        // Stores now plus cooldown, so readers compare the current time against the returned
        // value.
        playerTimesMaps.playerMessageCooldown.put(playerUUID, System.currentTimeMillis() + cooldown);
        setDirty();
    }

    public Component readPlayerMessage(UUID playerUUID) {
        // An empty component is returned for players without a message.
        return playerMaps.playerMessage.getOrDefault(playerUUID, Component.empty());
    }

    public void writePlayerMessage(UUID playerUUID, Component message) {
        playerMaps.playerMessage.put(playerUUID, message);
        setDirty();
    }

    public ChatFormatting readPlayerMessageFormatting(UUID playerUUID) {
        // WHITE matches the fallback used when a saved formatting name cannot be decoded.
        return playerMaps.playerMessageFormatting.getOrDefault(playerUUID, ChatFormatting.WHITE);
    }

    public void writePlayerMessageFormatting(UUID playerUUID, ChatFormatting formatting) {
        playerMaps.playerMessageFormatting.put(playerUUID, formatting);
        setDirty();
    }

    // Survival tracking methods
    public long readLastValidSurvivalTime(UUID playerUUID) {
        // Absent players read 0, which the alive-window checks treat as long past.
        return playerTimesMaps.lastValidSurvivalTime.getOrDefault(playerUUID, 0L);
    }

    /**
     * Takes the time from the caller instead of reading the clock, so a whole pass can use one
     * shared now.
     */
    public void writeLastValidSurvivalTime(UUID playerUUID, long now) {
        playerTimesMaps.lastValidSurvivalTime.put(playerUUID, now);
        setDirty();
    }

    // Increment all stored times by duration
    public void incrementAllTimes(long incrementMs) {
        // PlayerTimesMap increments
        incrementMap(playerTimesMaps.lastERPlacementTime, incrementMs);
        // Adds incrementMs to the stored event times so that now-minus-time differences shrink by
        // that amount; with a matchStartTime of 1000 and an increment of 500, it becomes 1500. The
        // deadline maps noBlocksUntil, invulnerableUntilTime and playerMessageCooldown, and
        // lastPvPDamageTime, are not shifted.
        incrementMap(playerTimesMaps.playerLastDeathTime, incrementMs);
        incrementMap(playerTimesMaps.playerHornUseTime, incrementMs);
        incrementMap(playerTimesMaps.lastValidSurvivalTime, incrementMs);

        // TeamMaps
        incrementMap(teamMaps.teamLastAliveTime, incrementMs);

        // PlayerMaps recentDamagers (nested)
        for (ConcurrentHashMap<UUID, Long> damagerMap : playerMaps.recentDamagers.values()) {
            // The nested damager times are shifted too, so the window in
            // getAndClearRecentDamagersWithin is measured against shifted times.
            incrementMap(damagerMap, incrementMs);
        }

        // Specific timeVariables
        incrementMapKey(miscData.timeVariables, "matchStartTime", incrementMs);
        // Only these two timeVariables keys are shifted, and only if they already exist; other
        // keys such as the warning times keep their values.
        incrementMapKey(miscData.timeVariables, "matchEnd", incrementMs);

        setDirty();
    }

    /**
     * replaceAll applies the addition to each existing entry and adds no keys.
     */
    private static <K> void incrementMap(ConcurrentHashMap<K, Long> map, long incrementMs) {
        map.replaceAll((k, v) -> v + incrementMs);
    }

    private static <K> void incrementMapKey(ConcurrentHashMap<K, Long> map, K key, long incrementMs) {
        // computeIfPresent leaves an absent key absent instead of creating it with the increment.
        map.computeIfPresent(key, (k, v) -> v + incrementMs);
    }

    // Kit methods
    public boolean hasPlayerClaimedKit(UUID playerUUID) {
        // Players without an entry count as not having claimed a kit.
        return playerMaps.playerHasClaimedKit.getOrDefault(playerUUID, false);
    }

    public void markPlayerKitClaimed(UUID playerUUID) {
        playerMaps.playerHasClaimedKit.put(playerUUID, true);
        setDirty();
    }

    public void resetPlayerKitClaimed(UUID playerUUID) {
        playerMaps.playerHasClaimedKit.put(playerUUID, false);
        setDirty();
    }

    public void resetAllKitClaims() {
        // Clearing and storing false both make hasPlayerClaimedKit return false, but clearing also
        // shrinks the saved data.
        playerMaps.playerHasClaimedKit.clear();
        setDirty();
    }

    // Damager tracking methods
    public void recordDamager(UUID victim, UUID damager, long time) {
        // Creates the victim's inner map on the first hit; a later hit by the same damager
        // replaces the earlier time.
        playerMaps.recentDamagers().computeIfAbsent(victim, k -> new ConcurrentHashMap<>()).put(damager, time);
        setDirty();
    }

    public List<UUID> getAndClearRecentDamagersWithin(UUID victim, long withinMs) {
        // The victim's whole record is removed before filtering, so older damagers outside the
        // window are dropped too and a second call returns an empty list.
        ConcurrentHashMap<UUID, Long> damageTimes = playerMaps.recentDamagers().remove(victim);
        if (damageTimes == null) return List.of();

        // The cutoff is inclusive: with now 100000 and withinMs 15000, a hit at 85000 is kept and
        // one at 84999 is left out.
        long cutoff = System.currentTimeMillis() - withinMs;
        List<UUID> result = damageTimes.entrySet().stream()
                .filter(e -> e.getValue() >= cutoff)
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());

        setDirty();
        return result;
    }

    // Survival state update
    public void updatePlayerSurvivalState(ServerPlayer serverPlayer, long now) {
        // Refreshes the survival time and last known team only for living players on a team, in
        // survival mode, whose isAlive entry is true; any failed check leaves the stored values
        // unchanged.
        if (!(serverPlayer.isAlive())) return;
        if(serverPlayer.getTeam() == null) return;
        if (serverPlayer.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) return;

        UUID uuid = serverPlayer.getUUID();
        if (!playerMaps.isAlive.getOrDefault(uuid, false)) return;

        writeLastValidSurvivalTime(uuid, now);
        writePlayerLastKnownTeam(uuid, serverPlayer.getTeam().getName());
        setDirty();
    }

    /**
     * Marks a team alive at now if one of its last-known players survived within the respawn
     * window, or if it has a mature resonator.
     */
    public void updateLastTimeTeamAlive(ServerLevel serverLevel, long now) {
        // Player-team mapping
        for (Map.Entry<UUID, String> entry : playerMaps.playerLastKnownTeam.entrySet()) {
            UUID uuid = entry.getKey();
            String teamName = entry.getValue();

            long lastValid = readLastValidSurvivalTime(uuid);
            // The window is 3000 ms times the respawnCooldown setting; the default 90 gives 270000
            // ms.
            long windowMs = (long) (3000 * readModGamerule("respawnCooldown"));  // respawn window

            // Divide windowMs by the team's multiplier
            float teamMultiplier = readTeamMultipliers(teamName);
            // Dividing by the multiplier shortens the window for larger multipliers: 270000 with a
            // multiplier of 1.5 becomes 180000; a zero multiplier leaves the window unchanged.
            if (teamMultiplier != 0)
            {
                windowMs = (long) (windowMs / teamMultiplier);
            }
            // The window is never below two minutes, so 270000 divided by 3 becomes 120000 rather
            // than 90000.
            if (windowMs < 2*60*1000) windowMs = 2*60*1000;

            // A player whose survival time was never set reads 0, so now minus 0 exceeds the
            // window and the team is not updated through that player.
            boolean isDead = (now - lastValid > windowMs);
            if (isDead) continue;

            // Update last time alive for the team
            writeTeamLastAliveTime(teamName, now);
        }

        // Team-resonator mapping
        Scoreboard scoreboard = serverLevel.getServer().getScoreboard();
        // Second pass: a mature resonator keeps its scoreboard team alive even with no surviving
        // players, using the flags set by updateTeamsWithMatureResonators.
        for (PlayerTeam playerTeam : scoreboard.getPlayerTeams())
        {
            String teamName = playerTeam.getName();
            boolean hasMatureResonator = readHasMatureResonator(teamName);
            if (hasMatureResonator) writeTeamLastAliveTime(teamName, now);
        }

        setDirty();
    }

    /**
     * Counts active players per team with the same window test as updateLastTimeTeamAlive, then
     * recomputes every scoreboard team's multiplier from those counts.
     */
    public void updateActiveTeamMemberCounts(ServerLevel serverLevel, long now) {
        Map<String, Integer> newCounts = new HashMap<>();

        for (Map.Entry<UUID, String> entry : playerMaps.playerLastKnownTeam.entrySet()) {
            UUID uuid = entry.getKey();
            String teamName = entry.getValue();

            long lastValid = readLastValidSurvivalTime(uuid);
            long windowMs = (long) (3000 * readModGamerule("respawnCooldown"));

            // Adjust window based on team multiplier
            float teamMultiplier = readTeamMultipliers(teamName);
            // The window uses the multiplier from the previous run, because the new multipliers
            // are written only after counting.
            if (teamMultiplier != 0) {
                windowMs = (long) (windowMs / teamMultiplier);
            }
            // Same two-minute floor on the window as in updateLastTimeTeamAlive.
            if (windowMs < 2 * 60 * 1000) {
                windowMs = 2 * 60 * 1000;
            }

            // A player inside the window adds one to the team's count through merge.
            boolean isDead = (now - lastValid > windowMs);
            if (isDead) {
                continue;
            }

            // Count this player as active
            newCounts.merge(teamName, 1, Integer::sum);
        }

        // Recalculate team multipliers based on new counts
        Scoreboard scoreboard = serverLevel.getServer().getScoreboard();
        for (PlayerTeam playerTeam : scoreboard.getPlayerTeams()) {
            String teamName = playerTeam.getName();
            int newCount = newCounts.getOrDefault(teamName, 0);
            // The multiplier starts from heartsPerMinutePerTeam, 3 by default.
            float newMultiplier = readModGamerule("heartsPerMinutePerTeam");
            // With members the rate is split among them: 3 with 2 active players gives 1.5, while
            // a team with none keeps 3.
            if (newCount > 0) {
                newMultiplier = newMultiplier / newCount;
            }
            // Only scoreboard teams get a multiplier; other names keep their old value or fall
            // back to 1.0 on read.
            teamMaps.teamMultipliers.put(teamName, newMultiplier);
        }
        // Replacing the counts drops teams with no active players, so they read 0 afterwards.
        teamMaps.activeTeamMemberCount.clear();
        teamMaps.activeTeamMemberCount.putAll(newCounts);

        setDirty();
    }

    // Team announcement and spectator methods
    public void writeHasTeamBeenAnnouncedDead(String teamName, boolean hasBeenAnnouncedDead) {
        // The flag makes updateTeamHearts skip the team's resonators and players.
        teamMaps.hasTeamBeenAnnouncedDead.put(teamName, hasBeenAnnouncedDead);
        setDirty();
    }

    public boolean readHasTeamBeenAnnouncedDead(String teamName) {
        return teamMaps.hasTeamBeenAnnouncedDead.getOrDefault(teamName, false);
    }

    /**
     * Clearing returns every team to the not-announced default.
     */
    public void resetHasTeamBeenAnnouncedDead() {
        teamMaps.hasTeamBeenAnnouncedDead.clear();
        setDirty();
    }

    public void writeIsTeamASpectator(String teamName, boolean isSpectator) {
        // Stores the flag per team name.
        teamMaps.isTeamASpectator.put(teamName, isSpectator);
        setDirty();
    }

    public void resetSpectatorTeams() {
        // Clearing makes every team read as not a spectator.
        teamMaps.isTeamASpectator().clear();
        setDirty();
    }

    public boolean readIsTeamASpectator(String teamName) {
        // Teams without an entry read as not spectators.
        return teamMaps.isTeamASpectator.getOrDefault(teamName, false);
    }

    public int readActiveTeamMemberCount(String teamName) {
        // Reads the counts written by updateActiveTeamMemberCounts, 0 for teams with no active
        // players.
        return teamMaps.activeTeamMemberCount.getOrDefault(teamName, 0);
    }

    public long readTeamLastAliveTime(String teamName) {
        // 0 when the team has not been marked alive.
        return teamMaps.teamLastAliveTime.getOrDefault(teamName, 0L);
    }

    public void writeTeamLastAliveTime(String teamName, long lastAliveTime) {
        // Stored through this method by updateLastTimeTeamAlive, which marks the data dirty once
        // at the end of its pass.
        teamMaps.teamLastAliveTime.put(teamName, lastAliveTime);
    }

    // Team multipliers and hearts
    public float readTeamMultipliers(String teamName) {
        // Teams without a computed multiplier read 1.0, which leaves the alive window undivided.
        return teamMaps.teamMultipliers.getOrDefault(teamName, 1.0f);
    }

    public float readTeamHearts(String teamName) {
        // Totals from the last updateTeamHearts pass; 0 for teams with none.
        return teamMaps.teamHearts.getOrDefault(teamName, 0.0f);
    }

    public Vec3 readTeamLastPosition(String teamName) {
        // Null when no position has been recorded for the team.
        return teamMaps.teamLastPosition.getOrDefault(teamName, null);
    }

    public void writeTeamLastPosition(String teamName, Vec3 lastPos) {
        // Written by updateTeamHearts for each contributing resonator and overworld player.
        teamMaps.teamLastPosition.put(teamName, lastPos);
    }

    // Team inventory methods
    public void writeTeamSavedInventory(String teamName, List<ItemStack> items) {
        // Stores the given list as is, as with the death inventory.
        teamMaps.teamSavedInventory().put(teamName, items);
        setDirty();
    }

    public List<ItemStack> readTeamSavedInventory(String teamName) {
        // A missing entry returns a new unstored empty list.
        return teamMaps.teamSavedInventory().getOrDefault(teamName, new ArrayList<>());
    }

    /**
     * Rebuilds teamHearts from scratch and refreshes each team's last position, skipping teams
     * announced dead.
     */
    public void updateTeamHearts(ServerLevel serverLevel) {
        float mostHearts = 0;
        // Clearing first means teams with no resonators and no survival players left end up with
        // no entry, which reads 0.
        teamMaps.teamHearts.clear();

        // Process entity stats
        ConcurrentHashMap<UUID, WorldData.EntityStats> entityStatsMap = getAllEntityStats();
        for (Map.Entry<UUID, WorldData.EntityStats> entry : entityStatsMap.entrySet()) {
            WorldData.EntityStats stats = entry.getValue();
            // Resonators with no team carry an empty team name and are summed under that name.
            if (readHasTeamBeenAnnouncedDead(stats.team)) continue;

            // A resonator adds half of its health plus stored health: 20 health with 10 stored
            // adds 15.
            float newTeamHearts = teamMaps.teamHearts.getOrDefault(stats.team, 0.0f) +
                    (stats.health + stats.healthStored) / 2.0f;
            if (newTeamHearts > mostHearts) {
                mostHearts = newTeamHearts;
            }
            teamMaps.teamHearts.put(stats.team, newTeamHearts);
            // Several resonators of one team overwrite each other's position, so the last one in
            // map order wins before players are processed.
            writeTeamLastPosition(stats.team, new Vec3(stats.posX, stats.posY, stats.posZ));
        }

        // Process players
        MinecraftServer server = serverLevel.getServer();
        // Players are processed after resonators, so an overworld player's position replaces the
        // resonator position for that team.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Players with no team or not in survival mode add nothing.
            if (player.getTeam() == null || player.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) continue;
            String teamName = player.getTeam().getName();
            if (readHasTeamBeenAnnouncedDead(teamName)) continue;

            // A player adds half of their health: a team with the 15 from a resonator and a player
            // at 20 health totals 25.
            float newTeamHearts = teamMaps.teamHearts.getOrDefault(teamName, 0.0f) + player.getHealth() / 2.0f;
            teamMaps.teamHearts.put(teamName, newTeamHearts);
            // Only overworld positions are recorded; players in other dimensions still add hearts.
            if (player.level().dimension() == Level.OVERWORLD) {
                writeTeamLastPosition(teamName, new Vec3(player.getX(), player.getY(), player.getZ()));
            }
        }

        setDirty();
    }

    // Team coordinates and truces
    public Vec2 readTeamCoordinates(String teamName) {
        // A team without coordinates reads as (0, 0).
        return teamMaps.teamCoordinates.getOrDefault(teamName, new Vec2(0, 0));
    }

    public void writeTeamCoordinates(String teamName, Vec2 vec2) {
        teamMaps.teamCoordinates.put(teamName, vec2);
        setDirty();
    }

    /**
     * Empty string when the team has no banner.
     */
    public String readTeamBanner(String teamName) {
        return teamMaps.teamBanners.getOrDefault(teamName, "");
    }

    /**
     * Reverse lookup kept in step with teamBanners by writeTeamBanner; empty string if no team
     * owns the banner.
     */
    public String readBannerTeam(String banner) {
        return teamMaps.bannerTeams.getOrDefault(banner, "");
    }

    public void writeTeamBanner(String teamName, String banner) {
        // put returns the team's previous banner, or null when there was none.
        String oldBanner = teamMaps.teamBanners.put(teamName, banner);
        // The two-argument remove drops the old reverse entry only if it still points to this
        // team, so an entry another team now holds stays.
        if (oldBanner != null) teamMaps.bannerTeams.remove(oldBanner, teamName);
        // The new banner now maps back to this team in the reverse map.
        teamMaps.bannerTeams.put(banner, teamName);
        setDirty();
    }

    /**
     * Scans the forward map's values one by one rather than reading bannerTeams.
     */
    public boolean isTeamBannerInUse(String banner) {
        for (Map.Entry<String, String> entry : teamMaps.teamBanners.entrySet()) {
            if (entry.getValue().equals(banner)) return true;
        }
        return false;
    }

    /**
     * Truces are one-way: a truce from A toward B does not make hasTruce(B, A) true.
     */
    public boolean hasTruce(String from, String target) {
        Set<String> ignored = teamMaps.teamTruces().get(from);
        return ignored != null && ignored.contains(target);
    }

    /**
     * Creates the team's set on first use with a concurrent key set; sets loaded from a save are
     * CopyOnWriteArraySet instances.
     */
    public void addTruce(String from, String target) {
        teamMaps.teamTruces().computeIfAbsent(from, k -> ConcurrentHashMap.newKeySet()).add(target);
        setDirty();
    }

    /**
     * Drops the team's set once it becomes empty so no empty entries stay in the save; marks dirty
     * even when nothing was removed.
     */
    public void removeTruce(String from, String target) {
        Set<String> ignored = teamMaps.teamTruces().get(from);
        if (ignored != null) {
            ignored.remove(target);
            if (ignored.isEmpty()) teamMaps.teamTruces().remove(from);
        }
        setDirty();
    }

    /**
     * Returns the stored set itself, so changes to it change the saved truces; a team without
     * truces gets an immutable empty set.
     */
    public Set<String> getTruces(String from) {
        return teamMaps.teamTruces().getOrDefault(from, Collections.emptySet());
    }

    // Team leader methods
    public void addTeamLeader(String team, String playerName) {
        // Creates the team's leader set on first use; adding the same name twice keeps one copy.
        teamMaps.teamLeaders().computeIfAbsent(team, k -> new CopyOnWriteArraySet<>()).add(playerName);
        setDirty();
    }

    /**
     * An emptied set stays in the map, which isLeader treats the same as having no set.
     */
    public void removeTeamLeader(String team, String playerName) {
        Set<String> leaders = teamMaps.teamLeaders().get(team);
        if (leaders != null) {
            leaders.remove(playerName);
        }
        setDirty();
    }

    /**
     * A team with no listed leaders treats every player as a leader: isLeader("red", anyName) is
     * true until a leader is added for "red".
     */
    public boolean isLeader(String team, String playerName) {
        Set<String> leaders = teamMaps.teamLeaders().get(team);
        if (leaders == null || leaders.isEmpty()) {
            return true;
        }
        return leaders.contains(playerName);
    }

    /**
     * Returns the stored set, or an immutable empty set for teams with none.
     */
    public Set<String> getTeamLeaders(String team) {
        return teamMaps.teamLeaders().getOrDefault(team, Set.of());
    }

    // Game rules and mod settings
    public float readModGamerule(String modGamerule) {
        // Each known setting has its own default when nothing is stored; a stored value overrides
        // it, and a name not listed here reads 0.
        if (modGamerule.equals("respawnCooldown"))
            return miscData.modGamerules.getOrDefault(modGamerule, 90.0f);
        if (modGamerule.equals("matchDuration"))
            return miscData.modGamerules.getOrDefault(modGamerule, 120.1f);
        if (modGamerule.equals("gracePeriod"))
            return miscData.modGamerules.getOrDefault(modGamerule, 30.1f);
        if (modGamerule.equals("recordMatch"))
            return miscData.modGamerules.getOrDefault(modGamerule, 1.0f);
        if (modGamerule.equals("graceRange"))
            return miscData.modGamerules.getOrDefault(modGamerule, 200.0f);
        if (modGamerule.equals("doDeadTeamsSpectate"))
            return miscData.modGamerules.getOrDefault(modGamerule, 0.0f);
        if (modGamerule.equals("canPlayersGetKits"))
            return miscData.modGamerules.getOrDefault(modGamerule, 0.0f);
        if (modGamerule.equals("matchKit"))
            return miscData.modGamerules.getOrDefault(modGamerule, 1.0f);
        if (modGamerule.equals("punishCombatLoggersWithin"))
            return miscData.modGamerules.getOrDefault(modGamerule, 0.0f);
        if (modGamerule.equals("heartsPerMinutePerTeam"))
            return miscData.modGamerules.getOrDefault(modGamerule, 3.0f);
        return 0.0f;
    }

    /**
     * Stores any setting name as given apart from the two adjusted ones, so names unknown to
     * readModGamerule are saved but read back 0.
     */
    public void changeModGamerule(String modGamerule, float newValue) {
        // Save matchDuration and gracePeriod as being larger by 0.1
        if(modGamerule.equals("matchDuration") || modGamerule.equals("gracePeriod"))
        {
            // Setting matchDuration to 120 stores 120.1, which matches the 120.1 and 30.1 defaults
            // in readModGamerule.
            newValue += 0.1f;
        }
        miscData.modGamerules.put(modGamerule, newValue);
        setDirty();
    }

    // Timing methods
    public Long readMatchStartTime() {
        // 0 when no match start has been written.
        return miscData.timeVariables.getOrDefault("matchStartTime", 0L);
    }

    public void writeMatchStartTime(Long matchStartTime) {
        // Uses the same timeVariables key that incrementAllTimes shifts.
        miscData.timeVariables.put("matchStartTime", matchStartTime);
        setDirty();
    }

    public Long readLastTimeRemainingWarning() {
        // Absent warning times return the fixed default shown instead of 0.
        return miscData.timeVariables.getOrDefault("lastTimeRemainingWarning", 11111111L);
    }

    public void writeLastTimeRemainingWarning(Long lastTimeRemainingWarning) {
        miscData.timeVariables.put("lastTimeRemainingWarning", lastTimeRemainingWarning);
        setDirty();
    }

    public Long readLastGraceTimeWarning() {
        // Same default as the other warning readers.
        return miscData.timeVariables.getOrDefault("lastGraceTimeWarning", 11111111L);
    }

    public void writeLastGraceTimeWarning(Long lastGraceTimeWarning) {
        miscData.timeVariables.put("lastGraceTimeWarning", lastGraceTimeWarning);
        setDirty();
    }

    public Long readLastPauseTimeWarning() {
        // Same default as the other warning readers.
        return miscData.timeVariables.getOrDefault("lastPauseTimeWarning", 11111111L);
    }

    public void writeLastPauseTimeWarning(Long lastPauseTimeWarning) {
        miscData.timeVariables.put("lastPauseTimeWarning", lastPauseTimeWarning);
        setDirty();
    }

    // Server freeze methods
    public boolean isServerFrozen() {
        // Reads the flag from the current miscData record.
        return miscData.isServerFrozen;
    }

    public void setServerFrozen(boolean isServerFrozen) {
        // The record is immutable, so a new one is built from the old components; the maps and the
        // set are passed on, so their contents are kept.
        miscData = new WorldMiscData(
                miscData.modGamerules(),
                miscData.timeVariables(),
                miscData.usedStrings(),
                miscData.playerUUIDS(),
                miscData.logFilePath(),
                miscData.nextPauseDuration(),
                miscData.minutesUntilNextPause(),
                isServerFrozen
        );
        setDirty();
    }

    public long readTimeVariable(String timeVariableName) {
        // Generic access to the same map that readMatchStartTime and the warning readers use, but
        // with a default of 0.
        return miscData.timeVariables().getOrDefault(timeVariableName, 0L);
    }

    public void writeTimeVariable(String timeVariableName, Long newValue) {
        // Can write any key, including matchStartTime and matchEnd, which incrementAllTimes
        // shifts.
        miscData.timeVariables().put(timeVariableName, newValue);
        setDirty();
    }

    public int readNextPauseDuration() {
        // 0 until writeNextPauseData stores a value.
        return miscData.nextPauseDuration();
    }

    public int readMinutesUntilNextPause() {
        // 0 until one of the pause setters stores a value.
        return miscData.minutesUntilNextPause();
    }

    public void writeMinutesUntilNextPause(int minutesUntilNextPause) {
        // Rebuilds the record with only minutesUntilNextPause changed.
        miscData = new WorldMiscData(
                miscData.modGamerules(),
                miscData.timeVariables(),
                miscData.usedStrings(),
                miscData.playerUUIDS(),
                miscData.logFilePath(),
                miscData.nextPauseDuration(),
                minutesUntilNextPause,
                miscData.isServerFrozen()
        );
    }

    public void writeNextPauseData(int minutesUntilNextPause, int newNextPauseDuration) {
        // Sets both pause fields in one rebuild and marks the data dirty.
        miscData = new WorldMiscData(
                miscData.modGamerules(),
                miscData.timeVariables(),
                miscData.usedStrings(),
                miscData.playerUUIDS(),
                miscData.logFilePath(),
                newNextPauseDuration,
                minutesUntilNextPause,
                miscData.isServerFrozen()
        );
        setDirty();
    }

    // Player UUID methods
    public void writePlayerUUID(String playerName, UUID uuid) {
        // Name-to-UUID lookup; a later write for the same name replaces the UUID.
        miscData.playerUUIDS.put(playerName, uuid);
        setDirty();
    }

    public UUID readPlayerUUID(String playerName) {
        // Null for names never written.
        return miscData.playerUUIDS.getOrDefault(playerName, null);
    }

    // Log file methods
    public Path readLogFilePath() {
        // Null when no path is stored; otherwise the saved string is turned back into a Path.
        return miscData.logFilePath().map(logPath -> Path.of(logPath)).orElse(null);
    }

    /**
     * A null path stores an empty Optional, which the codec then leaves out of the save.
     */
    public void writeLogFilePath(Path logFilePath) {
        miscData = new WorldMiscData(
                miscData.modGamerules(),
                miscData.timeVariables(),
                miscData.usedStrings(),
                miscData.playerUUIDS(),
                Optional.ofNullable(logFilePath).map(Path::toString),
                miscData.nextPauseDuration(),
                miscData.minutesUntilNextPause(),
                miscData.isServerFrozen()
        );
        setDirty();
    }

    // Random name generation
    private final Random random = new Random();

    /**
     * Draws 100000 plus a value below 900000, giving a six-digit number from 100000 to 999999, and
     * draws again while it is already used.
     */
    public String generateUnique6DigitString() {
        String randomString;
        do {
            int randomInt = 100000 + random.nextInt(900000);
            randomString = Integer.toString(randomInt);
        } while (miscData.usedStrings.contains(randomString));
        // The chosen string is reserved at once, so later calls and isUniqueName treat it as
        // taken.
        miscData.usedStrings.add(randomString);
        return randomString;
    }

    // Checks whether a name is not yet taken
    public boolean isUniqueName(String new_name)
    {
        // Checks the same pool that generated names and renamed resonators go into.
        return !miscData.usedStrings.contains(new_name);
    }


    // Entity stats methods
    public UUID findEntityUUIDByName(String name) {
        // Linear search; returns the first matching UUID in map order, or null if no resonator has
        // that name.
        return entityStatsMaps.entityStatsMap().entrySet().stream()
                .filter(e -> e.getValue().name().equals(name))
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse(null);
    }

    /**
     * Null when the UUID has no stats.
     */
    public EntityStats readEntityStats(UUID uuid) {
        return entityStatsMaps.entityStatsMap().get(uuid);
    }

    /**
     * Frees the old name and reserves the new one, but does not check the new name; call
     * isUniqueName first to avoid two resonators sharing a name.
     */
    public void changeName(String new_name, Map.Entry<UUID, EntityStats> entry)
    {
        EntityStats stats = entry.getValue();
        miscData.usedStrings.remove(stats.name);
        entityStatsMaps.entityStatsMap.put(entry.getKey(), new EntityStats(new_name, stats.posX, stats.posY, stats.posZ, stats.health, stats.healthStored, stats.team, stats.distToEnemy, stats.distToWarn, stats.lastTimeAttacked, stats.activeTransfers, stats.lastTransferAmounts));
        miscData.usedStrings.add(new_name);
    }

    /**
     * computeIfPresent rebuilds from the currently stored record and does nothing if the resonator
     * has been removed.
     */
    public void changeDistToEnemy(int newDistToEnemy, UUID entry_key)
    {
        entityStatsMaps.entityStatsMap.computeIfPresent(entry_key, (k, stats) ->
                new EntityStats(stats.name, stats.posX, stats.posY, stats.posZ, stats.health, stats.healthStored, stats.team, newDistToEnemy, stats.distToWarn, stats.lastTimeAttacked, stats.activeTransfers, stats.lastTransferAmounts));
    }

    /**
     * Builds the new record from the entry's value rather than the stored one, so other fields
     * take the values the entry held when it was read.
     */
    public void changeDistToWarn(int newDistToWarn, Map.Entry<UUID, EntityStats> entry)
    {
        EntityStats stats = entry.getValue();
        entityStatsMaps.entityStatsMap.put(entry.getKey(), new EntityStats(stats.name, stats.posX, stats.posY, stats.posZ, stats.health, stats.healthStored, stats.team, stats.distToEnemy, newDistToWarn, stats.lastTimeAttacked, stats.activeTransfers, stats.lastTransferAmounts));
    }

    // Generates a random Vec3 within a 0.3-unit sphere with random direction
    public Vec3 generateRandomVector() {
        Random rand = new Random();

        // Random magnitude between 0 and 0.3
        double magnitude = rand.nextDouble() * 0.3;

        // Random direction using spherical coordinates
        double theta = Math.toRadians(rand.nextDouble() * 360.0);  // Azimuth angle (0-360 degrees)
        // Azimuth and polar angle are drawn uniformly, while the magnitude is uniform in [0, 0.3),
        // so the length stays below 0.3.
        double phi = Math.toRadians(rand.nextDouble() * 180.0);    // Polar angle (0-180 degrees)

        // Convert spherical to Cartesian coordinates
        double x = magnitude * Math.sin(phi) * Math.cos(theta);
        // Each component's absolute value is at most the magnitude, since the sine and cosine
        // factors are at most 1.
        double y = magnitude * Math.sin(phi) * Math.sin(theta);
        double z = magnitude * Math.cos(phi);

        // With magnitude 0.2, phi of 90 degrees and theta of 0, the result is (0.2, 0, 0).
        return new Vec3(x, y, z);
    }

    // PURPOSE: Track the location and other stats of Ethereal Resonators
    public void updateEntity(EtherealResonatorEntity resonator) {
        // Refreshes position, health and team from the live entity, and keeps the name, stored
        // health, distances, attack time and transfer maps from the previous record.
        UUID uuid = resonator.getUUID();
        EntityStats existingStats = entityStatsMaps.entityStatsMap.get(uuid);

        String name;
        // A resonator seen for the first time is given a fresh six-digit name, which is also
        // reserved in usedStrings.
        if (existingStats != null && existingStats.name != null) {
            name = existingStats.name;
        } else {
            name = generateUnique6DigitString();
        }

        // First-time defaults: 0 stored health, Integer.MAX_VALUE distance to enemy, 500 warn
        // distance and 0 for the last attack time; a resonator without a team is stored under an
        // empty name.
        entityStatsMaps.entityStatsMap.put(
                resonator.getUUID(),
                new EntityStats(
                        name,
                        resonator.getX(),
                        resonator.getY(),
                        resonator.getZ(),
                        resonator.getHealth(),
                        existingStats == null ? 0 : existingStats.healthStored,
                        resonator.getTeam() == null ? "" : resonator.getTeam().getName(),
                        existingStats == null ? Integer.MAX_VALUE : existingStats.distToEnemy,
                        existingStats == null ? 500 : existingStats.distToWarn,
                        existingStats == null ? 0L : existingStats.lastTimeAttacked,
                        existingStats == null ? new ConcurrentHashMap<>() : existingStats.activeTransfers,
                        existingStats == null ? new ConcurrentHashMap<>() : existingStats.lastTransferAmounts
                )
        );
    }

    /**
     * Adds amount to the stored health; pass a negative amount to subtract.
     */
    public void changeHealthStored(UUID uuid, float amount)
    {
        changeHealthStored(uuid, amount, false);
    }

    /**
     * With reset false the amount is added: 4 stored and -3 gives 1; with reset true the stored
     * health becomes the amount itself.
     */
    public void changeHealthStored(UUID uuid, float amount, boolean reset) {
        entityStatsMaps.entityStatsMap.compute(uuid, (key, stats) ->
        {
            // Returning null from compute leaves an unknown UUID absent instead of creating stats
            // for it.
            if (stats == null) return null;
            float newHealthStored = reset ? amount : stats.healthStored + amount;
            return new EntityStats(
                    stats.name,
                    stats.posX,
                    stats.posY,
                    stats.posZ,
                    stats.health,
                    newHealthStored,
                    stats.team,
                    stats.distToEnemy,
                    stats.distToWarn,
                    stats.lastTimeAttacked,
                    stats.activeTransfers,
                    stats.lastTransferAmounts
            );
        });
    }


    /**
     * Spends cost from stored health only when health plus stored health is greater than cost + 1.
     */
    public boolean tryConsumeResonatorHealth(UUID resonatorUUID, float cost)
    {
        // Holds this instance's monitor while checking and spending, so two callers of this method
        // cannot both pass the check on the same health.
        synchronized (this)
        {  // Use WorldData as lock
            EntityStats stats = getEntityStats(resonatorUUID);
            if (stats == null) return false;
            // With health 5 and 3 stored, a cost of 6 passes because 8 > 7, while a cost of 7
            // fails because 8 is not greater than 8.
            if (stats.health() + stats.healthStored() <= cost + 1) return false;// Fail if not enough total health

            // The whole cost comes out of stored health, so the example with cost 6 leaves stored
            // health at -3 while health stays 5.
            changeHealthStored(resonatorUUID, -cost);
            return true;
        }
    }

    /**
     * Does nothing if the resonator is no longer stored.
     */
    public void changeLastTimeAttacked(UUID entry_key, long lastTimeAttacked) {
        entityStatsMaps.entityStatsMap.computeIfPresent(entry_key, (k, stats) ->
                new EntityStats(stats.name, stats.posX, stats.posY, stats.posZ, stats.health, stats.healthStored, stats.team, stats.distToEnemy, stats.distToWarn, lastTimeAttacked, stats.activeTransfers, stats.lastTransferAmounts));
    }

    // Add a new active transfer
    public void addActiveTransfer(UUID entityUUID, UUID destinationUUID, int rate) {
        // Copies the transfer map before changing it, so a record read earlier keeps its old map;
        // a second call for the same destination replaces the rate.
        entityStatsMaps.entityStatsMap.computeIfPresent(entityUUID, (k, stats) -> {
            ConcurrentHashMap<UUID, Integer> updatedTransfers = new ConcurrentHashMap<>(stats.activeTransfers());
            updatedTransfers.put(destinationUUID, rate);
            return new EntityStats(
                    stats.name(), stats.posX(), stats.posY(), stats.posZ(), stats.health(),
                    stats.healthStored(), stats.team(), stats.distToEnemy(), stats.distToWarn(),
                    stats.lastTimeAttacked(), updatedTransfers, stats.lastTransferAmounts()
            );
        });
        setDirty();
    }

    // Remove an active transfer
    public void removeActiveTransfer(UUID entityUUID, UUID destinationUUID) {
        // Also drops the destination from lastTransferAmounts, so getLastTransferAmounts then
        // reads 0 for it.
        entityStatsMaps.entityStatsMap.computeIfPresent(entityUUID, (k, stats) -> {
            ConcurrentHashMap<UUID, Integer> updatedTransfers = new ConcurrentHashMap<>(stats.activeTransfers());
            updatedTransfers.remove(destinationUUID);
            // Also remove the corresponding entry from lastTransferAmounts as the transfer is now inactive
            ConcurrentHashMap<UUID, Integer> updatedLastTransferAmounts = new ConcurrentHashMap<>(stats.lastTransferAmounts());
            updatedLastTransferAmounts.remove(destinationUUID);
            return new EntityStats(
                    stats.name(), stats.posX(), stats.posY(), stats.posZ(), stats.health(),
                    stats.healthStored(), stats.team(), stats.distToEnemy(), stats.distToWarn(),
                    stats.lastTimeAttacked(), updatedTransfers, updatedLastTransferAmounts
            );
        });
        setDirty();
    }

    // Update the last amount transferred
    public void setLastTransferAmounts(UUID entityUUID, UUID destinationUUID, int amount) {
        // Copies lastTransferAmounts and sets the amount for one destination, leaving
        // activeTransfers as it was.
        entityStatsMaps.entityStatsMap.computeIfPresent(entityUUID, (k, stats) -> {
            ConcurrentHashMap<UUID, Integer> updatedLastTransferAmounts = new ConcurrentHashMap<>(stats.lastTransferAmounts());
            updatedLastTransferAmounts.put(destinationUUID, amount);
            return new EntityStats(
                    stats.name(), stats.posX(), stats.posY(), stats.posZ(), stats.health(),
                    stats.healthStored(), stats.team(), stats.distToEnemy(), stats.distToWarn(),
                    stats.lastTimeAttacked(), stats.activeTransfers(), updatedLastTransferAmounts
            );
        });
        setDirty();
    }

    // Read the last amount transferred
    public Integer getLastTransferAmounts(UUID entityUUID, UUID destinationUUID) {
        // Returns null for an unknown resonator but 0 for a known one with no recorded amount, so
        // callers can tell the two apart.
        EntityStats stats = readEntityStats(entityUUID);
        if (stats == null) return null;
        return stats.lastTransferAmounts().getOrDefault(destinationUUID, 0);
    }

    /**
     * Frees the resonator's name for reuse before removing its stats; an unknown UUID changes
     * nothing.
     */
    public void removeEntity(UUID uuid)
    {
        EntityStats existingStats = entityStatsMaps.entityStatsMap.get(uuid);

        if (existingStats != null) {
            miscData.usedStrings.remove(existingStats.name);
            entityStatsMaps.entityStatsMap.remove(uuid);
        }
    }

    /**
     * Returns the live stored map, so changes made through it change the saved state.
     */
    public ConcurrentHashMap<UUID, EntityStats> getAllEntityStats() {
        return entityStatsMaps.entityStatsMap();
    }

    /**
     * Same lookup as readEntityStats; null when the UUID has no stats.
     */
    public EntityStats getEntityStats(UUID uuid) {
        return entityStatsMaps.entityStatsMap.get(uuid);
    }
}
