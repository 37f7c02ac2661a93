// Stand-in for Minecraft's Registry (host not available here).
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Entries by id, in registration order. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<Identifier>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public static <T, V extends T> V register(Registry<T> registry, Identifier id, V value) {
        registry.registerHolder(id, value);
        return value;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registry.registerHolder(id, value);
    }

    /**
     * Registering an id a second time rebinds the existing holder to the new value, whereas
     * Minecraft's registries reject a duplicate key.
     */
    public Holder.Reference<T> registerHolder(Identifier id, T value) {
        Holder.Reference<T> holder = byId.computeIfAbsent(id, i -> new Holder.Reference<>(ResourceKey.create(key, i), null));
        holder.bind(value);
        byValue.put(value, holder);
        return holder;
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return get(key.identifier());
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id)).filter(Holder.Reference::isBound);
    }

    public T getValue(Identifier id) {
        return get(id).map(Holder.Reference::value).orElse(null);
    }

    public boolean containsKey(Identifier id) {
        return get(id).isPresent();
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing registry entry " + key));
    }

    /** Encodes an entry as its id string. */
    public Codec<T> byNameCodec() {
        // Decoding an unknown id throws IllegalArgumentException, and encoding an unregistered
        // value fails on its null key, where Minecraft's codec reports both as error results.
        return Codec.STRING.xmap(id -> get(Identifier.parse(id)).map(Holder.Reference::value)
                .orElseThrow(() -> new IllegalArgumentException("Unknown " + key.identifier() + " entry: " + id)),
                value -> getKey(value).toString());
    }

    /** Encodes a registered holder as its id string. */
    public Codec<Holder<T>> holderByNameCodec() {
        // A direct holder encodes as "[unregistered]" here, where Minecraft's codec gives an
        // error.
        return Codec.STRING.xmap(id -> (Holder<T>) get(Identifier.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown " + key.identifier() + " entry: " + id)),
                Holder::getRegisteredName);
    }

    public Stream<Holder.Reference<T>> listElements() {
        return byId.values().stream().filter(Holder.Reference::isBound);
    }

    public java.util.Set<Identifier> keySet() {
        return java.util.Collections.unmodifiableSet(byId.keySet());
    }

    public int size() {
        return byValue.size();
    }

    @Override
    public Iterator<T> iterator() {
        return listElements().map(Holder.Reference::value).iterator();
    }

    /** Sets the ids the tag contains (vanilla tags are bound by the class that names them). */
    public void bindTag(TagKey<T> tag, Set<Identifier> ids) {
        tags.put(tag, Set.copyOf(ids));
    }

    public boolean isInTag(TagKey<T> tag, Identifier id) {
        return tags.getOrDefault(tag, Set.of()).contains(id);
    }
}
