// Stand-in for Minecraft's ARGB (host not available here).
package net.minecraft.util;

public class ARGB {
}
