// Stand-in for Minecraft's BlockStateProperties (host not available here).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final IntegerProperty AGE_3 = IntegerProperty.create("age", 0, 3);
    public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7);
    /** A standing sign or banner's rotation, in sixteenths of a turn. */
    public static final IntegerProperty ROTATION_16 = IntegerProperty.create("rotation", 0, 15);
    /** The way a wall-mounted block faces (north, east, south or west). */
    public static final EnumProperty<Direction> HORIZONTAL_FACING = EnumProperty.create("facing", Direction.class);
}
