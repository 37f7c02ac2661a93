// Stand-in for Minecraft's EquipmentSlot (host not available here).
package net.minecraft.world.entity;

import java.util.List;

/** Where an entity holds or wears an item. */
public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD;

    public static final List<EquipmentSlot> VALUES = List.of(values());
}
