// Stand-in for Minecraft's DataComponentType (host not available here).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

/** A kind of value an item stack can carry; the codec, when present, saves it with the stack. */
public record DataComponentType<T>(String name, Codec<T> codec) {
    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
