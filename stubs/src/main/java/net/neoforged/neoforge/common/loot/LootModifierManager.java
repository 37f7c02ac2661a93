// Stand-in for the NeoForge loader's LootModifierManager (loader not available here).
package net.neoforged.neoforge.common.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/**
 * The server's global loot modifiers: data/neoforge/loot_modifiers/global_loot_modifiers.json lists them, and each
 * listed file is decoded by its "type" (IGlobalLootModifier.DIRECT_CODEC).
 */
public class LootModifierManager {
    private final List<IGlobalLootModifier> modifiers = new ArrayList<>();

    /** Reads the list and the modifiers it names from the data on the class path; none without a list. */
    public void load() {
        modifiers.clear();
        JsonElement list = read(Identifier.fromNamespaceAndPath("neoforge", "global_loot_modifiers"));
        if (list == null) {
            return;
        }
        for (JsonElement entry : list.getAsJsonObject().getAsJsonArray("entries")) {
            modifiers.add(IGlobalLootModifier.DIRECT_CODEC.decode(read(Identifier.parse(entry.getAsString()))));
        }
    }

    private static JsonElement read(Identifier id) {
        String path = "/data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json";
        try (InputStream stream = LootModifierManager.class.getResourceAsStream(path)) {
            return stream == null ? null : JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    /** The loot after each modifier in the list's order. */
    public ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }
}
