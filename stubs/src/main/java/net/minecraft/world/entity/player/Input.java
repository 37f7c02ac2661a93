// Stand-in for Minecraft's Input (host not available here).
package net.minecraft.world.entity.player;

/** The movement keys held in one tick. */
public record Input(boolean forward, boolean backward, boolean left, boolean right, boolean jump) {
}
