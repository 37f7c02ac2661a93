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
    public static final Block AIR = register("air", new Block(0f, 0f));
    public static final Block STONE = register("stone", new Block(1.5f, 6f));
    public static final Block BEDROCK = register("bedrock", new Block(-1f, 3600000f));
    public static final Block BARRIER = register("barrier", new Block(-1f, 3600000.8f));
    public static final Block GREEN_STAINED_GLASS = register("green_stained_glass", new Block(0.3f, 0.3f));
    /**
     * Water and lava are plain blocks here, not vanilla's liquid blocks; BlockState picks them out
     * by identity to treat them as non-solid.
     */
    public static final Block WATER = register("water", new Block(100f, 100f));
    public static final Block LAVA = register("lava", new Block(100f, 100f));
    public static final Block SOUL_SAND = register("soul_sand", new Block(0.5f, 0.5f));
    public static final Block SOUL_SOIL = register("soul_soil", new Block(0.5f, 0.5f));
    public static final Block NETHERRACK = register("netherrack", new Block(0.4f, 0.4f));
    /**
     * Cave vines are a plain Block here, so hasCollision is true and their state counts as a full
     * collision cube, unlike vanilla cave vines, which have no collision.
     */
    public static final Block CAVE_VINES = register("cave_vines", new Block(0f, 0f));
    public static final Block CAVE_VINES_PLANT = register("cave_vines_plant", new Block(0f, 0f));
    public static final Block BEE_NEST = register("bee_nest", new BeehiveBlock(0.3f, 0.3f));
    public static final Block GRANITE = register("granite", new Block(1.5f, 6f));
    public static final Block POLISHED_GRANITE = register("polished_granite", new Block(1.5f, 6f));
    public static final Block DIORITE = register("diorite", new Block(1.5f, 6f));
    public static final Block POLISHED_DIORITE = register("polished_diorite", new Block(1.5f, 6f));
    public static final Block ANDESITE = register("andesite", new Block(1.5f, 6f));
    public static final Block POLISHED_ANDESITE = register("polished_andesite", new Block(1.5f, 6f));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(1.5f, 6f));
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(1.5f, 6f));
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Block(1.5f, 6f));
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", new Block(1.5f, 6f));
    public static final Block COBBLESTONE = register("cobblestone", new Block(2f, 6f));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(3.5f, 6f));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
