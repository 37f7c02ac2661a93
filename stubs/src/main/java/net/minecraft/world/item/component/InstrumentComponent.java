// Stand-in for Minecraft's InstrumentComponent (host not available here).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Instrument;

/** The instrument a goat horn plays. */
public record InstrumentComponent(Holder<Instrument> instrument) {
    /** The instrument's id. */
    public static final Codec<InstrumentComponent> CODEC = BuiltInRegistries.<Instrument>byKey(Registries.INSTRUMENT)
            .holderByNameCodec().xmap(InstrumentComponent::new, InstrumentComponent::instrument);
}
