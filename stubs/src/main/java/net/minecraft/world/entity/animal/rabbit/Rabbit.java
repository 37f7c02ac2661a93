// Stand-in for Minecraft's Rabbit (host not available here).
package net.minecraft.world.entity.animal.rabbit;

public class Rabbit {
}
