// Stand-in for Minecraft's Hoglin (host not available here).
package net.minecraft.world.entity.monster.hoglin;

public class Hoglin {
}
