// Stand-in for Minecraft's Villager (host not available here).
package net.minecraft.world.entity.npc.villager;

public class Villager {
}
