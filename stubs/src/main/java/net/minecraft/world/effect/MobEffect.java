// Stand-in for Minecraft's MobEffect (host not available here).
package net.minecraft.world.effect;

/** A kind of status effect; the registry gives it its name. */
public class MobEffect {
}
