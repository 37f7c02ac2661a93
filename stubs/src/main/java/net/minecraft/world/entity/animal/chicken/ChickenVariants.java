// Stand-in for Minecraft's ChickenVariants (host not available here).
package net.minecraft.world.entity.animal.chicken;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Keys of the chicken variants, registered on first use. */
public class ChickenVariants {
    public static final ResourceKey<ChickenVariant> TEMPERATE = register("temperate");
    public static final ResourceKey<ChickenVariant> WARM = register("warm");
    public static final ResourceKey<ChickenVariant> COLD = register("cold");

    /**
     * Unlike Minecraft, which only creates the key, this also registers a blank variant.
     */
    private static ResourceKey<ChickenVariant> register(String name) {
        BuiltInRegistries.byKey(Registries.CHICKEN_VARIANT).registerHolder(Identifier.withDefaultNamespace(name), new ChickenVariant());
        return ResourceKey.create(Registries.CHICKEN_VARIANT, Identifier.withDefaultNamespace(name));
    }
}
