/*
 * Tests get_kit_items_ER for every name in GetKitItemsCommand.KIT_NAMES, then walks through the
 * gamerule and team refusals. For each kit it counts the filled inventory slots, and it
 * spot-checks enchantments, armour trims, the team banner shield and a shulker box. Each player
 * joins red before asking for a kit, so the colour checks expect red. A player not yet alive is
 * also brought into the match at the team's coordinates by taking a kit.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.melvevo.ethereal_resonators.BannerUtils;
import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GetKitItemsCommandTest {
    @TempDir
    Path world;

    /**
     * Looks up the enchantment in the overworld's registry so its level on the stack can be read.
     * The result is 0 when the stack lacks that enchantment.
     */
    private static int level(TestHost host, ItemStack stack, ResourceKey<Enchantment> key) {
        return stack.getTagEnchantments().getLevel(host.server.overworld().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key));
    }

    /**
     * Counts non-empty slots 0 to 40: the 36 main slots, armour in 36 to 39 and the offhand at 40.
     */
    private static int filledSlots(ServerPlayer player) {
        int filled = 0;
        for (int slot = 0; slot < 41; slot++) {
            filled += player.getInventory().getItem(slot).isEmpty() ? 0 : 1;
        }
        return filled;
    }

    @Test
    void everyKitNameIsGivenOrRefusedAndFillsTheInventory() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer op = host.join("Alex", true);
        host.type(op, "/team add red");
        host.type(op, "/team modify red color red");
        host.type(op, "/set_team_coordinates_ER red 40 -20");
        host.type(op, "/mod_gamerules_ER canPlayersGetKits requireTeam");

        // Filled slots (of 36 + armor + offhand) per kit name; -1: refused.
        Map<String, Integer> expected = new LinkedHashMap<>();
        // These follow KIT_NAMES by index, so any change to that list or its order must be matched
        // here. No value is negative, so every name must succeed, and one kit is expected to fill
        // no slots.
        List<Integer> counts = List.of(5, 4, 4, 30, 33, 40, 40, 40, 40, 40, 39, 40, 40, 0, 30);
        for (int i = 0; i < counts.size(); i++) {
            expected.put(GetKitItemsCommand.KIT_NAMES.get(i), counts.get(i));
        }
        Map<String, ServerPlayer> players = new LinkedHashMap<>();
        for (String kit : expected.keySet()) {
            // A fresh player is made for each kit, named P0, P1 and so on, so inventories never
            // mix.
            ServerPlayer player = host.join("P" + players.size(), false);
            host.type(op, "/team join red " + player.getScoreboardName());
            List<String> shown = host.type(player, "/get_kit_items_ER " + kit);
            // Only the last reply line is compared.
            assertEquals(expected.get(kit) < 0 ? "Kit " + kit + " doesn't exist." : player.getScoreboardName() + " gave themselves kit " + kit,
                    shown.getLast(), kit);
            assertEquals(Math.max(0, expected.get(kit)), filledSlots(player), kit);
            players.put(kit, player);
        }
        // The operator is told whenever someone takes a kit. P14 took the fifteenth name.
        assertTrue(TestHost.texts(op).contains("P14 gave themselves kit Unenchanted"));

        ServerPlayer tools = players.get("BeginningTools+");
        assertEquals(Items.DIAMOND_AXE, tools.getInventory().getItem(0).getItem());
        assertEquals(4, level(host, tools.getInventory().getItem(0), Enchantments.EFFICIENCY));
        assertEquals(Items.GOAT_HORN, tools.getInventory().getItem(3).getItem());

        ServerPlayer destroyer = players.get("Destroyer");
        assertEquals(Items.IRON_CHESTPLATE, destroyer.getInventory().getItem(38).getItem());
        assertEquals(3, level(host, destroyer.getInventory().getItem(38), Enchantments.BLAST_PROTECTION));
        assertEquals(64, destroyer.getInventory().getItem(29).getCount());
        assertEquals(Items.TNT, destroyer.getInventory().getItem(29).getItem());

        ServerPlayer standard = players.get("Standard");
        for (int slot = 36; slot < 40; slot++) {
            // Every armour piece must carry a red trim material, either redstone or red dye.
            String material = standard.getInventory().getItem(slot).get(DataComponents.TRIM).material().getRegisteredName();
            assertTrue(List.of("minecraft:redstone", "minecraft:red_dye").contains(material), material);
        }
        ItemStack shield = standard.getInventory().getItem(40);
        assertEquals(Items.SHIELD, shield.getItem());
        // The offhand shield carries a red team banner with at least two pattern layers.
        assertTrue(BannerUtils.isAcceptableForTeam(shield, ChatFormatting.RED));
        assertTrue(shield.get(DataComponents.BANNER_PATTERNS).layers().size() >= 2);

        ItemStack shulker = players.get("Redstoner").getInventory().getItem(34);
        assertEquals(Items.RED_SHULKER_BOX, shulker.getItem());
        // Slot 34 holds a red shulker box whose container component lists 13 items.
        assertEquals(13, shulker.get(DataComponents.CONTAINER).items().size());

        // Not yet alive: the kit brings the player in above the team's coordinates.
        ServerPlayer first = players.get("BeginningTools");
        assertTrue(host.data().readIsAlive(first.getUUID()));
        assertEquals(GameType.SURVIVAL, first.gameMode.getGameModeForPlayer());
        // Coordinates 40, -20 become the block centre 40.5, -19.5 at y 144.
        assertEquals(List.of(40.5, 144.0, -19.5), List.of(first.getX(), first.getY(), first.getZ()));
        // This is 260 ticks of slow falling, against 320 after begin_match_ER.
        assertEquals(260, first.getEffect(MobEffects.SLOW_FALLING).getDuration());
    }

    @Test
    void refusalsAndTheJoinOfTheSmallestTeam() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer op = host.join("Alex", true);
        ServerPlayer steve = host.join("Steve", false);

        // With the gamerule at its default, the command is off.
        assertEquals(List.of("The get kit command is toggled off. Toggle it on with /mod_gamerules_ER"), host.type(steve, "/get_kit_items_ER Iron"));
        host.type(op, "/mod_gamerules_ER canPlayersGetKits singleUse");
        // The singleUse value gives Steve the same off reply.
        assertEquals(List.of("The get kit command is toggled off. Toggle it on with /mod_gamerules_ER"), host.type(steve, "/get_kit_items_ER Iron"));
        host.type(op, "/mod_gamerules_ER canPlayersGetKits requireTeam");
        // requireTeam refuses a player who has no team.
        assertEquals(List.of("You need to have a team to use this command."), host.type(steve, "/get_kit_items_ER Iron"));
        host.type(op, "/mod_gamerules_ER canPlayersGetKits true");
        // The value true lets a teamless player be placed on a team, but no teams exist yet.
        assertEquals(List.of("No valid teams available to join."), host.type(steve, "/get_kit_items_ER Iron"));
        assertEquals(List.of("Write the name of the kit you want after, it is missing!"), host.type(steve, "/get_kit_items_ER"));

        host.type(op, "/team add red");
        host.type(op, "/team add blue");
        host.type(op, "/team join red Alex");
        // Kit names are case-sensitive, so iron is refused. Steve has still been put on blue,
        // which has fewer members than red, and he receives no items.
        assertEquals(List.of("Kit iron doesn't exist."), host.type(steve, "/get_kit_items_ER iron"));
        assertEquals("blue", steve.getTeam().getName());
        assertEquals(0, filledSlots(steve));
    }
}
