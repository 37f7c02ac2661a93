// Stand-in for Minecraft's HumanoidArm (host not available here).
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT
}
