// Stand-in for Minecraft's SavedData (host not available here).
package net.minecraft.world.level.saveddata;

public class SavedData {
}
