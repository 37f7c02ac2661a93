// Stand-in for Minecraft's TrimMaterials (host not available here).
package net.minecraft.world.item.equipment.trim;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.DyeColor;

/**
 * The trim materials (data-driven), registered by this class's init: the vanilla ones, then one per dye
 * colour ("minecraft:red_dye", ...) only where a data pack ships data/minecraft/trim_material/<colour>_dye.json
 * on the classpath, with its "asset_name".
 */
public class TrimMaterials {
    public static final ResourceKey<TrimMaterial> IRON = register("iron", "iron");

    static {
        for (String name : new String[] {"quartz", "netherite", "redstone", "copper", "gold", "emerald", "diamond",
                "lapis", "amethyst", "resin"}) {
            register(name, name);
        }
        for (DyeColor color : DyeColor.values()) {
            String name = color.getName() + "_dye";
            String assetName = assetNameFromData(name);
            if (assetName != null) {
                register(name, assetName);
            }
        }
    }

    private static ResourceKey<TrimMaterial> register(String name, String assetName) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Registry<TrimMaterial> registry = BuiltInRegistries.byKey(Registries.TRIM_MATERIAL);
        registry.registerHolder(id, new TrimMaterial(assetName));
        return ResourceKey.create(Registries.TRIM_MATERIAL, id);
    }

    /** The "asset_name" of the shipped JSON file, or null when no data pack ships it. */
    private static String assetNameFromData(String name) {
        String path = "/data/minecraft/trim_material/" + name + ".json";
        try (InputStream stream = TrimMaterials.class.getResourceAsStream(path)) {
            if (stream == null) {
                return null;
            }
            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                return json.get("asset_name").getAsString();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
}
