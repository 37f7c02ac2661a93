// Stand-in for Minecraft's Vec2 (host not available here).
package net.minecraft.world.phys;

public class Vec2 {
}
