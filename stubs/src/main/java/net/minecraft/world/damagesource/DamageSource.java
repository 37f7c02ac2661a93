// Stand-in for Minecraft's DamageSource (host not available here).
package net.minecraft.world.damagesource;

public class DamageSource {
}
