// Stand-in for Minecraft's InteractionHand (host not available here).
package net.minecraft.world;

public class InteractionHand {
}
