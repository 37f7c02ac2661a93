// Stand-in for Minecraft's BlockPosArgument (host not available here).
package net.minecraft.commands.arguments.coordinates;

public class BlockPosArgument {
}
