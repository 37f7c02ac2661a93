// Stand-in for Minecraft's VillagerTrades (host not available here).
package net.minecraft.world.entity.npc.villager;

public class VillagerTrades {
}
