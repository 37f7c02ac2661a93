// Stand-in for Minecraft's Items (host not available here).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The vanilla items the mod names. */
public class Items {
    public static final Item AIR = register("air", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item RAW_IRON = register("raw_iron", 64);
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", 64);
    public static final Item WHEAT = register("wheat", 64);
    public static final Item WHEAT_SEEDS = register("wheat_seeds", 64);
    public static final Item BEETROOT = register("beetroot", 64);
    public static final Item CARROT = register("carrot", 64);
    public static final Item POTATO = register("potato", 64);
    public static final Item NETHER_WART = register("nether_wart", 64);

    private static Item register(String name, int maxStackSize) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), new Item(new Item.Properties().stacksTo(maxStackSize)));
    }
}
