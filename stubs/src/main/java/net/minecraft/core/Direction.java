// Stand-in for Minecraft's Direction (host not available here).
package net.minecraft.core;

public class Direction {
}
