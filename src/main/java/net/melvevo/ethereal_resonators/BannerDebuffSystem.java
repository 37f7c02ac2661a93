/*
 * Tracks team-owned banners near living team players and decides whether a player can see an enemy
 * banner. refreshBannerCache scans a 10-block sphere around each qualifying player and builds a
 * string identifier from each banner's base color and pattern layers. It looks up the owning team
 * in WorldData and stores position to identifier and team in one static, insertion-ordered map.
 * canSeeEnemyBannerFromCache walks that map, filtering by distance, team or truce, a front-facing
 * test and a block raycast, and prunes entries whose banner is gone. The cache must be refreshed
 * before it can report anything. applyBannerDebuff separately adds exhaustion to a player.
 */
package net.melvevo.ethereal_resonators;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class BannerDebuffSystem {
    private static final double MAX_BANNER_DISTANCE = 50.0; // Banner range
    private static final int CHECK_INTERVAL = 20; // 20 ticks (1 second)
    /**
     * Eviction removes the oldest inserted key; re-putting an existing position does not move it,
     * because LinkedHashMap keeps insertion order by default.
     */
    private static final int MAX_CACHED_BANNERS = 1000; // Prevent memory issues
    
    /**
     * Snapshot of a banner's identifier and owning team taken at refresh time; the fields are
     * package-private and read directly by canSeeEnemyBannerFromCache.
     */
    public static class CachedBanner {
        String bannerIdentifier;
        String teamOwner;

        CachedBanner(String bannerIdentifier, String teamOwner) {
            this.bannerIdentifier = bannerIdentifier;
            this.teamOwner = teamOwner;
        }
    }
    
    /**
     * Keyed by BlockPos alone, with no level attached, and shared by the refresh and visibility
     * methods.
     */
    public static final LinkedHashMap<BlockPos, CachedBanner> bannerCache = new LinkedHashMap<>();

    
    /**
     * Entries are added, updated or removed only for banners within 10 blocks of a player who has
     * a team and is alive in WorldData; cached banners elsewhere stay until the visibility check
     * finds no banner at their position.
     */
    public static void refreshBannerCache(ServerLevel serverLevel) {
        WorldData WDI = WorldData.get(serverLevel);
        
        // Get all players in the world
        Set<BlockPos> processedPositions = new HashSet<>(); // Avoid duplicate work
        
        for (ServerPlayer serverPlayer : serverLevel.players()) {
            if (serverPlayer.getTeam() == null) continue;
            if (!WDI.readIsAlive(serverPlayer.getUUID())) continue;
            
            BlockPos playerPos = serverPlayer.blockPosition();
            
            // Find nearby banners within range
            List<BannerBlockEntity> nearbyBanners = findBannersInRange(serverLevel, playerPos, 10.0);
            
            for (BannerBlockEntity banner : nearbyBanners) {
                BlockPos bannerPos = banner.getBlockPos();
                
                // Skip if already processed
                if (processedPositions.contains(bannerPos)) continue;
                // The set spans all players in this pass, so a banner inside several players'
                // search spheres is evaluated once.
                processedPositions.add(bannerPos);
                
                // Calculate banner properties
                String bannerIdentifier = getBannerUniqueIdentifier(banner.getBaseColor(), banner.getPatterns());
                // An empty identifier comes only from a null base color; removing the entry clears
                // whatever was cached for this position before.
                if (bannerIdentifier.isEmpty()) {
                    bannerCache.remove(bannerPos);
                    continue;
                }
                
                String bannerTeam = WDI.readBannerTeam(bannerIdentifier);
                // An empty team means no team has claimed this design, so any old entry for the
                // position is dropped.
                if (bannerTeam.isEmpty()) {
                    bannerCache.remove(bannerPos);
                    continue;
                }
                // Cache the banner
                
                bannerCache.put(bannerPos, new CachedBanner(bannerIdentifier, bannerTeam));
                
                // Limit cache size
                if (bannerCache.size() > MAX_CACHED_BANNERS) {
                    Iterator<BlockPos> iterator = bannerCache.keySet().iterator();
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }
    
    
    /**
     * Uses serverLevel for block lookups and raycasts and savingLevel only for WorldData truce
     * lookups. It returns true at the first banner that passes every check, so entries after it
     * are not pruned on that call.
     */
    public static boolean canSeeEnemyBannerFromCache(ServerPlayer player, ServerLevel serverLevel, ServerLevel savingLevel, String playerTeam) {
        Vec3 playerEyePos = player.getEyePosition();
        BlockPos playerPos = player.blockPosition();

        
        Iterator<Map.Entry<BlockPos, CachedBanner>> iterator = bannerCache.entrySet().iterator();
        WorldData WDI = WorldData.get(savingLevel);
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, CachedBanner> entry = iterator.next();
            BlockPos bannerPos = entry.getKey();
            CachedBanner cached = entry.getValue();
            
            // First check: Is banner within range?
            if (playerPos.distSqr(bannerPos) > MAX_BANNER_DISTANCE * MAX_BANNER_DISTANCE) {
                // Example: a banner 30 blocks away on x and 40 on z gives distSqr 900 + 1600 =
                // 2500, which is not above 50 squared, so it stays in range.
                continue;
            }
            
            // Second check: Is it an enemy banner?
            if (cached.teamOwner.equals(playerTeam)) {
                continue;
            }
            else if(WDI.hasTruce(cached.teamOwner, playerTeam)) {
                // Allied owners are skipped like the player's own team, so only teams without a
                // truce count as enemies.
                continue;
            }
            
            
            // Third check: Can player see the front of the banner?
            BlockEntity blockEntity = serverLevel.getBlockEntity(bannerPos);
            if (blockEntity instanceof BannerBlockEntity bannerEntity) {
                BlockState blockState = serverLevel.getBlockState(bannerPos);
                // Only standing banners carry ROTATION_16; anything else here is treated as a wall
                // banner for the center height.
                boolean isOnGround = blockState.hasProperty(BlockStateProperties.ROTATION_16);
                
                // Get the actual center of the banner's visual pole/flag
                Vec3 bannerCenter = getBannerVisualCenter(bannerPos, isOnGround);
                
                // Check if player is viewing from the FRONT of the banner
                if (!isViewingBannerFromFront(serverLevel, bannerPos, playerEyePos, bannerEntity, isOnGround)) {
                    continue;
                }
                
                // Fourth check: Does the player have line of sight to the banner center?
                if (hasLineOfSight(serverLevel, playerEyePos, bannerCenter, player)) {
                    return true;
                }
            } else {
                // Block entity no longer exists
                iterator.remove();
            }
        }
        
        return false;
    }
    
    /**
     * Example: a standing banner at (10, 64, -3) yields (10.5, 65, -2.5), and a wall banner there
     * yields (10.5, 64, -2.5).
     */
    private static Vec3 getBannerVisualCenter(BlockPos bannerPos, boolean isOnGround) {
        if (isOnGround) {
            // Standing banner: center of the pole (banners are 2 blocks tall)
            return new Vec3(bannerPos.getX() + 0.5, bannerPos.getY() + 1, bannerPos.getZ() + 0.5);
        } else {
            // Wall banner: horizontally centered, at the bottom of its block
            return new Vec3(bannerPos.getX() + 0.5, bannerPos.getY(), bannerPos.getZ() + 0.5);
        }
    }
    
    private static boolean isViewingBannerFromFront(Level level, BlockPos bannerPos, Vec3 playerEyePos, 
            BannerBlockEntity banner, boolean isOnGround) {

        BlockState blockState = level.getBlockState(bannerPos);
        
        Vec3 bannerNormal = null;
        double angleRadians = 0;
        
        if (blockState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            // Wall banner: determine front face based on the direction
            Direction facing = blockState.getValue(BlockStateProperties.HORIZONTAL_FACING);
            // Wall banners face their HORIZONTAL_FACING direction, e.g. NORTH gives the normal (0,
            // 0, -1).
            bannerNormal = Vec3.atLowerCornerOf(facing.getUnitVec3i());
            
        } else if (blockState.hasProperty(BlockStateProperties.ROTATION_16)) {
            // Standing banner: determine front face based on rotation
            int rotation = blockState.getValue(BlockStateProperties.ROTATION_16);
                        
            // Rotation runs 0 to 15 in 22.5 degree steps; rotation 0 gives the normal (0, 0, 1)
            // and rotation 4 (90 degrees) gives (-1, 0, 1e-16), effectively (-1, 0, 0).
            angleRadians = Math.toRadians(rotation * 22.5);
            bannerNormal = new Vec3(-Math.sin(angleRadians), 0, Math.cos(angleRadians));
        }
        
        if (bannerNormal == null) {
            // A block state with neither property has no known front, so it is treated as visible
            // from any side.
            return true;
        }
        
        // Vector from banner center to player eye
        Vec3 bannerCenter = getBannerVisualCenter(bannerPos, isOnGround);
        // Only the horizontal direction matters: the dot product is positive within 90 degrees
        // either side of the normal, and exactly side-on (0) fails. A player straight above or
        // below normalizes to a zero vector, so the dot product is 0 and the test fails.
        Vec3 toPlayer = playerEyePos.subtract(bannerCenter).normalize();
        
        // For horizontal comparison (ignore Y axis difference)
        Vec3 toPlayerHorizontal = new Vec3(toPlayer.x, 0, toPlayer.z).normalize();
        
        // Dot product: positive means same direction (player sees front)
        double dotProduct = bannerNormal.dot(toPlayerHorizontal);
        
        // Player must be viewing from the front side
        return dotProduct > 0;
    }
    
    /**
     * Casts against block collision shapes and ignores fluids. The target counts as visible on a
     * miss or when the hit lies within the square root of 0.1 (about 0.32 blocks) of the target
     * point.
     */
    private static boolean hasLineOfSight(Level level, Vec3 from, Vec3 to, Player player) {
        ClipContext context = new ClipContext(from, to, ClipContext.Block.COLLIDER, 
                                               ClipContext.Fluid.NONE, player);
        HitResult result = level.clip(context);
        
        // Visible if nothing was hit, or the hit is right at the target point
        return result.getType() == HitResult.Type.MISS || 
               result.getLocation().distanceToSqr(to) < 0.1;
    }
    
    private static List<BannerBlockEntity> findBannersInRange(Level level, BlockPos center, double range) {
        List<BannerBlockEntity> banners = new ArrayList<>();
        // Example: range 10 scans a 21 by 21 by 21 cube, 9261 positions per player, keeping those
        // with distSqr at most 100.
        int rangeInt = (int) Math.ceil(range);
        
        // Search in a cubic area around the player
        for (int x = -rangeInt; x <= rangeInt; x++) {
            for (int y = -rangeInt; y <= rangeInt; y++) {
                for (int z = -rangeInt; z <= rangeInt; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    
                    // Check if within spherical range
                    if (center.distSqr(pos) > range * range) continue;
                    
                    BlockEntity blockEntity = level.getBlockEntity(pos);
                    if (blockEntity instanceof BannerBlockEntity bannerEntity) {
                        banners.add(bannerEntity);
                    }
                }
            }
        }
        
        return banners;
    }
    
    public static void applyBannerDebuff(Player player) {
        FoodData foodData = player.getFoodData();
        // Adds 1.5 exhaustion per call, which the vanilla food system turns into saturation and
        // then hunger loss as it accumulates.
        foodData.addExhaustion(1.5F);
    }
    
    /**
     * Produces the base color name followed by "|pattern|color" for each layer in order, e.g.
     * "white|<pattern id>|red" for one layer. A null base color returns an empty string, and null
     * patterns return just the color name.
     */
    public static String getBannerUniqueIdentifier(@Nullable DyeColor baseColor, @Nullable BannerPatternLayers bannerPatterns) {
        if (baseColor == null) return "";
        if (bannerPatterns == null) return baseColor.getName();
        
        StringBuilder bannerIdentifier = new StringBuilder(baseColor.getName());
        List<BannerPatternLayers.Layer> layers = bannerPatterns.layers();
        
        for (BannerPatternLayers.Layer layer : layers) {
            String patternInfo = layer.pattern().getRegisteredName() + "|" + layer.color().getName();
            bannerIdentifier.append("|").append(patternInfo);
        }
        
        return bannerIdentifier.toString();
    }
}
