/*
 * Loot condition that passes only when the tool in the loot context has no Silk Touch; its codec
 * and registered type let it be stored in data files and used by the ore modifiers.
 */
package net.melvevo.ethereal_resonators.datagen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

import org.jetbrains.annotations.NotNull;

public record SilkTouchAbsentCondition(boolean dummy) implements LootItemCondition {
    /**
     * The codec has a single boolean field; silkTouchAbsent always builds false and test never
     * reads it.
     */
    public static final MapCodec<SilkTouchAbsentCondition> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.BOOL.fieldOf("dummy").forGetter(SilkTouchAbsentCondition::dummy)
            ).apply(instance, SilkTouchAbsentCondition::new)
    );

    @Override
    public boolean test(LootContext context) {
        // getParameter throws when the context has no tool; declaring TOOL in
        // getReferencedContextParams lets validation flag such uses.
        ItemStack tool = context.getParameter(LootContextParams.TOOL);
        // Enchantment levels are looked up by holder, so Silk Touch is resolved through the
        // level's registry, which throws if it is absent.
        Registry<Enchantment> enchantmentRegistry = context.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Holder<Enchantment> silkTouchEnchantment = enchantmentRegistry
                .getOrThrow(Enchantments.SILK_TOUCH);

        int silkTouchLevel = tool.getTagEnchantments().getLevel(silkTouchEnchantment);
        // A plain pickaxe returns level 0 and passes; any level of 1 or higher fails.
        return silkTouchLevel == 0;
    }

    @Override
    public @NotNull LootItemConditionType getType() {
        return ModLootConditions.SILK_TOUCH_ABSENT.get();
    }

    @Override
    public @NotNull Set<ContextKey<?>> getReferencedContextParams() {
        return Set.of(LootContextParams.TOOL);
    }

    public static LootItemCondition.Builder silkTouchAbsent() {
        //noinspection NullableProblems,DataFlowIssue
        return () -> new SilkTouchAbsentCondition(false);
    }
}
