// Stand-in for Minecraft's BannerPatterns (host not available here).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Keys of the vanilla banner patterns the mod names; each is registered (data-driven) by this class's init. */
public class BannerPatterns {
    public static final ResourceKey<BannerPattern> SQUARE_BOTTOM_LEFT = register("square_bottom_left");
    public static final ResourceKey<BannerPattern> SQUARE_BOTTOM_RIGHT = register("square_bottom_right");
    public static final ResourceKey<BannerPattern> SQUARE_TOP_LEFT = register("square_top_left");
    public static final ResourceKey<BannerPattern> SQUARE_TOP_RIGHT = register("square_top_right");
    public static final ResourceKey<BannerPattern> STRIPE_BOTTOM = register("stripe_bottom");
    public static final ResourceKey<BannerPattern> STRIPE_TOP = register("stripe_top");
    public static final ResourceKey<BannerPattern> STRIPE_LEFT = register("stripe_left");
    public static final ResourceKey<BannerPattern> STRIPE_RIGHT = register("stripe_right");
    public static final ResourceKey<BannerPattern> STRIPE_CENTER = register("stripe_center");
    public static final ResourceKey<BannerPattern> STRIPE_MIDDLE = register("stripe_middle");
    public static final ResourceKey<BannerPattern> STRIPE_DOWNRIGHT = register("stripe_downright");
    public static final ResourceKey<BannerPattern> STRIPE_DOWNLEFT = register("stripe_downleft");
    public static final ResourceKey<BannerPattern> STRIPE_SMALL = register("small_stripes");
    public static final ResourceKey<BannerPattern> CROSS = register("cross");
    public static final ResourceKey<BannerPattern> STRAIGHT_CROSS = register("straight_cross");
    public static final ResourceKey<BannerPattern> TRIANGLE_BOTTOM = register("triangle_bottom");
    public static final ResourceKey<BannerPattern> TRIANGLE_TOP = register("triangle_top");
    public static final ResourceKey<BannerPattern> TRIANGLES_BOTTOM = register("triangles_bottom");
    public static final ResourceKey<BannerPattern> TRIANGLES_TOP = register("triangles_top");
    public static final ResourceKey<BannerPattern> DIAGONAL_LEFT = register("diagonal_left");
    public static final ResourceKey<BannerPattern> DIAGONAL_RIGHT = register("diagonal_up_right");
    public static final ResourceKey<BannerPattern> DIAGONAL_LEFT_MIRROR = register("diagonal_up_left");
    public static final ResourceKey<BannerPattern> DIAGONAL_RIGHT_MIRROR = register("diagonal_right");
    public static final ResourceKey<BannerPattern> CIRCLE_MIDDLE = register("circle");
    public static final ResourceKey<BannerPattern> RHOMBUS_MIDDLE = register("rhombus");
    public static final ResourceKey<BannerPattern> HALF_VERTICAL = register("half_vertical");
    public static final ResourceKey<BannerPattern> HALF_HORIZONTAL = register("half_horizontal");
    public static final ResourceKey<BannerPattern> HALF_VERTICAL_MIRROR = register("half_vertical_right");
    public static final ResourceKey<BannerPattern> HALF_HORIZONTAL_MIRROR = register("half_horizontal_bottom");
    public static final ResourceKey<BannerPattern> BORDER = register("border");
    public static final ResourceKey<BannerPattern> CURLY_BORDER = register("curly_border");
    public static final ResourceKey<BannerPattern> GRADIENT = register("gradient");
    public static final ResourceKey<BannerPattern> GRADIENT_UP = register("gradient_up");
    public static final ResourceKey<BannerPattern> BRICKS = register("bricks");
    public static final ResourceKey<BannerPattern> GLOBE = register("globe");
    public static final ResourceKey<BannerPattern> CREEPER = register("creeper");
    public static final ResourceKey<BannerPattern> SKULL = register("skull");
    public static final ResourceKey<BannerPattern> FLOWER = register("flower");
    public static final ResourceKey<BannerPattern> MOJANG = register("mojang");
    public static final ResourceKey<BannerPattern> PIGLIN = register("piglin");
    public static final ResourceKey<BannerPattern> FLOW = register("flow");
    public static final ResourceKey<BannerPattern> GUSTER = register("guster");

    /**
     * Each key read loads this class, which puts every pattern into the registry; vanilla creates
     * these keys without touching the registry and fills it from its bootstrap.
     */
    private static ResourceKey<BannerPattern> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Registry<BannerPattern> registry = BuiltInRegistries.byKey(Registries.BANNER_PATTERN);
        // The asset id is the registry id, as in vanilla, but vanilla's pattern also carries a
        // translation key, which this BannerPattern has no field for.
        registry.registerHolder(id, new BannerPattern(id));
        return ResourceKey.create(Registries.BANNER_PATTERN, id);
    }
}
