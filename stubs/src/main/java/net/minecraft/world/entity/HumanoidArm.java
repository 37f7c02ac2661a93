// Stand-in for Minecraft's HumanoidArm (host not available here).
package net.minecraft.world.entity;

public class HumanoidArm {
}
