// Stand-in for Minecraft's SimpleParticleType (host not available here).
package net.minecraft.core.particles;

/** A particle kind with no options of its own. */
public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
