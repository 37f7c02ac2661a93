// Stand-in for Minecraft's ArmorTrim (host not available here).
package net.minecraft.world.item.equipment.trim;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;

/** The trim on a piece of armor: a material and a pattern. */
public record ArmorTrim(Holder<TrimMaterial> material, Holder<TrimPattern> pattern) {
    /** {"material": id, "pattern": id}. */
    public static final Codec<ArmorTrim> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.<TrimMaterial>byKey(Registries.TRIM_MATERIAL).holderByNameCodec().fieldOf("material").forGetter(ArmorTrim::material),
            BuiltInRegistries.<TrimPattern>byKey(Registries.TRIM_PATTERN).holderByNameCodec().fieldOf("pattern").forGetter(ArmorTrim::pattern)
    ).apply(instance, ArmorTrim::new));
}
