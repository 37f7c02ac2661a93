// Stand-in for Minecraft's Llama (host not available here).
package net.minecraft.world.entity.animal.equine;

public class Llama {
}
