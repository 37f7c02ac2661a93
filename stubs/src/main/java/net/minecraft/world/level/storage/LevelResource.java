// Stand-in for Minecraft's LevelResource (host not available here).
package net.minecraft.world.level.storage;

/** A place inside a world's folder, relative to it. */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
