// Stand-in for Minecraft's MobEffects (host not available here).
package net.minecraft.world.effect;

public class MobEffects {
}
