// Stand-in for Minecraft's PotionContents (host not available here).
package net.minecraft.world.item.alchemy;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The potion a potion item, tipped arrow or similar carries. */
public record PotionContents(Optional<Holder<Potion>> potion) {
    /** {"potion": id}, the member left out when there is no potion. */
    public static final Codec<PotionContents> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.<Potion>byKey(Registries.POTION).holderByNameCodec().optionalFieldOf("potion").forGetter(PotionContents::potion)
    ).apply(instance, PotionContents::new));

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }
}
