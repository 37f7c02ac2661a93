// Stand-in for Minecraft's GlobalPos (host not available here).
package net.minecraft.core;

public class GlobalPos {
}
