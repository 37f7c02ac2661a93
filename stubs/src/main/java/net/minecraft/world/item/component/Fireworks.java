// Stand-in for Minecraft's Fireworks (host not available here).
package net.minecraft.world.item.component;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A firework rocket's flight duration and its explosions. */
public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
    public static final Codec<Fireworks> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("flight_duration").forGetter(Fireworks::flightDuration),
            FireworkExplosion.CODEC.listOf().fieldOf("explosions").forGetter(Fireworks::explosions)
    ).apply(instance, Fireworks::new));

    public Fireworks {
        explosions = List.copyOf(explosions);
    }
}
