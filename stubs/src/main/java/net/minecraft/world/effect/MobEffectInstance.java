// Stand-in for Minecraft's MobEffectInstance (host not available here).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** An effect with its duration in ticks and amplifier (0 = level I). */
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    /**
     * Fixed for the instance's life; vanilla counts it down each tick.
     */
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    @Override
    public String toString() {
        return effect.getKey() + " x" + (amplifier + 1) + ", " + duration + " ticks";
    }
}
