// Stand-in for Minecraft's Entity (host not available here).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

/** Plain state of a thing in a level: id, name and position. No physics. */
public class Entity {
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private final EntityType<?> type;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    public double fallDistance;
    private boolean invulnerable;
    private boolean removed;
    private final RandomSource random = RandomSource.create();
    private final SynchedEntityData entityData = new SynchedEntityData();
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean inWater;
    private int remainingFireTicks;
    public int tickCount;
    private Component customName;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(Level level) {
        this(null, level);
    }

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public Component getName() {
        return Component.literal(getClass().getSimpleName());
    }

    public String getScoreboardName() {
        return getStringUUID();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(blockPosition());
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** The scoreboard team this entity's scoreboard name is in, or null. */
    public PlayerTeam getTeam() {
        if (level == null || level.getServer() == null) {
            return null;
        }
        return level.getServer().getScoreboard().getPlayersTeam(getScoreboardName());
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public boolean startRiding(Entity mount) {
        stopRiding();
        vehicle = mount;
        mount.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    /**
     * Moves to the level and position (axes named in relatives are offsets) and turns. Going to another level
     * posts EntityTravelToDimensionEvent first; cancelling it keeps the entity where it is (false).
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean resetCamera) {
        if (level != this.level && NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, level.dimension())).isCanceled()) {
            return false;
        }
        setLevel(level);
        setPos(relatives.contains(Relative.X) ? this.x + x : x,
                relatives.contains(Relative.Y) ? this.y + y : y,
                relatives.contains(Relative.Z) ? this.z + z : z);
        this.yRot = relatives.contains(Relative.Y_ROT) ? this.yRot + yRot : yRot;
        this.xRot = relatives.contains(Relative.X_ROT) ? this.xRot + xRot : xRot;
        return true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Marks the entity removed and takes it out of its level. */
    public void discard() {
        removed = true;
        if (level != null) {
            level.removeEntity(this);
        }
    }

    public RandomSource getRandom() {
        return random;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    /** The block under the feet. */
    public BlockPos getOnPos() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y - 0.2), (int) Math.floor(z));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isInWater() {
        return inWater;
    }

    public void setInWater(boolean inWater) {
        this.inWater = inWater;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void setRemainingFireTicks(int remainingFireTicks) {
        this.remainingFireTicks = remainingFireTicks;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void snapTo(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /** The first passenger when it is a living entity (it steers), else null. */
    public LivingEntity getControllingPassenger() {
        return !passengers.isEmpty() && passengers.get(0) instanceof LivingEntity living ? living : null;
    }

    public void kill(ServerLevel level) {
        removed = true;
    }

    /**
     * The first non-air block along the look direction from the eyes (1.62 above the feet), checked every
     * tenth of a block up to the distance; a plain HitResult at the end point when none is hit.
     */
    public HitResult pick(double distance, float partialTicks, boolean hitFluids) {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        double eyeY = y + 1.62;
        for (double d = 0; d <= distance; d += 0.1) {
            Vec3 at = new Vec3(x + dx * d, eyeY + dy * d, z + dz * d);
            BlockPos pos = new BlockPos((int) Math.floor(at.x), (int) Math.floor(at.y), (int) Math.floor(at.z));
            if (!level.getBlockState(pos).isAir()) {
                return new BlockHitResult(at, pos);
            }
        }
        return new HitResult(new Vec3(x + dx * distance, eyeY + dy * distance, z + dz * distance));
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public Component getCustomName() {
        return customName;
    }

    /** The type's width, or 0.6 without a type. */
    public float getBbWidth() {
        return type == null ? 0.6f : type.getWidth();
    }

    /** The type's height, or 1.8 without a type. */
    public float getBbHeight() {
        return type == null ? 1.8f : type.getHeight();
    }

    /** The box of the entity's size standing at its position. */
    public AABB getBoundingBox() {
        double halfWidth = getBbWidth() / 2.0;
        return new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + getBbHeight(), z + halfWidth);
    }

    /** The eyes are at 85% of the height. */
    public double getEyeY() {
        return y + getBbHeight() * 0.85;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean isSpectator() {
        return false;
    }

    /** A removed or invulnerable entity takes no damage. */
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return isRemoved() || isInvulnerable();
    }

    /** One game tick of the entity; here it only counts the ticks. */
    public void tick() {
        tickCount++;
    }

    /** A player right-clicking the entity at a point of it; a plain entity does nothing. */
    public InteractionResult interactAt(Player player, Vec3 hitPos, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** The item pick-block gives for the entity, or null for none. */
    public ItemStack getPickResult() {
        return null;
    }

    /** The attached value of the type, its default until one is set. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    /** Attaches the value and gives the previous one (null if none was attached). */
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) {
        return (T) attachments.put(type, value);
    }
}
