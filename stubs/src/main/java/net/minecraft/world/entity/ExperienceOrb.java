// Stand-in for Minecraft's ExperienceOrb (host not available here).
package net.minecraft.world.entity;

public class ExperienceOrb {
}
