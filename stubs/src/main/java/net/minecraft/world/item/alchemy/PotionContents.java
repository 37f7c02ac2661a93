// Stand-in for Minecraft's PotionContents (host not available here).
package net.minecraft.world.item.alchemy;

public class PotionContents {
}
