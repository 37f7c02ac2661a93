// Stand-in for Minecraft's PigVariants (host not available here).
package net.minecraft.world.entity.animal.pig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Key of the default pig variant, registered on first use. */
public class PigVariants {
    public static final ResourceKey<PigVariant> TEMPERATE = register("temperate");

    private static ResourceKey<PigVariant> register(String name) {
        BuiltInRegistries.byKey(Registries.PIG_VARIANT).registerHolder(Identifier.withDefaultNamespace(name), new PigVariant());
        return ResourceKey.create(Registries.PIG_VARIANT, Identifier.withDefaultNamespace(name));
    }
}
