// Stand-in for Minecraft's Relative (host not available here).
package net.minecraft.world.entity;

/** Teleport axes given as offsets from the current value instead of absolute ones. */
public enum Relative {
    X, Y, Z, Y_ROT, X_ROT
}
