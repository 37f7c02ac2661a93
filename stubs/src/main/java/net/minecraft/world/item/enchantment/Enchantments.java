// Stand-in for Minecraft's Enchantments (host not available here).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Keys of the vanilla enchantments the mod names; each is registered with its maximum level. */
public class Enchantments {
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch", 1);

    private static ResourceKey<Enchantment> register(String name, int maxLevel) {
        Registry<Enchantment> registry = BuiltInRegistries.byKey(Registries.ENCHANTMENT);
        registry.registerHolder(Identifier.withDefaultNamespace(name), new Enchantment(maxLevel));
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
    }
}
