/*
 * Checks registrations and packaging. The first test starts a host so the registers are filled,
 * then looks up each sound, potion, data attachment, loot condition and loot modifier codec by
 * name, and checks the resonator item, entity type, key, default attributes and creative tab. The
 * second test matches the mixin configuration against the compiled mixin classes and checks that
 * the mods file names it.
 */
package net.melvevo.ethereal_resonators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.melvevo.ethereal_resonators.entity.ModEntities;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.melvevo.ethereal_resonators.loot.AddItemModifier;
import net.melvevo.ethereal_resonators.loot.ItemCountMultiplierModifier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegistrationTest {
    @TempDir
    Path world;

    @Test
    void everythingTheModRegistersIsInItsRegistryAndTheItemInFunctionalBlocks() throws Exception {
        // The host is not kept; building it runs the registration that the lookups below depend
        // on.
        new TestHost(world);
        assertRegistered(BuiltInRegistries.SOUND_EVENT, "ethereal_resonators", "ethereal_resonator_placed",
                "ethereal_resonator_activated", "ethereal_resonator_destroyed", "ethereal_resonator_reveal_pulse", "rbd");
        assertRegistered(BuiltInRegistries.POTION, "ethereal_resonators", "poison", "long_poison", "strong_poison", "strength",
                "long_strength", "strong_strength", "swiftness", "long_swiftness", "strong_swiftness", "fire_resistance",
                "long_fire_resistance");
        assertRegistered(BuiltInRegistries.byKey(NeoForgeRegistries.Keys.ATTACHMENT_TYPES), "ethereal_resonators",
                "player_grace_value", "last_block_or_item_use", "within_detectable_range_of_resonator", "is_spectator",
                "extra_exhaustion");
        assertRegistered(BuiltInRegistries.LOOT_CONDITION_TYPE, "ethereal_resonators", "silk_touch_absent");
        var modifiers = BuiltInRegistries.byKey(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        // assertSame checks identity, so each registered entry must be the very codec object the
        // modifier class holds, as ModLootModifiers supplies it.
        assertSame(AddItemModifier.CODEC, modifiers.getValue(id("add_item")));
        assertSame(ItemCountMultiplierModifier.CODEC, modifiers.getValue(id("item_count_multiplier")));

        assertSame(ModItems.ETHEREAL_RESONATOR_ITEM.get(), BuiltInRegistries.ITEM.getValue(id("ethereal_resonator")));
        var type = BuiltInRegistries.ENTITY_TYPE.getValue(id("ethereal_resonator_mob"));
        assertSame(ModEntities.ETHEREAL_RESONATOR.get(), type);
        assertEquals(id("ethereal_resonator_mob"), ModEntities.ETHEREAL_RESONATOR_KEY.identifier());
        // Read from the supplier built for the type: 2000 maximum health and 300 armour.
        assertEquals(2000.0, DefaultAttributes.getSupplier(type).getBaseValue(Attributes.MAX_HEALTH));
        assertEquals(300.0, DefaultAttributes.getSupplier(type).getBaseValue(Attributes.ARMOR));
        // Comparing with a one-item list means the launcher's functional blocks tab holds exactly
        // the resonator item, once.
        assertEquals(List.of(ModItems.ETHEREAL_RESONATOR_ITEM.get()),
                Launcher.CREATIVE_TABS.get(CreativeModeTabs.FUNCTIONAL_BLOCKS).stream().map(ItemStack::getItem).toList());
    }

    @Test
    void theMixinConfigListsTheSixMixinsAndModsTomlNamesIt() throws Exception {
        JsonObject config = JsonParser.parseString(resource("/ethereal_resonators.mixins.json")).getAsJsonObject();
        assertEquals("net.melvevo.ethereal_resonators.mixin", config.get("package").getAsString());
        // Comparing the JSON text of the array pins the client side to exactly this one mixin.
        assertEquals("[\"TeleportToPlayerMenuCategoryMixin\"]", config.get("client").toString());
        Set<String> listed = new TreeSet<>();
        // Both lists go into one sorted set, so a name listed twice, or on both sides, counts
        // once.
        Stream.of("mixins", "client").forEach(side -> config.getAsJsonArray(side).forEach(e -> listed.add(e.getAsString())));
        // Files.list reads only this folder, not subfolders, and Path.of needs the package to
        // resolve to a folder on the file system.
        try (Stream<Path> files = Files.list(Path.of(getClass().getResource("/net/melvevo/ethereal_resonators/mixin").toURI()))) {
            // Names with $ are nested or anonymous classes compiled to their own files; dropping
            // them leaves the top-level class names.
            Set<String> classes = files.map(f -> f.getFileName().toString()).filter(n -> !n.contains("$"))
                    .map(n -> n.replace(".class", "")).collect(Collectors.toCollection(TreeSet::new));
            assertEquals(classes, listed);
        }
        assertEquals(6, listed.size());
        // The search text has one newline between the two lines, so the file must keep that line
        // ending and this exact layout.
        assertTrue(resource("/META-INF/neoforge.mods.toml").contains("[[mixins]]\nconfig = \"ethereal_resonators.mixins.json\""));
    }

    /**
     * The full name is the failure message, so a failed check names the missing entry.
     */
    private static void assertRegistered(Registry<?> registry, String namespace, String... names) {
        for (String name : names) {
            assertTrue(registry.containsKey(Identifier.fromNamespaceAndPath(namespace, name)), namespace + ":" + name);
        }
    }

    private static Identifier id(String name) {
        return Identifier.fromNamespaceAndPath(EtherealResonatorsMod.MOD_ID, name);
    }

    /**
     * Reads the whole resource into a string with the platform's default charset.
     */
    private static String resource(String name) throws Exception {
        return new String(RegistrationTest.class.getResourceAsStream(name).readAllBytes());
    }
}
