// Stand-in for Minecraft's PotatoBlock (host not available here).
package net.minecraft.world.level.block;

public class PotatoBlock extends CropBlock {
}
