// Stand-in for Minecraft's Spider (host not available here).
package net.minecraft.world.entity.monster.spider;

public class Spider {
}
