// Stand-in for Minecraft's Util (host not available here).
package net.minecraft.util;

public class Util {
}
