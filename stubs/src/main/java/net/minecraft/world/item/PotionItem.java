// Stand-in for Minecraft's PotionItem (host not available here).
package net.minecraft.world.item;

public class PotionItem {
}
