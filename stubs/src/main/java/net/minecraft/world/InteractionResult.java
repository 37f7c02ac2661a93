// Stand-in for Minecraft's InteractionResult (host not available here).
package net.minecraft.world;

/** The outcome of using an item or interacting with an entity. */
public enum InteractionResult {
    SUCCESS,
    FAIL,
    PASS
}
