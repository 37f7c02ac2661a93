// Stand-in for Minecraft's ArmorTrim (host not available here).
package net.minecraft.world.item.equipment.trim;

public class ArmorTrim {
}
