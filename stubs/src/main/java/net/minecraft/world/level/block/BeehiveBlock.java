// Stand-in for Minecraft's BeehiveBlock (host not available here).
package net.minecraft.world.level.block;

public class BeehiveBlock {
}
