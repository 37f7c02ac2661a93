// Stand-in for Minecraft's ResolvableProfile (host not available here).
package net.minecraft.world.item.component;

public class ResolvableProfile {
}
