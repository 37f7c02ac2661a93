// Stand-in for the NeoForge loader's GlobalLootModifierProvider (loader not available here).
package net.neoforged.neoforge.common.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

/** Data generation of global loot modifiers: start() adds them, by name, in the given namespace. */
public abstract class GlobalLootModifierProvider {
    private final String modid;
    private final Map<String, IGlobalLootModifier> toSerialize = new LinkedHashMap<>();

    public GlobalLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String modid) {
        this.modid = modid;
    }

    protected abstract void start();

    protected void add(String name, IGlobalLootModifier modifier) {
        toSerialize.put(name, modifier);
    }

    /** Runs start() and gives what it added, by "namespace:name". */
    public Map<String, IGlobalLootModifier> run() {
        toSerialize.clear();
        start();
        Map<String, IGlobalLootModifier> out = new LinkedHashMap<>();
        toSerialize.forEach((name, modifier) -> out.put(modid + ":" + name, modifier));
        return out;
    }
}
