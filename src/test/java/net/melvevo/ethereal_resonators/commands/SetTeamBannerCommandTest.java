/*
 * Checks the command that records a team's official banner from the item in the main hand. Kits
 * are enabled for team members, so a kit shield can serve as the banner, and a kit taken later is
 * shown to carry the stored banner. The refusals are exercised in the order the command checks
 * them, from the wrong item up to a banner that another team already owns. A banner is stored in
 * world data under the team name only when every check passes.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.BannerDebuffSystem;
import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.block.entity.BannerPatterns;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SetTeamBannerCommandTest {
    @TempDir
    Path world;

    /**
     * Alex is an operator on red, whose colour is red; blue has colour blue and no members until a
     * test adds one.
     */
    private static TestHost host(Path world) throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer op = host.join("Alex", true);
        host.typeAll(op, "/team add red", "/team add blue", "/team modify red color red", "/team modify blue color blue",
                "/team join red Alex", "/mod_gamerules_ER canPlayersGetKits requireTeam");
        return host;
    }

    /** A banner of the base item with a border and then bricks in the two colours. */
    private static ItemStack banner(TestHost host, Item item, DyeColor border, DyeColor bricks) {
        // The patterns come from the server's registry, so the layers are ones the game itself
        // knows.
        var patterns = host.server.overworld().registryAccess().lookupOrThrow(Registries.BANNER_PATTERN);
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.BANNER_PATTERNS, new BannerPatternLayers(List.of(
                new BannerPatternLayers.Layer(patterns.getOrThrow(BannerPatterns.BORDER), border),
                new BannerPatternLayers.Layer(patterns.getOrThrow(BannerPatterns.BRICKS), bricks))));
        return stack;
    }

    @Test
    void theKitShieldBecomesTheTeamBannerAndLaterKitsCarryIt() throws Exception {
        TestHost host = host(world);
        ServerPlayer alex = host.server.getPlayerList().getPlayerByName("Alex");
        // The Standard kit leaves a shield in slot 40, the offhand, while the command reads the
        // main hand, which is hotbar slot 0 here.
        host.type(alex, "/get_kit_items_ER Standard");
        // F swaps the offhand shield into the selected hotbar slot.
        Inventory inventory = alex.getInventory();
        ItemStack shield = inventory.getItem(40);
        inventory.setItem(40, inventory.getItem(0));
        inventory.setItem(0, shield);

        assertEquals(List.of("Official team banner set!"), host.type(alex, "/set_team_banner_ER"));
        // The stored value is the identifier computed from the shield's base colour and patterns,
        // and a second call with the same item is told it is already the banner.
        String identifier = BannerDebuffSystem.getBannerUniqueIdentifier(shield.get(DataComponents.BASE_COLOR), shield.get(DataComponents.BANNER_PATTERNS));
        assertEquals(identifier, host.data().readTeamBanner("red"));
        assertEquals(List.of("This is already your team's banner!"), host.type(alex, "/set_team_banner_ER"));

        ServerPlayer steve = host.join("Steve", false);
        host.type(alex, "/team join red Steve");
        // Iron is a different kit, yet its offhand shield carries the same identifier, so kits
        // taken after the banner is set use it.
        host.type(steve, "/get_kit_items_ER Iron");
        ItemStack teamShield = steve.getInventory().getItem(40);
        assertEquals(identifier, BannerDebuffSystem.getBannerUniqueIdentifier(teamShield.get(DataComponents.BASE_COLOR), teamShield.get(DataComponents.BANNER_PATTERNS)));
    }

    @Test
    void theRefusals() throws Exception {
        TestHost host = host(world);
        ServerPlayer alex = host.server.getPlayerList().getPlayerByName("Alex");
        ServerPlayer ana = host.join("Ana", false);
        host.type(alex, "/team join blue Ana");

        // Slot 0 is empty at first, so the item check fails before any colour is read.
        assertEquals(List.of("You must hold a banner or shield in your main hand!"), host.type(alex, "/set_team_banner_ER"));
        alex.getInventory().setItem(0, new ItemStack(Items.SHIELD));
        // A plain shield has no base colour component.
        assertEquals(List.of("The banner color is null!"), host.type(alex, "/set_team_banner_ER"));
        alex.getInventory().setItem(0, new ItemStack(Items.RED_BANNER));
        // A plain red banner has no pattern layers, and at least two are required.
        assertEquals(List.of("Your banner must have 2 layers or more!"), host.type(alex, "/set_team_banner_ER"));
        alex.getInventory().setItem(0, banner(host, Items.RED_BANNER, DyeColor.RED, DyeColor.WHITE));
        // A red base, a red border and white bricks give only two distinct colours.
        assertEquals(List.of("Your banner must use at least three different colors!"), host.type(alex, "/set_team_banner_ER"));
        alex.getInventory().setItem(0, banner(host, Items.ORANGE_BANNER, DyeColor.RED, DyeColor.WHITE));
        // With an orange base the only dominant colour reported is gold, and the red team's colour
        // must be among the dominant ones.
        assertEquals(List.of("Your banner's dominant colors are: gold. One of them must match your team's color!"), host.type(alex, "/set_team_banner_ER"));

        // A white base with red and blue passes every check for red; the same design then fails
        // for blue, and blue's stored banner stays unchanged.
        alex.getInventory().setItem(0, banner(host, Items.WHITE_BANNER, DyeColor.RED, DyeColor.BLUE));
        assertEquals(List.of("Official team banner set!"), host.type(alex, "/set_team_banner_ER"));
        ana.getInventory().setItem(0, banner(host, Items.WHITE_BANNER, DyeColor.RED, DyeColor.BLUE));
        assertEquals(List.of("This banner already belongs to another team!"), host.type(ana, "/set_team_banner_ER"));
        assertEquals("", host.data().readTeamBanner("blue"));
    }
}
