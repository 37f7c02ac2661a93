// Stand-in for Minecraft's NetherWartBlock (host not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Nether wart stops entities and traced lines here; Minecraft's has no collision.
 */
public class NetherWartBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;

    public NetherWartBlock() {
        super(0f, 0f);
        addProperty(AGE, 0);
    }
}
