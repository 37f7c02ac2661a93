// Stand-in for Minecraft's DyeColor (host not available here).
package net.minecraft.world.item;

public class DyeColor {
}
