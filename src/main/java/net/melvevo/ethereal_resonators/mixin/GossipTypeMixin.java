package net.melvevo.ethereal_resonators.mixin;

import net.minecraft.world.entity.ai.gossip.GossipType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(GossipType.class)
public interface GossipTypeMixin {

    // allow this to be set
    @Mutable
    @Accessor(remap = false)
    void setDecayPerDay(int decayPerDay);

    // allow this to be set
    @Mutable
    @Accessor(remap = false)
    void setMax(int max);

}
