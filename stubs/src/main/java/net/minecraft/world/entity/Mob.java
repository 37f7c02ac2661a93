// Stand-in for Minecraft's Mob (host not available here).
package net.minecraft.world.entity;

public class Mob {
}
