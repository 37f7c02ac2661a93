// Stand-in for Minecraft's MobCategory (host not available here).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
