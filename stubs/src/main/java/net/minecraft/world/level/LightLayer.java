// Stand-in for Minecraft's LightLayer (host not available here).
package net.minecraft.world.level;

/** Light from the sky or from blocks. */
public enum LightLayer {
    SKY,
    BLOCK
}
