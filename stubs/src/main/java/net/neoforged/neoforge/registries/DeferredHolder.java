// Stand-in for the NeoForge loader's DeferredHolder (loader not available here).
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** A registry entry that resolves once its DeferredRegister has been filled by RegisterEvent. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T value() {
        // Looks the registry up in BuiltInRegistries on every call and keeps nothing, unlike
        // NeoForge, which binds and caches the underlying holder.
        Registry<R> registry = BuiltInRegistries.byKey(ResourceKey.createRegistryKey(key.registry()));
        return (T) registry.get(key).orElseThrow(() -> new IllegalStateException("Registry object not present: " + key.identifier())).value();
    }

    @Override
    public T get() {
        return value();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public net.minecraft.resources.Identifier getId() {
        return key.identifier();
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Holder<?> other && Optional.of(key).equals(other.unwrapKey());
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
