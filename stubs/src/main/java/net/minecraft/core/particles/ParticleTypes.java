// Stand-in for Minecraft's ParticleTypes (host not available here).
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType FLAME = new SimpleParticleType("minecraft:flame");
}
