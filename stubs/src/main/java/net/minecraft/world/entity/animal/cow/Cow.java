// Stand-in for Minecraft's Cow (host not available here).
package net.minecraft.world.entity.animal.cow;

public class Cow {
}
