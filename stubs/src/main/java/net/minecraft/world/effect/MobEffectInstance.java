// Stand-in for Minecraft's MobEffectInstance (host not available here).
package net.minecraft.world.effect;

public class MobEffectInstance {
}
