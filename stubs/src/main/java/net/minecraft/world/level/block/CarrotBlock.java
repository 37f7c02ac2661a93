// Stand-in for Minecraft's CarrotBlock (host not available here).
package net.minecraft.world.level.block;

public class CarrotBlock extends CropBlock {
}
