// Stand-in for Minecraft's LevelResource (host not available here).
package net.minecraft.world.level.storage;

public class LevelResource {
}
