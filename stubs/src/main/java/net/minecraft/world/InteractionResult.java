// Stand-in for Minecraft's InteractionResult (host not available here).
package net.minecraft.world;

public class InteractionResult {
}
