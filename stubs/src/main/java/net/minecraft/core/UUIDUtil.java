// Stand-in for Minecraft's UUIDUtil (host not available here).
package net.minecraft.core;

public class UUIDUtil {
}
