// Stand-in for Minecraft's LootContextParams (host not available here).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only two keys; Minecraft's LootContextParams defines many more, such as ORIGIN.
 */
public class LootContextParams {
    public static final ContextKey<ItemStack> TOOL = new ContextKey<>(Identifier.withDefaultNamespace("tool"));
    public static final ContextKey<BlockState> BLOCK_STATE = new ContextKey<>(Identifier.withDefaultNamespace("block_state"));
}
