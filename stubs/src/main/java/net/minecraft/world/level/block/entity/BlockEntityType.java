// Stand-in for Minecraft's BlockEntityType (host not available here).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** A kind of block entity, known by its class. */
public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<BeehiveBlockEntity> BEEHIVE = new BlockEntityType<>(BeehiveBlockEntity.class);

    private final Class<T> entityClass;

    public BlockEntityType(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /** The level's block entity at the position when it is of this type, else null. */
    public T getBlockEntity(Level level, BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        return entityClass.isInstance(blockEntity) ? entityClass.cast(blockEntity) : null;
    }
}
