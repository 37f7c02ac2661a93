// Stand-in for Minecraft's VillagerProfession (host not available here).
package net.minecraft.world.entity.npc.villager;

public class VillagerProfession {
}
