// Stand-in for Minecraft's ZombieHorse (host not available here).
package net.minecraft.world.entity.animal.equine;

public class ZombieHorse {
}
