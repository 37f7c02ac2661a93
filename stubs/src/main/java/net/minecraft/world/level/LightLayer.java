// Stand-in for Minecraft's LightLayer (host not available here).
package net.minecraft.world.level;

public class LightLayer {
}
