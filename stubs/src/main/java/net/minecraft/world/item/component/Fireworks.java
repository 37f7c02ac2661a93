// Stand-in for Minecraft's Fireworks (host not available here).
package net.minecraft.world.item.component;

public class Fireworks {
}
