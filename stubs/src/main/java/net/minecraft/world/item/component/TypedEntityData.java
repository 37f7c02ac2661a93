// Stand-in for Minecraft's TypedEntityData (host not available here).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;

/** Saved data for something of the given type (e.g. the entity a spawn egg creates). */
public record TypedEntityData<IdType>(IdType type, CompoundTag tag) {
    /** The data keeps its own copy of the tag. */
    public static <IdType> TypedEntityData<IdType> of(IdType type, CompoundTag tag) {
        return new TypedEntityData<>(type, tag.copy());
    }

    /** {"id": type, "tag": {...}}. */
    public static <IdType> Codec<TypedEntityData<IdType>> codec(Codec<IdType> typeCodec) {
        return RecordCodecBuilder.create(instance -> instance.group(
                typeCodec.fieldOf("id").forGetter(TypedEntityData<IdType>::type),
                CompoundTag.CODEC.fieldOf("tag").forGetter(TypedEntityData<IdType>::tag)
        ).apply(instance, TypedEntityData::new));
    }
}
