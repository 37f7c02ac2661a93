// Stand-in for Minecraft's BeehiveBlock (host not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A bee nest or beehive, facing one horizontal direction. */
public class BeehiveBlock extends Block {
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);

    public BeehiveBlock(float destroyTime, float explosionResistance) {
        super(destroyTime, explosionResistance);
        addProperty(FACING, Direction.NORTH);
    }
}
