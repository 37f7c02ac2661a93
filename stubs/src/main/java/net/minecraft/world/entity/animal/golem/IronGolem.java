// Stand-in for Minecraft's IronGolem (host not available here).
package net.minecraft.world.entity.animal.golem;

public class IronGolem {
}
