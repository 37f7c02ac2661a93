// Stand-in for Minecraft's DamageTypes (host not available here).
package net.minecraft.world.damagesource;

public class DamageTypes {
}
