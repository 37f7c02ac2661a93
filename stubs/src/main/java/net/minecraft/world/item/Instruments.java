// Stand-in for Minecraft's Instruments (host not available here).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Keys of the vanilla goat horn instruments; loading the class registers them. */
public class Instruments {
    public static final ResourceKey<Instrument> PONDER_GOAT_HORN = register("ponder_goat_horn");
    public static final ResourceKey<Instrument> SING_GOAT_HORN = register("sing_goat_horn");
    public static final ResourceKey<Instrument> SEEK_GOAT_HORN = register("seek_goat_horn");
    public static final ResourceKey<Instrument> FEEL_GOAT_HORN = register("feel_goat_horn");
    public static final ResourceKey<Instrument> ADMIRE_GOAT_HORN = register("admire_goat_horn");
    public static final ResourceKey<Instrument> CALL_GOAT_HORN = register("call_goat_horn");
    public static final ResourceKey<Instrument> YEARN_GOAT_HORN = register("yearn_goat_horn");
    public static final ResourceKey<Instrument> DREAM_GOAT_HORN = register("dream_goat_horn");

    /**
     * Registers an empty Instrument into a built-in registry when the class loads; in Minecraft
     * these keys only name entries of a data-driven registry.
     */
    private static ResourceKey<Instrument> register(String name) {
        BuiltInRegistries.byKey(Registries.INSTRUMENT).registerHolder(Identifier.withDefaultNamespace(name), new Instrument());
        return ResourceKey.create(Registries.INSTRUMENT, Identifier.withDefaultNamespace(name));
    }
}
