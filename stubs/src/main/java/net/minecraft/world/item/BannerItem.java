// Stand-in for Minecraft's BannerItem (host not available here).
package net.minecraft.world.item;

public class BannerItem {
}
