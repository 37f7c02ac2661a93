// Stand-in for Minecraft's PotionBrewing (host not available here).
package net.minecraft.world.item.alchemy;

public class PotionBrewing {
}
