// Stand-in for Minecraft's Input (host not available here).
package net.minecraft.world.entity.player;

public class Input {
}
