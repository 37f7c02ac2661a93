// Stand-in for Minecraft's ParticleOptions (host not available here).
package net.minecraft.core.particles;

/** What kind of particle to show. */
public interface ParticleOptions {
}
