// Stand-in for Minecraft's AbstractNautilus (host not available here).
package net.minecraft.world.entity.animal.nautilus;

public class AbstractNautilus {
}
