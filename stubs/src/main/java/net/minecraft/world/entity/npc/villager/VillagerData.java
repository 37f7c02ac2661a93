// Stand-in for Minecraft's VillagerData (host not available here).
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;

/** A villager's profession and its level (1 novice to 5 master). */
public record VillagerData(Holder<VillagerProfession> profession, int level) {
}
