// Stand-in for Minecraft's Inventory (host not available here).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * A player's 36 slots; the selected hotbar slot is the main hand. As a container it has 41 slots:
 * 36 to 39 are the worn boots, leggings, chestplate and helmet, 40 the offhand (the player's equipment).
 */
public class Inventory {
    private final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public int getContainerSize() {
        return items.size() + 5;
    }

    public ItemStack getItem(int slot) {
        return slot < items.size() ? items.get(slot) : player.getItemBySlot(equipmentSlot(slot));
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) {
            items.set(slot, stack);
        } else {
            player.setItemSlot(equipmentSlot(slot), stack);
        }
    }

    private EquipmentSlot equipmentSlot(int slot) {
        return switch (slot - items.size()) {
            case 0 -> EquipmentSlot.FEET;
            case 1 -> EquipmentSlot.LEGS;
            case 2 -> EquipmentSlot.CHEST;
            case 3 -> EquipmentSlot.HEAD;
            case 4 -> EquipmentSlot.OFFHAND;
            default -> throw new IndexOutOfBoundsException("No inventory slot " + slot);
        };
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    /** Puts the stack into the first empty slot; false when the inventory is full. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                return true;
            }
        }
        return false;
    }

    /** Empties every slot, the worn armor and the offhand included. */
    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
        for (int slot = items.size(); slot < getContainerSize(); slot++) {
            setItem(slot, ItemStack.EMPTY);
        }
    }
}
