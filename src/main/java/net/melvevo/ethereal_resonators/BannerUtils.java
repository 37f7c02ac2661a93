package net.melvevo.ethereal_resonators;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.melvevo.ethereal_resonators.commands.GetKitItemsCommand;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ARGB;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

/**
 * Stateless helpers that measure banner and shield colors and match them against team colors. The
 * private constructor blocks instantiation.
 */
public final class BannerUtils {

    private BannerUtils() {}

    /** Counts per-layer colors plus the base color (each counts as 1 occurrence). */
    public static Map<DyeColor, Integer> countColors(ItemStack stack) {
        // Only banners and shields are measured. Any other item gets an empty map. A shield with
        // no BASE_COLOR is treated as white.
        DyeColor baseColor;
        if (stack.getItem() instanceof BannerItem bannerItem) {
            baseColor = bannerItem.getColor();
        } else if (stack.is(Items.SHIELD)) {
            baseColor = stack.getOrDefault(DataComponents.BASE_COLOR, DyeColor.WHITE);
        } else {
            return new EnumMap<>(DyeColor.class);
        }
        BannerPatternLayers patterns = stack.getOrDefault(DataComponents.BANNER_PATTERNS, BannerPatternLayers.EMPTY);
        return countColors(patterns, baseColor);
    }

    /**
     * Counts ignore layer area: the base counts once and each layer counts once, and repeats add
     * up. For example, a white base with two red layers gives WHITE 1, RED 2.
     */
    public static Map<DyeColor, Integer> countColors(BannerPatternLayers patterns, DyeColor baseColor) {
        Map<DyeColor, Integer> counts = new EnumMap<>(DyeColor.class);
        counts.merge(baseColor, 1, Integer::sum);
        for (BannerPatternLayers.Layer layer : patterns.layers()) {
            counts.merge(layer.color(), 1, Integer::sum);
        }
        return counts;
    }

    // ==================== PIXEL-ACCURATE COLOR COUNTING ====================
    //
    // Banner patterns are mask textures. renderBanner loads them directly from
    // classpath resources (see MASK_CACHE below) so this also works on a
    // dedicated server, then composites the layers onto the base color.
    //
    // The visible color of every pixel across the tile is then mapped to the
    // nearest vanilla DyeColor by RGB distance, giving per-pixel counts.

    /** Like countColors but pixel-accurate. Prefer this for team-color acceptance checks. */
    public static Map<DyeColor, Integer> countPixelColors(ItemStack stack) {
        DyeColor baseColor;
        if (stack.getItem() instanceof BannerItem bannerItem) {
            baseColor = bannerItem.getColor();
        } else if (stack.is(Items.SHIELD)) {
            baseColor = stack.getOrDefault(DataComponents.BASE_COLOR, DyeColor.WHITE);
        } else {
            return new EnumMap<>(DyeColor.class);
        }
        BannerPatternLayers patterns = stack.getOrDefault(DataComponents.BANNER_PATTERNS, BannerPatternLayers.EMPTY);
        return countPixelColors(patterns, baseColor);
    }

    public static Map<DyeColor, Integer> countPixelColors(BannerPatternLayers patterns, DyeColor baseColor) {
        // When the tile is fully opaque, the counts add up to WIDTH*HEIGHT = 20*40 = 800 pixels.
        return countVisibleColors(renderBanner(patterns, baseColor));
    }

    private static final int WIDTH = 20;
    private static final int HEIGHT = 40;

    // Cache of loaded mask images, keyed by pattern id (namespace:path, e.g.
    // "minecraft:creeper") -- one entry per distinct pattern used.
    private static final Map<Identifier, BufferedImage> MASK_CACHE = new ConcurrentHashMap<>();

