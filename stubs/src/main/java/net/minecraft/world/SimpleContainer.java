// Stand-in for Minecraft's SimpleContainer (host not available here).
package net.minecraft.world;

public class SimpleContainer {
}
