// Stand-in for Minecraft's BeetrootBlock (host not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Beetroots stop entities and traced lines here; Minecraft's have no collision.
 */
public class BeetrootBlock extends CropBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;

    @Override
    protected IntegerProperty getAgeProperty() {
        return AGE;
    }
}
