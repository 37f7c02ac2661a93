// Stand-in for Minecraft's FireworkExplosion (host not available here).
package net.minecraft.world.item.component;

public class FireworkExplosion {
}
