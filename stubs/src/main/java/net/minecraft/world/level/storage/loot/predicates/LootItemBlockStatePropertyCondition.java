// Stand-in for Minecraft's LootItemBlockStatePropertyCondition (host not available here).
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.advancements.criterion.StatePropertiesPredicate;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** Passes when the broken block is the given block and its state has the given properties. */
public record LootItemBlockStatePropertyCondition(Block block, Optional<StatePropertiesPredicate> properties) implements LootItemCondition {
    /**
     * Unlike Minecraft's codec, this one does not check that the named properties exist on the
     * block.
     */
    public static final MapCodec<LootItemBlockStatePropertyCondition> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").forGetter(LootItemBlockStatePropertyCondition::block),
            StatePropertiesPredicate.CODEC.optionalFieldOf("properties").forGetter(LootItemBlockStatePropertyCondition::properties)
    ).apply(inst, LootItemBlockStatePropertyCondition::new));
    public static final LootItemConditionType TYPE = Registry.register(BuiltInRegistries.byKey(Registries.LOOT_CONDITION_TYPE),
            Identifier.withDefaultNamespace("block_state_property"), new LootItemConditionType(CODEC));

    @Override
    public LootItemConditionType getType() {
        return TYPE;
    }

    /**
     * Keeps the interface's empty getReferencedContextParams, while Minecraft's condition declares
     * BLOCK_STATE there.
     */
    @Override
    public boolean test(LootContext context) {
        if (!context.hasParameter(LootContextParams.BLOCK_STATE)) {
            return false;
        }
        BlockState state = context.getParameter(LootContextParams.BLOCK_STATE);
        return state.is(block) && properties.map(p -> p.matches(state)).orElse(true);
    }

    public static Builder hasBlockStateProperties(Block block) {
        return new Builder(block);
    }

    public static class Builder implements LootItemCondition.Builder {
        private final Block block;
        private StatePropertiesPredicate properties;

        private Builder(Block block) {
            this.block = block;
        }

        public Builder setProperties(StatePropertiesPredicate.Builder properties) {
            this.properties = properties.build();
            return this;
        }

        @Override
        public LootItemCondition build() {
            return new LootItemBlockStatePropertyCondition(block, Optional.ofNullable(properties));
        }
    }
}
