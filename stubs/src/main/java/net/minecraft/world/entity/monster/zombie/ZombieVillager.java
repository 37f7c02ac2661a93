// Stand-in for Minecraft's ZombieVillager (host not available here).
package net.minecraft.world.entity.monster.zombie;

public class ZombieVillager {
}
