// Stand-in for Minecraft's EquipmentSlot (host not available here).
package net.minecraft.world.entity;

public class EquipmentSlot {
}
