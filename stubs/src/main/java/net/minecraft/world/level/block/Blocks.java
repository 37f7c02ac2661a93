// Stand-in for Minecraft's Blocks (host not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The vanilla blocks the mod names, with their vanilla hardness and blast resistance. */
public class Blocks {
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(3f, 3f));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(4.5f, 3f));
    public static final Block IRON_ORE = register("iron_ore", new Block(3f, 3f));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block(4.5f, 3f));
    public static final Block LAPIS_ORE = register("lapis_ore", new Block(3f, 3f));
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", new Block(4.5f, 3f));
    public static final Block WHEAT = register("wheat", new CropBlock());
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock());
    public static final Block CARROTS = register("carrots", new CarrotBlock());
    public static final Block POTATOES = register("potatoes", new PotatoBlock());
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock());

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
