// Stand-in for Minecraft's CompoundTag (host not available here).
package net.minecraft.nbt;

public class CompoundTag {
}
