// Stand-in for Minecraft's ChestBlockEntity (host not available here).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

/** A chest: 27 slots of items. */
public class ChestBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos) {
        super(pos);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /**
     * Stores the stack as given; vanilla also caps its count to the slot's limit.
     */
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
