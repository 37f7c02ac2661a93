// Stand-in for Minecraft's SavedDataType (host not available here).
package net.minecraft.world.level.saveddata;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

/** How a kind of saved data is named in a level's storage, created when absent, and encoded. */
public record SavedDataType<T extends SavedData>(String id, Supplier<T> constructor, Codec<T> codec) {
}