    /**
     * Composite a banner (base color + pattern layers) into a WIDTH*HEIGHT ARGB image. Layers are
     * drawn one after another, so later layers cover earlier ones only where their mask is
     * not fully transparent.
     */
    public static BufferedImage renderBanner(BannerPatternLayers layers, DyeColor baseColor) {
        // A new TYPE_INT_ARGB image starts fully transparent. With null layers it is returned as
        // is, so every pixel falls below the alpha cutoff in countVisibleColors and every count is
        // 0.
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        if (layers == null) return img;

        // Start with the base color over the whole tile.
        fill(img, dyeToARGB(baseColor));

        for (BannerPatternLayers.Layer layer : layers.layers()) {
            Holder<BannerPattern> patternHolder = layer.pattern();
            BufferedImage mask = loadMask(patternHolder);
            int color = dyeToARGB(layer.color());
            // The mask is read from its top-left corner and clipped to the 20x40 tile.
            int w = Math.min(WIDTH, mask.getWidth());
            int h = Math.min(HEIGHT, mask.getHeight());
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Any nonzero mask alpha paints the pixel. Layer colors are fully opaque, so
                    // blendPixel replaces the pixel outright and the mask alpha works as on/off,
                    // not as a weight.
                    int alpha = (mask.getRGB(x, y) >> 24) & 0xFF;
                    if (alpha == 0) continue;
                    blendPixel(img, x, y, color);
                }
            }
        }
        return img;
    }

    private static BufferedImage loadMask(Holder<BannerPattern> patternHolder) {
        // A holder with no registry key throws NoSuchElementException here, before the cache is
        // consulted.
        Identifier id = patternHolder.unwrapKey().orElseThrow().identifier();
        // If the loader throws, ConcurrentHashMap stores nothing, so a missing or broken mask is
        // retried on the next call rather than cached.
        return MASK_CACHE.computeIfAbsent(id, key -> {
            // "minecraft:creeper" -> ".../banner/creeper.png"; a mod pattern under another
            // namespace would land under ".../assets/<its namespace>/textures/...".
            String resourcePath = "/assets/" + key.getNamespace() + "/textures/entity/banner/" + key.getPath() + ".png";
            try (var stream = BannerUtils.class.getResourceAsStream(resourcePath)) {
                if (stream == null) {
                    throw new IOException("Pattern mask not found on classpath: " + resourcePath
                            + " — bundle a copy of this texture in your mod's own resources so it ships on the dedicated server too.");
                }
                BufferedImage img = ImageIO.read(stream);
                if (img == null) {
                    throw new IOException("Failed to decode pattern mask: " + resourcePath);
                }
                return img;
            } catch (IOException e) {
                throw new RuntimeException("Failed to load banner pattern mask: " + resourcePath, e);
            }
        });
    }

    private static void fill(BufferedImage img, int argb) {
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, argb);
            }
        }
    }

    /** Straight (non-premultiplied) alpha blend of {@code argbColor} over the existing pixel in {@code img}. */
    private static void blendPixel(BufferedImage img, int x, int y, int argbColor) {
        int dst = img.getRGB(x, y);
        float srcA = ARGB.alpha (argbColor) / 255.0F;
        float srcR = ARGB.red  (argbColor) / 255.0F;
        float srcG = ARGB.green(argbColor) / 255.0F;
        float srcB = ARGB.blue (argbColor) / 255.0F;

        float dstA = ARGB.alpha (dst) / 255.0F;
        float dstR = ARGB.red  (dst) / 255.0F;
        float dstG = ARGB.green(dst) / 255.0F;
        float dstB = ARGB.blue (dst) / 255.0F;

        // With srcA = 1 (every layer color), invSrcA = 0 and the result equals the source color.
        float invSrcA = 1.0F - srcA;
        // Clamp blended channels to at most 1 before quantizing to 8 bits, so float
        // rounding can't push a value past the byte range.
        float outA = Math.min(srcA + dstA * invSrcA, 1.0F);
        float outR = Math.min((srcR * srcA + dstR * invSrcA), 1.0F);
        float outG = Math.min((srcG * srcA + dstG * invSrcA), 1.0F);
        float outB = Math.min((srcB * srcA + dstB * invSrcA), 1.0F);

        // Casting truncates, so 0.999 * 255 becomes 254, not 255.
        img.setRGB(x, y, ARGB.color(
                (int) (outA * 255), (int) (outR * 255), (int) (outG * 255), (int) (outB * 255)
        ));
    }

    private static int dyeToARGB(DyeColor dyeColor) {
        int colorInt = dyeColor.getTextureDiffuseColor();
        int r = (colorInt >> 16) & 0xFF;
        int g = (colorInt >>  8) & 0xFF;
        int b =  colorInt        & 0xFF;
        // Alpha is forced to 0xFF whatever the high byte of the texture color holds, so every base
        // and layer color is opaque.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static Map<DyeColor, Integer> countVisibleColors(BufferedImage img) {
        Map<DyeColor, Integer> counts = new EnumMap<>(DyeColor.class);
        // Every DyeColor is seeded with 0, so callers always get all 16 keys, including colors
        // that never occur.
        for (DyeColor c : DyeColor.values()) counts.put(c, 0);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int argb = img.getRGB(x, y);
                int alpha = (argb >> 24) & 0xFF;
                // Pixels with alpha below 128 are left out of every count.
                if (alpha < 128) continue;  // skip mostly transparent pixels
                DyeColor closest = nearestDyeColor(argb);
                counts.merge(closest, 1, Integer::sum);
            }
        }
        return counts;
    }

    /** Finds the DyeColor whose vanilla RGB is closest to the given ARGB pixel. */
    private static DyeColor nearestDyeColor(int argb) {
        int r = (argb >> 16) & 0xFF;
        int g = (argb >>  8) & 0xFF;
        int b =  argb        & 0xFF;
        DyeColor closest = DyeColor.WHITE;
        double closestDist = Double.MAX_VALUE;
        for (DyeColor c : DyeColor.values()) {
            int colorInt = c.getTextureDiffuseColor();
            double dr = r - ((colorInt >> 16) & 0xFF);
            double dg = g - ((colorInt >>  8) & 0xFF);
            double db = b - ( colorInt        & 0xFF);
            double dist = dr * dr + dg * dg + db * db;
            // Strict comparison means an exact tie keeps the earlier DyeColor constant. The WHITE
            // default is always replaced on the first iteration.
            if (dist < closestDist) {
                closestDist = dist;
                closest = c;
            }
        }
        return closest;
    }

    /** Converts raw DyeColor counts into per-ChatFormatting counts using fuzzy team-color matching. */
    public static Map<ChatFormatting, Integer> countChatColors(Map<DyeColor, Integer> counts) {
        // One dye can feed two formattings, so the totals can exceed the pixel count. For example,
        // 800 RED pixels give RED 800 and DARK_RED 800, and 800 BLACK pixels give BLACK 800 and
        // DARK_GRAY 800. BROWN feeds nothing. Non-color formatting codes stay at 0 but are still
        // keys.
        Map<ChatFormatting, Integer> chatCounts = new EnumMap<>(ChatFormatting.class);
        for (ChatFormatting formatting : ChatFormatting.values()) {
            chatCounts.put(formatting, 0);
            for (DyeColor c : counts.keySet()) {
                if (matchesTeamColor(formatting, c)) {
                    chatCounts.put(formatting, chatCounts.get(formatting) + counts.get(c));
                }
            }
        }
        return chatCounts;
    }

    /**
     * Picks the dominant color(s) from a per-ChatFormatting count map. If the top colors are
     * only grayscale, the second-highest colors are included as well.
     */
    public static Set<ChatFormatting> topColors(Map<ChatFormatting, Integer> counts) {
        // When every count is 0, every key ties at the maximum and all are returned. An empty map
        // yields an empty set.
        int max = counts.values().stream().max(Integer::compareTo).orElse(0);
        Set<ChatFormatting> top = counts.entrySet().stream()
                .filter(e -> e.getValue() == max)
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());

        // An empty top set also counts as only grayscale, since allMatch is true on an empty
        // stream.
        boolean onlyGrayscale = top.stream().allMatch(c ->
                c == ChatFormatting.WHITE || c == ChatFormatting.GRAY || c == ChatFormatting.DARK_GRAY
        );
        if (!onlyGrayscale) return top;

        // If no value is below max, secondMax falls back to 0. Then every zero-count key,
        // including non-color formatting codes, joins the result.
        int secondMax = counts.values().stream().filter(v -> v < max).max(Integer::compareTo).orElse(0);
        Set<ChatFormatting> secondTop = counts.entrySet().stream()
                .filter(e -> e.getValue() == secondMax)
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());
        Set<ChatFormatting> result = new HashSet<>(top);
        result.addAll(secondTop);
        return result;
    }

    /**
     * Returns true if this DyeColor visually matches the given team ChatFormatting,
     * including "darker" variants of the same hue (e.g. BLUE matches DARK_BLUE).
     */
    public static boolean matchesTeamColor(ChatFormatting teamColor, DyeColor dye) {
        // LIGHT_GRAY and GRAY both map to GRAY, and BLACK also covers DARK_GRAY. BROWN has no team
        // color and reaches the default.
        return switch (dye) {
            case WHITE -> teamColor == ChatFormatting.WHITE;
            case LIGHT_GRAY, GRAY -> teamColor == ChatFormatting.GRAY;
            case RED -> teamColor == ChatFormatting.RED || teamColor == ChatFormatting.DARK_RED;
            case BLUE -> teamColor == ChatFormatting.BLUE || teamColor == ChatFormatting.DARK_BLUE;
            case CYAN -> teamColor == ChatFormatting.DARK_AQUA;
            case LIGHT_BLUE -> teamColor == ChatFormatting.AQUA;
            case GREEN -> teamColor == ChatFormatting.DARK_GREEN;
            case LIME -> teamColor == ChatFormatting.GREEN;
            case PINK -> teamColor == ChatFormatting.LIGHT_PURPLE;
            case MAGENTA, PURPLE -> teamColor == ChatFormatting.DARK_PURPLE;
            case YELLOW -> teamColor == ChatFormatting.YELLOW;
            case ORANGE -> teamColor == ChatFormatting.GOLD;
            case BLACK -> teamColor == ChatFormatting.BLACK || teamColor == ChatFormatting.DARK_GRAY;
            default -> false;
        };
    }

    /** Returns the visually dominant ChatFormatting color(s) for a given DyeColor count map. */
    public static Set<ChatFormatting> dominantChatColors(Map<DyeColor, Integer> counts) {
        return topColors(countChatColors(counts));
    }

    /** True if the team color is among the dominant colors of the given count map. */
    public static boolean isAcceptableForTeam(Map<DyeColor, Integer> counts, ChatFormatting teamColor) {
        return dominantChatColors(counts).contains(teamColor);
    }

    /** Convenience: extract pixel counts from the banner then check acceptability. */
    public static boolean isAcceptableForTeam(ItemStack stack, ChatFormatting teamColor) {
        return isAcceptableForTeam(countPixelColors(stack), teamColor);
    }

    public static boolean isAcceptableForTeam(BannerPatternLayers patterns, DyeColor baseColor, ChatFormatting teamColor) {
        return isAcceptableForTeam(countPixelColors(patterns, baseColor), teamColor);
    }

    /**
     * Any item that is not a dyed banner, shields included, gets WHITE.
     */
    public static DyeColor getBannerBaseColor(ItemStack banner) {
        if (banner.is(Items.WHITE_BANNER)) {
            return DyeColor.WHITE;
        } else if (banner.is(Items.ORANGE_BANNER)) {
            return DyeColor.ORANGE;
        } else if (banner.is(Items.MAGENTA_BANNER)) {
            return DyeColor.MAGENTA;
        } else if (banner.is(Items.LIGHT_BLUE_BANNER)) {
            return DyeColor.LIGHT_BLUE;
        } else if (banner.is(Items.YELLOW_BANNER)) {
            return DyeColor.YELLOW;
        } else if (banner.is(Items.LIME_BANNER)) {
            return DyeColor.LIME;
        } else if (banner.is(Items.PINK_BANNER)) {
            return DyeColor.PINK;
        } else if (banner.is(Items.GRAY_BANNER)) {
            return DyeColor.GRAY;
        } else if (banner.is(Items.LIGHT_GRAY_BANNER)) {
            return DyeColor.LIGHT_GRAY;
        } else if (banner.is(Items.CYAN_BANNER)) {
            return DyeColor.CYAN;
        } else if (banner.is(Items.PURPLE_BANNER)) {
            return DyeColor.PURPLE;
        } else if (banner.is(Items.BLUE_BANNER)) {
            return DyeColor.BLUE;
        } else if (banner.is(Items.BROWN_BANNER)) {
            return DyeColor.BROWN;
        } else if (banner.is(Items.GREEN_BANNER)) {
            return DyeColor.GREEN;
        } else if (banner.is(Items.RED_BANNER)) {
            return DyeColor.RED;
        } else if (banner.is(Items.BLACK_BANNER)) {
            return DyeColor.BLACK;
        } else {
            // Default to white
            return DyeColor.WHITE;
        }
    }

    /**
     * This is not the inverse of matchesTeamColor. DARK_GRAY yields GRAY dye, which
     * matchesTeamColor credits only to GRAY, and non-color formatting codes fall back to WHITE.
     */
    public static DyeColor getDyeFromTeamColor(ChatFormatting teamColor) {
        return switch (teamColor) {
            case WHITE -> DyeColor.WHITE;
            case GRAY -> DyeColor.LIGHT_GRAY;
            case DARK_GRAY -> DyeColor.GRAY;
            case RED, DARK_RED -> DyeColor.RED;
            case BLUE, DARK_BLUE -> DyeColor.BLUE;
            case DARK_AQUA -> DyeColor.CYAN;
            case AQUA -> DyeColor.LIGHT_BLUE;
            case DARK_GREEN -> DyeColor.GREEN;
            case GREEN -> DyeColor.LIME;
            case LIGHT_PURPLE -> DyeColor.PINK;
            case DARK_PURPLE -> DyeColor.PURPLE;
            case YELLOW -> DyeColor.YELLOW;
            case GOLD -> DyeColor.ORANGE;
            case BLACK -> DyeColor.BLACK;
            default -> DyeColor.WHITE;
        };
    }

    /** A generated banner: base color plus its pattern layers. */
    public record RandomBannerResult(DyeColor baseColor, BannerPatternLayers patterns) {}

    /**
     * Convenience overload with no seed -- uses {@link Random}'s default
     * (non-deterministic) constructor, so each call produces a different
     * banner.
     */
    public static RandomBannerResult generateRandomAcceptableBanner(ServerLevel serverLevel, ChatFormatting teamColor) {
        return generateRandomAcceptableBanner(serverLevel, teamColor, null);
    }

    /**
     * Generates a random banner (base color + a few random pattern layers) with at least
     * three distinct colors that passes {@link #isAcceptableForTeam} for the given team
     * color. With a seed, the same banner is produced every time.
     */
    public static RandomBannerResult generateRandomAcceptableBanner(ServerLevel serverLevel, ChatFormatting teamColor, Long seed) {
        // Get all available banner patterns once
        List<Holder<BannerPattern>> availablePatterns = GetKitItemsCommand.getAllBannerPatterns(serverLevel);

        // Use deterministic seed if provided, otherwise random
        Random random = (seed != null) ? new Random(seed) : new Random();

        // Try random banners until we find one that's acceptable
        while (true) {
            // Generate random base color
            DyeColor baseColor = DyeColor.values()[random.nextInt(DyeColor.values().length)];

            // Generate random number of layers: start at min, then keep adding one with 50% chance each until max
            int minLayers = 2;
            // The chances of each layer count are: 2 at 1/2, 3 at 1/4, 4 at 1/8, and 5 and 6 at
            // 1/16 each, because the last coin flip is skipped once the count reaches 6.
            int maxLayers = 6;
            double extraLayerChance = 0.5;
            int layerCount = minLayers;
            while (layerCount < maxLayers && random.nextDouble() < extraLayerChance) {
                layerCount++;
            }

            List<BannerPatternLayers.Layer> layers = new ArrayList<>();
            Set<DyeColor> uniqueColors = new HashSet<>();
            uniqueColors.add(baseColor); // Base color counts as one

            // An empty pattern list makes nextInt(0) throw IllegalArgumentException.
            for (int i = 0; i < layerCount; i++) {
                // Pick random pattern from available patterns
                Holder<BannerPattern> pattern = availablePatterns.get(random.nextInt(availablePatterns.size()));
                // The draw covers every DyeColor, including BROWN, which never matches a team
                // color.
                DyeColor color = DyeColor.values()[random.nextInt(DyeColor.values().length)];

                layers.add(new BannerPatternLayers.Layer(pattern, color));
                uniqueColors.add(color);
            }

            BannerPatternLayers patterns = new BannerPatternLayers(layers);

            // Skip banners with too few colors
            if (uniqueColors.size() < 3) {
                // A rejected candidate has already used its random draws, so the same seed and the
                // same pattern list still replay the same sequence of candidates.
                continue;
            }

            // Check if it's acceptable
            if (isAcceptableForTeam(patterns, baseColor, teamColor)) {
                // There is no attempt limit. The loop ends only when a candidate passes the team
                // check.
                return new RandomBannerResult(baseColor, patterns);
            }
        }
    }
}
