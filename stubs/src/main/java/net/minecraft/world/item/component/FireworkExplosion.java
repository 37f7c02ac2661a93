// Stand-in for Minecraft's FireworkExplosion (host not available here).
package net.minecraft.world.item.component;

import java.util.Locale;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

/** One firework star: its shape, colours (0xRRGGBB), fade colours, trail and twinkle. */
public record FireworkExplosion(Shape shape, IntList colors, IntList fadeColors, boolean hasTrail, boolean hasTwinkle) {
    private static final Codec<IntList> COLORS = Codec.INT.listOf().xmap(IntArrayList::new, list -> list);
    public static final Codec<FireworkExplosion> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Shape.CODEC.fieldOf("shape").forGetter(FireworkExplosion::shape),
            COLORS.fieldOf("colors").forGetter(FireworkExplosion::colors),
            COLORS.fieldOf("fade_colors").forGetter(FireworkExplosion::fadeColors),
            Codec.BOOL.fieldOf("has_trail").forGetter(FireworkExplosion::hasTrail),
            Codec.BOOL.fieldOf("has_twinkle").forGetter(FireworkExplosion::hasTwinkle)
    ).apply(instance, FireworkExplosion::new));

    /**
     * Only LARGE_BALL here; Minecraft also has small ball, star, creeper and burst, which this
     * codec cannot read.
     */
    public enum Shape {
        LARGE_BALL;

        /** Saved by lower-case name, e.g. "large_ball". */
        public static final Codec<Shape> CODEC = Codec.STRING.xmap(name -> valueOf(name.toUpperCase(Locale.ROOT)),
                shape -> shape.name().toLowerCase(Locale.ROOT));
    }
}
