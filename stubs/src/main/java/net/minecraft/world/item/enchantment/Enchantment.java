// Stand-in for Minecraft's Enchantment (host not available here).
package net.minecraft.world.item.enchantment;

public record Enchantment(int maxLevel) {
}
