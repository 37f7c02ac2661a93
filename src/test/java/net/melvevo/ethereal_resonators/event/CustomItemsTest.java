/*
 * Drives the anvil handler by posting AnvilUpdateEvent with an empty right slot and reading the
 * output, costs and instrument component. A second part checks that every dye carries a
 * trim-material component naming itself and that a matching JSON file ships on the classpath.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomItemsTest {
    @TempDir
    Path world;

    /**
     * The right slot is always empty, so only the left item and the typed name can trigger a
     * result. An empty output means the handler did nothing.
     */
    private static AnvilUpdateEvent anvil(ServerPlayer player, ItemStack left, String name) {
        return NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, ItemStack.EMPTY, name, player));
    }

    @Test
    void renamingAGoatHornInAnAnvilTurnsItIntoThatVariantForOneLevel() throws Exception {
        ServerPlayer alex = new TestHost(world).join("Alex", false);

        // The padded, capitalised " Sing " still selects the sing horn, so the name is trimmed and
        // case-folded before matching.
        AnvilUpdateEvent event = anvil(alex, new ItemStack(Items.GOAT_HORN), " Sing ");

        assertTrue(event.getOutput().is(Items.GOAT_HORN));
        assertEquals("minecraft:sing_goat_horn", event.getOutput().get(DataComponents.INSTRUMENT).instrument().getKey().identifier().toString());
        // Both the experience cost and the material cost are fixed at one.
        assertEquals(1, event.getXpCost());
        assertEquals(1, event.getMaterialCost());
    }

    @Test
    void otherNamesOtherItemsAndNoNameLeaveTheAnvilAlone() throws Exception {
        ServerPlayer alex = new TestHost(world).join("Alex", false);

        // An unknown name, a null name and a non-horn item each leave the output empty.
        assertTrue(anvil(alex, new ItemStack(Items.GOAT_HORN), "Honk").getOutput().isEmpty());
        assertTrue(anvil(alex, new ItemStack(Items.GOAT_HORN), null).getOutput().isEmpty());
        assertTrue(anvil(alex, new ItemStack(Items.FEATHER), "sing").getOutput().isEmpty());
    }

    @Test
    void theSixteenDyesProvideTheirShippedTrimMaterials() throws Exception {
        // The host is built only for its side effects before item components are read.
        new TestHost(world);
        List<Item> dyes = List.of(Items.WHITE_DYE, Items.ORANGE_DYE, Items.MAGENTA_DYE, Items.LIGHT_BLUE_DYE, Items.YELLOW_DYE,
                Items.LIME_DYE, Items.PINK_DYE, Items.GRAY_DYE, Items.LIGHT_GRAY_DYE, Items.CYAN_DYE, Items.PURPLE_DYE,
                Items.BLUE_DYE, Items.BROWN_DYE, Items.GREEN_DYE, Items.RED_DYE, Items.BLACK_DYE);
        for (Item dye : dyes) {
            // For white dye, for example, the material id is expected to be minecraft:white_dye,
            // the dye's own item id. The check then looks for
            // data/minecraft/trim_material/white_dye.json on the test classpath.
            var material = new ItemStack(dye).get(DataComponents.PROVIDES_TRIM_MATERIAL).material().identifier();
            assertEquals(BuiltInRegistries.ITEM.getKey(dye), material);
            assertNotNull(getClass().getResource("/data/minecraft/trim_material/" + material.getPath() + ".json"), material.toString());
        }
    }
}
