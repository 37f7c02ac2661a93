// Stand-in for Minecraft's Axolotl (host not available here).
package net.minecraft.world.entity.animal.axolotl;

public class Axolotl {
}
