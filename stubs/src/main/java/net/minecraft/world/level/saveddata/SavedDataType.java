// Stand-in for Minecraft's SavedDataType (host not available here).
package net.minecraft.world.level.saveddata;

public class SavedDataType {
}
