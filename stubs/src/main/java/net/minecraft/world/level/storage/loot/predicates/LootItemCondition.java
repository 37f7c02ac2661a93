// Stand-in for Minecraft's LootItemCondition (host not available here).
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Set;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /** A condition object: its type's id under "condition", beside its own fields. */
    Codec<LootItemCondition> DIRECT_CODEC = BuiltInRegistries.<LootItemConditionType>byKey(Registries.LOOT_CONDITION_TYPE).byNameCodec()
            .dispatch("condition", LootItemCondition::getType, LootItemConditionType::codec);

    LootItemConditionType getType();

    default Set<ContextKey<?>> getReferencedContextParams() {
        return Set.of();
    }

    interface Builder {
        LootItemCondition build();
    }
}
