// Stand-in for Minecraft's BlockState (host not available here).
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

/** A block and its property values; immutable, compared by value. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /** Solid unless air or a fluid. */
    public boolean isSolid() {
        return !isAir() && block != Blocks.WATER && block != Blocks.LAVA;
    }

    /** Whether an entity may spawn standing on this block: anything but air, fluids and barriers. */
    public boolean isValidSpawn(Level level, BlockPos pos, EntityType<?> type) {
        return !isAir() && block != Blocks.WATER && block != Blocks.LAVA && block != Blocks.BARRIER;
    }

    /** Shapes are not modelled: every solid block with collision fills its whole cube. */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return isSolid() && block.hasCollision();
    }

    /** The block's hardness, wherever it is. */
    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return block.defaultDestroyTime();
    }

    /** Whether an entity inside the block suffocates: any block but air and fluids. */
    public boolean isSuffocating(BlockGetter level, BlockPos pos) {
        return !isAir() && block != Blocks.WATER && block != Blocks.LAVA;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        T value = (T) values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + block);
        }
        return value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return new BlockState(block, next);
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState other && block == other.block && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
