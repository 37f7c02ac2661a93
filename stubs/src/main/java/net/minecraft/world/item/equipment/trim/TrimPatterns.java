// Stand-in for Minecraft's TrimPatterns (host not available here).
package net.minecraft.world.item.equipment.trim;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

/** Registers the vanilla trim patterns (data-driven) when the class initialises. */
public class TrimPatterns {
    static {
        Registry<TrimPattern> registry = BuiltInRegistries.byKey(Registries.TRIM_PATTERN);
        for (String name : new String[] {"sentry", "dune", "coast", "wild", "ward", "eye", "vex", "tide", "snout", "rib",
                "spire", "wayfinder", "shaper", "silence", "raiser", "host", "flow", "bolt"}) {
            Identifier id = Identifier.withDefaultNamespace(name);
            registry.registerHolder(id, new TrimPattern(id));
        }
    }
}
