// Stand-in for Minecraft's Animal (host not available here).
package net.minecraft.world.entity.animal;

public class Animal {
}
