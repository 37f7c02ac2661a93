// Stand-in for Minecraft's VillagerData (host not available here).
package net.minecraft.world.entity.npc.villager;

public class VillagerData {
}
