// Stand-in for Minecraft's LevelData (host not available here).
package net.minecraft.world.level.storage;

public class LevelData {
}
