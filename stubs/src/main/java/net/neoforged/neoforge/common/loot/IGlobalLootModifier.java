// Stand-in for the NeoForge loader's IGlobalLootModifier (loader not available here).
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Changes the loot of every table it applies to; decoded from data by its "type". */
public interface IGlobalLootModifier {
    Codec<IGlobalLootModifier> DIRECT_CODEC = BuiltInRegistries.<MapCodec<? extends IGlobalLootModifier>>byKey(
                    NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).byNameCodec()
            .dispatch("type", IGlobalLootModifier::codec, codec -> codec);

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    MapCodec<? extends IGlobalLootModifier> codec();
}
