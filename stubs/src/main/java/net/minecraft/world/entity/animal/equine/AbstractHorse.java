// Stand-in for Minecraft's AbstractHorse (host not available here).
package net.minecraft.world.entity.animal.equine;

public class AbstractHorse {
}
