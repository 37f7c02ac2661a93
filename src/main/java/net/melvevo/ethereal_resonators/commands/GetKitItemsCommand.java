/*
 * Gives a player a named kit of items through a chat command and lays the new stacks out in their
 * inventory. register builds the command, and its handler execute checks the sender, the
 * overworld's canPlayersGetKits mod gamerule and the player's team; it may place a teamless player
 * on the least-populated team, then calls givePVPItems and revives a player marked dead.
 * givePVPItems builds every candidate stack, picks and enchants a kit-specific subset into a
 * desired list, and hands that list to reorderInventory. reorderInventory wipes the inventory and
 * refills it, steering each stack to a slot that held a comparable item as judged by
 * tougher_normalize. One seed drives the armor trims, a newly generated team shield and the random
 * building block, so equal seeds give equal results.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import net.melvevo.ethereal_resonators.BannerUtils;
import net.melvevo.ethereal_resonators.ModPotions;
import net.melvevo.ethereal_resonators.event.PlayerEventHandler;
import net.melvevo.ethereal_resonators.event.ServerEventHandler;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimMaterials;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.block.entity.BannerPatterns;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Has only static members and no instance state; every call works on locals and passes the player,
 * level and kit name down to the helpers explicitly.
 */
public class GetKitItemsCommand {
    /**
     * The accepted kit names; givePVPItems returns false for anything outside this list. Names are
     * matched case-sensitively with equals, so beginningkit is rejected. Every name has a case in
     * the switch of givePVPItems except Unchanged, which returns before any item is created.
     */
    public static final List<String> KIT_NAMES = List.of("BannerItems",
                                                         "BeginningTools", "BeginningTools+", "BeginningKit",
                                                         "Builder", "Destroyer",
                                                         "Iron", "Standard", "MaxEnchanted",
                                                         "Mage", "Mage2",
                                                         "Ranged", "Redstoner",
                                                         "Unchanged",
                                                         "Unenchanted");

    /**
     * Returns a new ArrayList on each call because KIT_NAMES, built with List.of, is immutable;
     * callers may modify the copy freely.
     */
    public static List<String> getKitNames() {
        return new ArrayList<>(KIT_NAMES);
    }

    /**
     * Permission LEVEL_ALL lets any player run it. The kitName argument is a single unquoted word,
     * which still accepts characters such as + in BeginningTools+, but a kit name can never
     * contain a space.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("get_kit_items_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_ALL))
                .executes(ctx -> {
                    // Running the bare literal without a kit name lands here; returning 0 reports
                    // the command as failed.
                    ctx.getSource().sendFailure(Component.literal("Write the name of the kit you want after, it is missing!"));
                    return 0;
                })
                .then(Commands.argument("kitName", StringArgumentType.word()).suggests(CommonSuggestionProvider::suggestKitNames)
                        .executes(GetKitItemsCommand::execute));
    }

    /**
     * Every guard returns 0 after sending a failure message, and the checks run in a fixed order:
     * player, server, overworld, gamerule, team, then kit. Items are given before the revive step,
     * so an invalid kit name never revives anyone.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        // Get player from command source
        ServerPlayer commandPlayer;
        // getPlayerOrException throws CommandSyntaxException when the source is not a player, for
        // example the server console or a command block; that case is reported here rather than
        // propagated.
        try {
            commandPlayer = source.getPlayerOrException();
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal("This command must be executed by a player."));
            return 0;
        }

        // Get the server in order to save the data
        // Our chosen level is the Overworld
        MinecraftServer minecraftServer = source.getServer();
        // Kit rules, team data and alive state are all read from the overworld's WorldData,
        // whichever dimension the player is in, so both the server and the overworld must be
        // available before anything else happens.
        if (minecraftServer == null) {
            source.sendFailure(Component.literal("Error: server instance is null."));
            return 0;
        }
        ServerLevel overworldLevel = minecraftServer.getLevel(Level.OVERWORLD);
        if (overworldLevel == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }
        String kitName = StringArgumentType.getString(context, "kitName");
        WorldData WDI = WorldData.get(overworldLevel);
        // Values 0 and 3 of canPlayersGetKits disable the command, 2 enables it with automatic
        // team placement, and any other value enables it but still requires the player to already
        // be on a team, which is checked below.
        if (WDI.readModGamerule("canPlayersGetKits") == 0 || WDI.readModGamerule("canPlayersGetKits") == 3) {
            source.sendFailure(Component.literal("The get kit command is toggled off. Toggle it on with /mod_gamerules_ER").withStyle(ChatFormatting.RED));
            return 0;
        }
        // Automatic placement only runs for value 2 and a teamless player. Spectator teams are
        // excluded, and the remaining teams are compared by how many currently online players
        // belong to them. Example: Red with 3 online, Blue with 1 online and a spectator team with
        // 0 gives Blue.
        if (WDI.readModGamerule("canPlayersGetKits") == 2 && commandPlayer.getTeam() == null) {
            Scoreboard scoreboard = overworldLevel.getScoreboard();
            // The online list is server-wide, so players in every dimension count toward team
            // sizes, while offline members do not count at all.
            List<ServerPlayer> onlinePlayers = overworldLevel.getServer().getPlayerList().getPlayers();
            PlayerTeam smallestTeam = scoreboard.getPlayerTeams().stream()
                .filter(team -> !WDI.readIsTeamASpectator(team.getName()))
                .min(Comparator.comparingInt(team -> (int) onlinePlayers.stream().filter(p -> team.equals(p.getTeam())).count()))
                .orElse(null);
            // min yields nothing when the scoreboard has no teams or every team is flagged as a
            // spectator team.
            if (smallestTeam == null) {
                source.sendFailure(Component.literal("No valid teams available to join.").withStyle(ChatFormatting.RED));
                return 0;
            }
            // Joining by scoreboard name changes the player's team immediately, so the team check
            // and givePVPItems below already see the new team.
            scoreboard.addPlayerToTeam(commandPlayer.getScoreboardName(), smallestTeam);
        }

        // For value 2 the player has a team by now; for the other enabled values a teamless player
        // stops here.
        if (commandPlayer.getTeam() == null) {
            source.sendFailure(Component.literal("You need to have a team to use this command.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // Uses the time-seeded overload. A false result comes from the kit-name or team check,
        // both of which run before the inventory is touched; the failure text only mentions the
        // name.
        if (!givePVPItems(commandPlayer, overworldLevel, kitName)) {
            source.sendFailure(Component.literal("Kit " + kitName + " doesn't exist."));
            return 0;
        }
        // Bring a player who is not alive back into the match at their team's location
        if (!WDI.readIsAlive(commandPlayer.getUUID())) {
            // The alive flag is set before the teleport. This block also runs for the Unchanged
            // kit, which returns true without touching the inventory, so that kit can bring a
            // player back with their existing items.
            WDI.writeIsAlive(commandPlayer.getUUID(), true);
            Vec2 teamCoordinates = WDI.readTeamCoordinates(commandPlayer.getTeam().getName());
            // The team's stored Vec2 supplies x and y as the two coordinates findSurface takes
            // besides the level; the player is then switched to survival and sent to that position
            // with an offset argument of 13.
            BlockPos surfacePos = BeginMatchCommand.findSurface(overworldLevel, teamCoordinates.x, teamCoordinates.y);
            commandPlayer.setGameMode(GameType.SURVIVAL);
            BeginMatchCommand.teleportPlayerAboveSurface(commandPlayer, surfacePos, 13);
        }
        // Creates the message that a player gave themselves kit items
        Component message = Component.literal((commandPlayer.getName().getString() + " gave themselves kit " + kitName)).withStyle(ChatFormatting.GREEN);
        for (ServerPlayer player : minecraftServer.getPlayerList().getPlayers()) {
            player.sendSystemMessage(message);
        }
        // 1 marks the command as successful.
        return 1;
    }

    /**
     * Seeds with the current time in milliseconds, so two calls in the same millisecond produce
     * the same trims, generated shield and random block.
     */
    public static boolean givePVPItems(ServerPlayer commandPlayer, ServerLevel savingLevel, String kitName) {
        long seed = System.currentTimeMillis();
        return givePVPItems(commandPlayer,savingLevel, kitName, seed);
    }

    /**
     * The seed is unboxed for java.util.Random and getRandomDurableBlock, so it must be non-null.
     * The kit name and team are validated before any world data is read or the inventory changes.
     * Unchanged returns true with the inventory left exactly as it was, without repairs.
     */
    public static boolean givePVPItems(ServerPlayer commandPlayer, ServerLevel savingLevel, String kitName, Long seed) {
        // Check if the kit name exists
        if (!getKitNames().contains(kitName)) {
            return false;
        }

        // A team is needed because the trim materials, the shield design and the happy ghast
        // harness color are all derived from it.
        if (commandPlayer.getTeam() == null) {
            return false;
        }

        if (kitName.equals("Unchanged")) {
            return true;
        }

        // Team banner identifiers are read from the same level's WorldData.
        WorldData WDI = WorldData.get(savingLevel);

        // Armor items
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        // All stacks are built up front for every kit; only those appended to the desired list
        // reach the player, and the rest are dropped when the method returns.
        ItemStack chestplate = new ItemStack(Items.IRON_CHESTPLATE);
        ItemStack leggings = new ItemStack(Items.IRON_LEGGINGS);
        ItemStack boots = new ItemStack(Items.IRON_BOOTS);
        ItemStack diamond_helmet = new ItemStack(Items.DIAMOND_HELMET);
        ItemStack diamond_chestplate = new ItemStack(Items.DIAMOND_CHESTPLATE);
        ItemStack diamond_leggings = new ItemStack(Items.DIAMOND_LEGGINGS);
        ItemStack diamond_boots = new ItemStack(Items.DIAMOND_BOOTS);

        // Adding random trim to each armor piece
        RegistryAccess registries = savingLevel.registryAccess();
        // For patterns, get the "trim_pattern" registry
        Registry<TrimPattern> patternRegistry = registries.lookupOrThrow(Registries.TRIM_PATTERN);
        // The team's list of trim material asset names must be non-empty, because a random index
        // is drawn from it for each armor piece and nextInt rejects a bound of 0; the pattern
        // registry must likewise contain at least one entry.
        List<String> teamMaterialAssets = ServerEventHandler.getMaterialsForTeam(commandPlayer.getTeam());
        // Get all patterns as a list for randomization
        List<Holder.Reference<TrimPattern>> allPatterns = patternRegistry.listElements().toList();

        // Draws happen in a fixed order, material then pattern for each of the four pieces, so the
        // same seed with the same registries and team materials yields the same trims.
        Random random = new Random(seed);

        // Iron armor is the default, kept by Iron, Ranged and Destroyer; the kits listed next
        // switch to diamond. The choice matters to enchantItem, which gives only iron armor the
        // kit-specific protection and Thorns.
        ItemStack[] armorPieces = {helmet, chestplate, leggings, boots};

        // If it is for a higher tier
        if (kitName.equals("Standard") || kitName.equals("MaxEnchanted") || kitName.equals("BannerItems")
                            || kitName.equals("BeginningKit") || kitName.equals("Builder") || kitName.equals("Redstoner") || kitName.equals("Mage") || kitName.equals("Mage2") || kitName.equals("Unenchanted")) {
            armorPieces = new ItemStack[]{diamond_helmet, diamond_chestplate, diamond_leggings, diamond_boots};
        }
        // A material is chosen by comparing the asset name with the path of each registry key, the
        // part after the namespace. The orElse argument is evaluated on every iteration, so the
        // IRON trim material must exist in the registry even when a match is found.
        Registry<TrimMaterial> materialRegistry = registries.lookupOrThrow(Registries.TRIM_MATERIAL);

        // Apply a random trim to each armor piece
        for (ItemStack stack : armorPieces) {
            // Randomly select material and pattern
            String randomMaterialAsset = teamMaterialAssets.get(random.nextInt(teamMaterialAssets.size()));
            // Find the material matching the chosen asset, falling back to iron
            Holder<TrimMaterial> materialHolder = materialRegistry.listElements()
                    .filter(holder -> holder.key().identifier().getPath().equals(randomMaterialAsset))
                    .findFirst()
                    .orElse(materialRegistry.getOrThrow(TrimMaterials.IRON));

            // Any registered pattern can be chosen, independent of the team.
            Holder<TrimPattern> randomPattern = allPatterns.get(random.nextInt(allPatterns.size()));

            // Create the trim and apply it to the stack
            ArmorTrim trim = new ArmorTrim(materialHolder, randomPattern);
            // The trim is written onto the same stack objects held by armorPieces, so the enchant
            // calls and desired.add in the switch see the trimmed pieces.
            stack.set(DataComponents.TRIM, trim);
        }

        // The shield is built for every kit, though the two BeginningTools kits never receive it.
        ItemStack shield = new ItemStack(Items.SHIELD);
        // An empty stored identifier means no design is saved for the team, so a random one is
        // generated from the seed; otherwise the saved design is decoded onto the shield.
        String teamBannerIdentifier = WDI.readTeamBanner(Objects.requireNonNull(commandPlayer.getTeam()).getName());
        if (!teamBannerIdentifier.isEmpty()) {
            // Make shield with the team banner pattern
            makeTeamShield(shield, teamBannerIdentifier, savingLevel);
        } else {
            // Make/generate a new team banner pattern
            makeNewTeamShield(shield, commandPlayer, savingLevel, seed);
        }

        // Weapons
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // A second, separate sword is kept because tougher_normalize retains Knockback, so the
        // plain sword and the Knockback sword compare as different items and each goes back to the
        // slot its counterpart occupied before.
        ItemStack knockbackSword = new ItemStack(Items.DIAMOND_SWORD);
        ItemStack spear = new ItemStack(Items.DIAMOND_SPEAR);
        ItemStack axe = new ItemStack(Items.DIAMOND_AXE);
        ItemStack trident = new ItemStack(Items.TRIDENT);

        // Tools
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        ItemStack shovel = new ItemStack(Items.DIAMOND_SHOVEL);
        ItemStack hoe = new ItemStack(Items.DIAMOND_HOE);
        ItemStack fishingRod = new ItemStack(Items.FISHING_ROD);

        // Misc consumables
        ItemStack steak = new ItemStack(Items.COOKED_BEEF, 64);
        ItemStack goldenApple = new ItemStack(Items.GOLDEN_APPLE, 2);

        // Ranged
        ItemStack arrows = new ItemStack(Items.ARROW, 64);
        ItemStack bow = new ItemStack(Items.BOW);
        ItemStack crossBow = new ItemStack(Items.CROSSBOW);
        ItemStack mace = new ItemStack(Items.MACE);

        // Buckets
        ItemStack lavaBucket = new ItemStack(Items.LAVA_BUCKET);
        ItemStack lavaBucket2 = new ItemStack(Items.LAVA_BUCKET);
        ItemStack waterBucket = new ItemStack(Items.WATER_BUCKET);
        ItemStack waterBucket2 = new ItemStack(Items.WATER_BUCKET);
        ItemStack milkBucket = new ItemStack(Items.MILK_BUCKET);

        // Potions
        // Weakness potion
        ItemStack weaknessPotion = PotionContents.createItemStack(Items.SPLASH_POTION, Potions.LONG_WEAKNESS);
        // Custom potions come from ModPotions and the others from vanilla Potions; all are splash
        // potions. tougher_normalize keeps potion contents, so different potions never take over
        // each other's slots.
        ItemStack poisonPotion = PotionContents.createItemStack(Items.SPLASH_POTION, ModPotions.LONG_POISON_CUSTOM);
        ItemStack invisibilityPotion = PotionContents.createItemStack(Items.SPLASH_POTION, Potions.LONG_INVISIBILITY);
        ItemStack slownessPotion = PotionContents.createItemStack(Items.SPLASH_POTION, Potions.STRONG_SLOWNESS);
        ItemStack strengthPotion = PotionContents.createItemStack(Items.SPLASH_POTION, ModPotions.STRONG_STRENGTH_CUSTOM);
        ItemStack speedPotion = PotionContents.createItemStack(Items.SPLASH_POTION, ModPotions.STRONG_SWIFTNESS_CUSTOM);
        ItemStack healingPotion = PotionContents.createItemStack(Items.SPLASH_POTION, Potions.STRONG_HEALING);
        ItemStack harmingPotion = PotionContents.createItemStack(Items.SPLASH_POTION, Potions.STRONG_HARMING);
        ItemStack fireResPotion = PotionContents.createItemStack(Items.SPLASH_POTION, ModPotions.LONG_FIRE_RESISTANCE_CUSTOM);
        ItemStack weavingPotion = PotionContents.createItemStack(Items.SPLASH_POTION, Potions.WEAVING);
        ItemStack regenerationPotion = PotionContents.createItemStack(Items.SPLASH_POTION, Potions.LONG_REGENERATION);

        // Webs
        ItemStack cobweb = new ItemStack(Items.COBWEB, 9);

        // Wooden item
        ItemStack oakLog = new ItemStack(Items.OAK_LOG, 64);

        // Gunpowder item
        ItemStack tnt = new ItemStack(Items.TNT, 6);
        ItemStack flintAndSteel = new ItemStack(Items.FLINT_AND_STEEL);

        // Trade items
        ItemStack goatHorn = new ItemStack(Items.GOAT_HORN);
        // Three fresh eggs with preset entity data; the happy ghast's harness follows the team's
        // chat color.
        ItemStack horseEgg = createCustomHorseSpawnEggModern();
        ItemStack camelEgg = createCustomCamelSpawnEgg();
        ItemStack happyGhastEgg = createCustomHappyGhastSpawnEgg(commandPlayer.getTeam().getColor());

        // Mobilization items
        ItemStack ironBlock = new ItemStack(Items.IRON_BLOCK, 10);
        ItemStack carvedPumpkin = new ItemStack(Items.CARVED_PUMPKIN, 2);
        ItemStack lead = new ItemStack(Items.LEAD, 2);

        // Fireworks stuff
        ItemStack firework = new ItemStack(Items.FIREWORK_ROCKET, 2);
        // Set the flight duration to 1
        int orange = DyeColor.ORANGE.getFireworkColor();
        // Seven identical large-ball explosions in orange with no fade colors, trail or twinkle
        // are collected for the rocket component.
        List<FireworkExplosion> explosions = new ArrayList<>();
        for (int exp = 0; exp < 7; exp++) { // You can change the amount of explosions
            FireworkExplosion explosion = new FireworkExplosion(FireworkExplosion.Shape.LARGE_BALL, IntList.of(orange), IntList.of(), false, false);
            explosions.add(explosion);
        }
        // Flight duration 1 with the explosions above; kits later raise the rocket count with
        // setCount rather than rebuilding the component.
        Fireworks f = new Fireworks(1, explosions);
        firework.set(DataComponents.FIREWORKS, f);

        // Knockback sword shared by several kits
        Registry<Enchantment> enchantmentRegistry = commandPlayer.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // Knockback 2 is applied before enchantItem, which only adds other enchantments to this
        // same stack.
        knockbackSword.enchant(enchantmentRegistry.getOrThrow(Enchantments.KNOCKBACK), 2);

        // Repair damaged items already in the inventory
        fixItems(commandPlayer);

        // The order of this list is the placement order in reorderInventory: earlier stacks get
        // the first matching or free slots, and the shield is appended after the switch.
        List<ItemStack> desired = new ArrayList<>();

        // Create desired layout
        switch (kitName) {
            // BeginningTools and BeginningTools+ differ only in the Efficiency level set by
            // getStartingToolEnchants, 3 versus 4; neither gets armor or a shield.
            case "BeginningTools":
            case "BeginningTools+":
                // If it is for a lower tier
                getStartingToolEnchants(commandPlayer, axe, kitName);
                getStartingToolEnchants(commandPlayer, pickaxe, kitName);
                getStartingToolEnchants(commandPlayer, shovel, kitName);

                desired.add(axe);
                desired.add(pickaxe);
                desired.add(shovel);
                desired.add(goatHorn);
                break;

            // BeginningKit mixes two enchant routines: armor and weapons use enchantItem with the
            // kit name, while tools use the starting-tool enchantments with Efficiency 4. The
            // crossbow is added without enchantments.
            case "BeginningKit":
                for (ItemStack stack : armorPieces) {
                    enchantItem(stack, commandPlayer, kitName);
                    desired.add(stack);
                }

                getStartingToolEnchants(commandPlayer, pickaxe, kitName);
                getStartingToolEnchants(commandPlayer, shovel, kitName);
                getStartingToolEnchants(commandPlayer, axe, kitName);

                enchantItem(spear, commandPlayer, kitName);
                enchantItem(sword, commandPlayer, kitName);
                enchantItem(knockbackSword, commandPlayer, kitName);
                enchantItem(shield, commandPlayer, kitName);
                enchantItem(bow, commandPlayer, kitName);

                desired.add(bow);
                desired.add(sword);
                desired.add(spear);
                desired.add(axe);
                desired.add(pickaxe);
                desired.add(shovel);
                desired.add(new ItemStack(Items.COOKED_BEEF, 24));
                desired.add(waterBucket);
                desired.add(new ItemStack(Items.GOLDEN_APPLE, 2));
                desired.add(lavaBucket);
                desired.add(new ItemStack(Items.HONEY_BOTTLE, 2));
                // 448 blocks exceed one stack; reorderInventory splits them, so 448 / 64 gives
                // seven full stacks of the seeded random durable block.
                desired.add(new ItemStack(getRandomDurableBlock(seed), 448));
                desired.add(new ItemStack(Items.IRON_BLOCK, 5));
                desired.add(goatHorn);
                desired.add(knockbackSword);
                desired.add(new ItemStack(Items.ARROW, 32));
                desired.add(new ItemStack(Items.BREAD, 24));
                desired.add(oakLog);
                desired.add(crossBow);
                break;

            // Four kits share this branch and differ through enchantItem's kit checks and the
            // Ranged tests below; Standard and MaxEnchanted carry diamond armor, Iron and Ranged
            // iron armor.
            case "Standard", "MaxEnchanted", "Iron", "Ranged":

                // Enchant each armor piece
                for (ItemStack stack : armorPieces) {
                    enchantItem(stack, commandPlayer, kitName);
                    desired.add(stack);
                }

                enchantItem(spear, commandPlayer, kitName);
                enchantItem(axe, commandPlayer, kitName);
                enchantItem(sword, commandPlayer, kitName);
                enchantItem(knockbackSword, commandPlayer, kitName);
                enchantItem(shield, commandPlayer, kitName);
                enchantItem(pickaxe, commandPlayer, kitName);
                enchantItem(shovel, commandPlayer, kitName);
                enchantItem(bow, commandPlayer, kitName);
                enchantItem(crossBow, commandPlayer, kitName);
                enchantItem(fishingRod, commandPlayer, kitName);
                enchantItem(flintAndSteel, commandPlayer, kitName);
                enchantItem(mace, commandPlayer, kitName);
                enchantItem(trident, commandPlayer, kitName);

                // Crossbows stack to one, so a count of 3 becomes three separate crossbows once
                // reorderInventory splits the stack.
                if (kitName.equals("Ranged")) {
                    crossBow.setCount(3);
                } else {
                    crossBow.setCount(2);
                }

                desired.add(axe);
                desired.add(sword);
                desired.add(waterBucket);
                desired.add(bow);
                desired.add(lavaBucket);
                desired.add(spear);
                desired.add(pickaxe);
                desired.add(oakLog);
                desired.add(steak);
                desired.add(crossBow);
                desired.add(mace);
                desired.add(waterBucket2);
                desired.add(goldenApple);

                // Ranged drops the second lava bucket; the other three kits carry two.
                if (!kitName.equals("Ranged")) {
                    desired.add(lavaBucket2);
                }
                desired.add(milkBucket);
                desired.add(new ItemStack(Items.HONEY_BOTTLE, 3));
                desired.add(new ItemStack(Items.WIND_CHARGE, 30));
                desired.add(trident);
                desired.add(firework);
                // The same potion object is added more than once; reorderInventory copies each
                // entry, so each addition becomes its own slot. Ranged ends with three weakness
                // potions, the others with two weakness and two strength potions.
                desired.add(weaknessPotion);
                desired.add(weaknessPotion);

                if (kitName.equals("Ranged")) {
                    desired.add(weaknessPotion);
                } else {
                    desired.add(strengthPotion);
                    desired.add(strengthPotion);
                }

                desired.add(fishingRod);

                // Ranged gets a separate Punch 1 bow instead of an elytra. tougher_normalize
                // ignores Punch and Power, so both bows compare as the same item when slots are
                // matched.
                if (kitName.equals("Ranged")) {
                    // Fixed punch bow
                    ItemStack punchBow = new ItemStack(Items.BOW);
                    punchBow.enchant(enchantmentRegistry.getOrThrow(Enchantments.PUNCH), 1);
                    desired.add(punchBow);
                } else {
                    desired.add(new ItemStack(Items.ELYTRA));
                }

                desired.add(horseEgg);
                desired.add(camelEgg);
                desired.add(goatHorn);
                desired.add(shovel);
                desired.add(cobweb);
                desired.add(knockbackSword);

                // 128 arrows split into two stacks of 64; the other three kits keep a single
                // stack.
                if (kitName.equals("Ranged")) {
                    arrows.setCount(128);
                }
                desired.add(arrows);

                desired.add(flintAndSteel);
                desired.add(tnt);
                break;

            // Builder is a diamond-armor kit; through enchantItem it gets Mending on everything
            // and Efficiency 5 with Silk Touch on its tools.
            case "Builder":
                for (ItemStack stack : armorPieces) {
                    enchantItem(stack, commandPlayer, kitName);
                    desired.add(stack);
                }

                enchantItem(shield, commandPlayer, kitName);
                enchantItem(spear, commandPlayer, kitName);
                enchantItem(sword, commandPlayer, kitName);
                enchantItem(pickaxe, commandPlayer, kitName);
                enchantItem(axe, commandPlayer, kitName);
                enchantItem(shovel, commandPlayer, kitName);
                enchantItem(hoe, commandPlayer, kitName);
                enchantItem(bow, commandPlayer, kitName);
                enchantItem(crossBow, commandPlayer, kitName);
                enchantItem(fishingRod, commandPlayer, kitName);
                enchantItem(flintAndSteel, commandPlayer, kitName);
                enchantItem(mace, commandPlayer, kitName);

                desired.add(crossBow);
                desired.add(bow);

                // Buckets stack to one, so a count of 2 on a single bucket stack yields two
                // separate buckets after the split.
                waterBucket.setCount(2);
                desired.add(waterBucket);
                desired.add(sword);
                desired.add(spear);
                desired.add(mace);
                desired.add(steak);

                lavaBucket.setCount(2);
                desired.add(lavaBucket);
                desired.add(fishingRod);
                desired.add(pickaxe);
                desired.add(shovel);
                desired.add(axe);
                desired.add(hoe);
                // 512 blocks become eight stacks of 64; with the same seed this is the same block
                // type BeginningKit would get.
                desired.add(new ItemStack(getRandomDurableBlock(seed), 512));
                desired.add(new ItemStack(Items.DEEPSLATE_BRICKS, 128));
                desired.add(new ItemStack(Items.IRON_BLOCK, 64));
                desired.add(new ItemStack(Items.OAK_LOG, 64));
                desired.add(new ItemStack(Items.STONECUTTER, 2));
                break;

            // Destroyer armor is enchanted with the kit name, so its iron pieces get Blast
            // Protection 3. Most weapons and tools use the two-argument overload, which applies
            // Iron rules, for example a Riptide trident rather than Loyalty.
            case "Destroyer":
                // Giving armor

                for (ItemStack stack : armorPieces) {
                    enchantItem(stack, commandPlayer, kitName);
                    desired.add(stack);
                }

                enchantItem(sword, commandPlayer);
                enchantItem(spear, commandPlayer);
                enchantItem(axe, commandPlayer);
                enchantItem(knockbackSword, commandPlayer);
                enchantItem(shield, commandPlayer);
                enchantItem(pickaxe, commandPlayer);
                enchantItem(shovel, commandPlayer);
                enchantItem(bow, commandPlayer);
                // The crossbow alone keeps the Destroyer name, which qualifies it for Multishot.
                enchantItem(crossBow, commandPlayer, kitName);
                enchantItem(fishingRod, commandPlayer);
                enchantItem(flintAndSteel, commandPlayer);
                enchantItem(mace, commandPlayer);
                enchantItem(trident, commandPlayer);

                crossBow.setCount(2);
                desired.add(crossBow);
                desired.add(bow);
                desired.add(spear);
                desired.add(axe);
                waterBucket.setCount(2);

                desired.add(waterBucket);
                desired.add(sword);
                desired.add(mace);
                desired.add(steak);
                desired.add(goldenApple);

                lavaBucket.setCount(2);
                desired.add(lavaBucket);
                desired.add(milkBucket);
                desired.add(new ItemStack(Items.HONEY_BOTTLE, 3));
                desired.add(new ItemStack(Items.WIND_CHARGE, 30));
                desired.add(trident);
                // Raises the shared firework stack, seven-explosion component included, to six
                // rockets.
                firework.setCount(6);
                desired.add(firework);
                desired.add(fishingRod);
                desired.add(horseEgg);
                desired.add(goatHorn);
                ironBlock.setCount(7);
                desired.add(ironBlock);
                desired.add(oakLog);
                desired.add(shovel);
                desired.add(cobweb);
                desired.add(knockbackSword);
                desired.add(arrows);
                desired.add(pickaxe);
                desired.add(flintAndSteel);
                // 64 TNT here, against 6 by default and 3 in Unenchanted.
                tnt.setCount(64);
                desired.add(tnt);
                desired.add(new ItemStack(Items.TNT_MINECART, 2));
                desired.add(new ItemStack(Items.RAIL, 64));
                desired.add(new ItemStack(Items.RESPAWN_ANCHOR, 20));
                desired.add(new ItemStack(Items.GLOWSTONE, 64));
                break;

            // Both Mage kits carry diamond armor and get Loyalty 3 with Channeling on the trident;
            // they differ only in the extras chosen by the checks below.
            case "Mage":
            case "Mage2":
                // If it is for a higher tier

                for (ItemStack stack : armorPieces) {
                    enchantItem(stack, commandPlayer, kitName);
                    desired.add(stack);
                }

                enchantItem(sword, commandPlayer, kitName);
                enchantItem(knockbackSword, commandPlayer, kitName);
                enchantItem(axe, commandPlayer, kitName);
                enchantItem(spear, commandPlayer, kitName);
                enchantItem(shield, commandPlayer, kitName);
                enchantItem(pickaxe, commandPlayer, kitName);
                enchantItem(shovel, commandPlayer, kitName);
                enchantItem(bow, commandPlayer, kitName);
                enchantItem(crossBow, commandPlayer, kitName);
                enchantItem(fishingRod, commandPlayer, kitName);
                enchantItem(flintAndSteel, commandPlayer, kitName);
                enchantItem(trident, commandPlayer, kitName);

                desired.add(crossBow);
                desired.add(bow);

                desired.add(waterBucket);
                desired.add(axe);
                desired.add(sword);
                desired.add(spear);
                desired.add(steak);
                desired.add(goldenApple);
                desired.add(new ItemStack(Items.HONEY_BOTTLE, 16));

                // A long turtle master splash potion built inline rather than with the other
                // potions above.
                desired.add(PotionContents.createItemStack(Items.SPLASH_POTION, Potions.LONG_TURTLE_MASTER));
                // Mage gets 14 iron blocks, 64 snow blocks, 40 carved pumpkins, 2 leads and a
                // horse egg; Mage2 instead gets four tridents here and three cobwebs further down.
                if (kitName.equals("Mage")) {
                    ironBlock.setCount(14);
                    desired.add(ironBlock);
                    desired.add(new ItemStack(Items.SNOW_BLOCK, 64));
                    carvedPumpkin.setCount(40);
                    desired.add(carvedPumpkin);
                    desired.add(lead);
                    desired.add(horseEgg);
                } else if (kitName.equals("Mage2")) {
                    // Tridents stack to one, so a count of 4 becomes four separate enchanted
                    // tridents after the split.
                    trident.setCount(4);
                }
                desired.add(trident);
                desired.add(weaknessPotion);
                desired.add(poisonPotion);
                desired.add(slownessPotion);
                desired.add(invisibilityPotion);
                desired.add(strengthPotion);
                desired.add(speedPotion);
                desired.add(healingPotion);
                desired.add(harmingPotion);
                desired.add(fireResPotion);
                desired.add(weavingPotion);
                desired.add(regenerationPotion);

                desired.add(goatHorn);
                desired.add(shovel);
                desired.add(pickaxe);
                desired.add(knockbackSword);
                if (kitName.equals("Mage2")) {
                    cobweb.setCount(3);
                    desired.add(cobweb);
                }
                // The shared arrow stack is cut to 32 for both Mage kits.
                arrows.setCount(32);
                desired.add(arrows);
                desired.add(oakLog);
                // The egg's harness color comes from the team's chat color, worked out before the
                // switch.
                desired.add(happyGhastEgg);
                desired.add(new ItemStack(Items.TOTEM_OF_UNDYING, 1));
                break;

            // Redstoner armor is enchanted with the kit name and falls into the default branches:
            // Unbreaking 3 and Protection 1 on the diamond pieces. Its sword and tools use Iron
            // rules.
            case "Redstoner":
                for (ItemStack stack : armorPieces) {
                    enchantItem(stack, commandPlayer, kitName);
                    desired.add(stack);
                }
                enchantItem(sword, commandPlayer);
                enchantItem(axe, commandPlayer);
                enchantItem(pickaxe, commandPlayer);
                enchantItem(shovel, commandPlayer);
                enchantItem(hoe, commandPlayer);

                desired.add(sword);
                desired.add(axe);
                desired.add(pickaxe);
                desired.add(shovel);
                desired.add(hoe);
                desired.add(oakLog);
                waterBucket.setCount(2);
                desired.add(waterBucket);
                lavaBucket.setCount(2);
                desired.add(lavaBucket);
                desired.add(tnt);
                desired.add(new ItemStack(Items.REDSTONE_BLOCK, 64));
                desired.add(new ItemStack(Items.REDSTONE_TORCH, 64));
                desired.add(new ItemStack(Items.REPEATER, 64));
                desired.add(new ItemStack(Items.COMPARATOR, 64));
                desired.add(new ItemStack(Items.LEVER, 64));
                desired.add(new ItemStack(Items.STONE_BUTTON, 64));
                desired.add(new ItemStack(Items.IRON_BLOCK, 64));
                desired.add(new ItemStack(Items.WHITE_WOOL, 64));
                desired.add(new ItemStack(Items.COBBLESTONE, 64));
                desired.add(new ItemStack(Items.OBSERVER, 64));
                desired.add(new ItemStack(Items.REDSTONE_LAMP, 64));
                desired.add(new ItemStack(Items.PISTON, 64));
                desired.add(new ItemStack(Items.STICKY_PISTON, 64));
                desired.add(new ItemStack(Items.SLIME_BLOCK, 64));
                desired.add(new ItemStack(Items.HONEY_BLOCK, 64));
                desired.add(new ItemStack(Items.DISPENSER, 64));
                desired.add(new ItemStack(Items.DROPPER, 64));
                desired.add(new ItemStack(Items.CRAFTER, 64));
                desired.add(new ItemStack(Items.HOPPER, 64));
                desired.add(new ItemStack(Items.TRIPWIRE_HOOK, 64));
                desired.add(new ItemStack(Items.STRING, 64));
                desired.add(new ItemStack(Items.TARGET, 64));
                desired.add(new ItemStack(Items.REDSTONE_ORE, 64));

                // Extra components are packed into a red shulker box instead of taking inventory
                // slots.
                List<ItemStack> shulkerItemStackContent = new ArrayList<>();

                shulkerItemStackContent.add(new ItemStack(Items.DAYLIGHT_DETECTOR, 64));
                shulkerItemStackContent.add(new ItemStack(Items.LIGHTNING_ROD, 64));
                shulkerItemStackContent.add(new ItemStack(Items.STONE_PRESSURE_PLATE, 64));
                shulkerItemStackContent.add(new ItemStack(Items.LIGHT_WEIGHTED_PRESSURE_PLATE, 64));
                shulkerItemStackContent.add(new ItemStack(Items.HEAVY_WEIGHTED_PRESSURE_PLATE, 64));
                shulkerItemStackContent.add(new ItemStack(Items.TARGET, 64));
                shulkerItemStackContent.add(new ItemStack(Items.REDSTONE_ORE, 64));
                shulkerItemStackContent.add(new ItemStack(Items.WAXED_COPPER_BULB, 64));
                shulkerItemStackContent.add(new ItemStack(Items.WAXED_EXPOSED_COPPER_BULB, 64));
                shulkerItemStackContent.add(new ItemStack(Items.WAXED_OXIDIZED_COPPER_BULB, 64));
                shulkerItemStackContent.add(new ItemStack(Items.WEATHERED_COPPER_BULB, 64));
                shulkerItemStackContent.add(new ItemStack(Items.SCULK_SENSOR, 64));
                shulkerItemStackContent.add(new ItemStack(Items.CALIBRATED_SCULK_SENSOR, 64));

                ItemStack shulker = new ItemStack(Items.RED_SHULKER_BOX);

                SimpleContainer container = new SimpleContainer(27);

                int slot = 0;
                for (ItemStack stack : shulkerItemStackContent) {
                    if (slot >= 27) {
                        break; // shulker has only 27 slots
                    }
                    container.setItem(slot, stack.copy());
                    slot++;
                }
                // The component is built straight from the list, so list order becomes box slot
                // order; the 13 stacks fit well inside the box's 27 slots.
                ItemContainerContents comp = ItemContainerContents.fromItems(shulkerItemStackContent);

                shulker.set(DataComponents.CONTAINER, comp);
                desired.add(shulker);
                break;

            case "BannerItems":
                // The team's colours alone: the trimmed armor, and the banner shield added below.
                desired.addAll(Arrays.asList(armorPieces));
                break;

            // Armor keeps only its trim and tools only the starting-tool enchantments (Efficiency
            // 3, Unbreaking 1, Mending); weapons, bows and the shield get none.
            case "Unenchanted":
                desired.addAll(Arrays.asList(armorPieces));

                getStartingToolEnchants(commandPlayer, hoe, kitName);
                getStartingToolEnchants(commandPlayer, pickaxe, kitName);
                getStartingToolEnchants(commandPlayer, shovel, kitName);
                getStartingToolEnchants(commandPlayer, axe, kitName);

                desired.add(spear);
                crossBow.setCount(2);
                desired.add(crossBow);
                desired.add(bow);
                waterBucket.setCount(2);
                desired.add(waterBucket);
                desired.add(axe);
                desired.add(sword);
                lavaBucket.setCount(2);
                desired.add(steak);
                desired.add(lavaBucket);
                desired.add(fishingRod);
                desired.add(hoe);
                desired.add(lead);
                desired.add(horseEgg);
                desired.add(goatHorn);
                cobweb.setCount(5);
                desired.add(cobweb);
                desired.add(shovel);
                desired.add(arrows);
                desired.add(oakLog);
                desired.add(pickaxe);
                desired.add(flintAndSteel);
                tnt.setCount(3);
                desired.add(tnt);
                desired.add(milkBucket);
                desired.add(new ItemStack(Items.HONEY_BOTTLE, 3));
                break;

            default:
                // Invalid kit name
                return false;
        }

        // Every kit except the two BeginningTools kits ends with the shield. Being placed last, it
        // reaches the offhand only if no old-slot match claims it first and the offhand was free
        // before and is empty now.
        if (!kitName.equals("BeginningTools") && !kitName.equals("BeginningTools+")) {
            // The shield is added last, except for the beginning tools kits
            desired.add(shield);
        }

        // Replaces the whole inventory content with the desired stacks; see reorderInventory.
        reorderInventory(commandPlayer, desired);
        return true;
    }

    /**
     * Default horse egg, with iron horse armor.
     */
    public static ItemStack createCustomHorseSpawnEggModern() {
        return createCustomHorseSpawnEggModern(false);
    }
    /**
     * Builds a spawn egg whose stored entity data spawns an adult, tamed horse wearing a saddle
     * and iron or diamond horse armor. The equipment tag uses the slot keys saddle and body, each
     * holding an item id and a count of 1.
     */
    public static ItemStack createCustomHorseSpawnEggModern(boolean diamondHorseArmor) {
        // Create the base Horse Spawn Egg
        ItemStack spawnEgg = new ItemStack(Items.HORSE_SPAWN_EGG);

        // Prepare entity data tag
        CompoundTag entityData = new CompoundTag();
        // Age 0 makes the spawned animal an adult rather than a baby.
        entityData.putInt("Age", 0);
        entityData.putBoolean("Tame", true); // Tamed

        // Prepare equipment
        CompoundTag equipment = new CompoundTag();

        // Add saddle
        CompoundTag saddleItem = new CompoundTag();
        saddleItem.putString("id", "minecraft:saddle");
        saddleItem.putInt("count", 1);
        equipment.put("saddle", saddleItem);

        // Add horse armor (iron, or diamond if requested)
        CompoundTag bodyArmor = new CompoundTag();
        if (diamondHorseArmor) {
            bodyArmor.putString("id", "minecraft:diamond_horse_armor");
        } else {
            bodyArmor.putString("id", "minecraft:iron_horse_armor");
        }
        bodyArmor.putInt("count", 1);
        equipment.put("body", bodyArmor);

        entityData.put("equipment", equipment);

        // Set the entity data into the spawn egg
        spawnEgg.set(DataComponents.ENTITY_DATA, TypedEntityData.of(EntityType.HORSE, entityData));

        return spawnEgg;
    }

    /**
     * Same scheme as the horse egg but with a saddle only and no taming flag; the entity id is
     * also written into the tag itself.
     */
    public static ItemStack createCustomCamelSpawnEgg() {
        // Create the base Camel Spawn Egg
        ItemStack spawnEgg = new ItemStack(Items.CAMEL_SPAWN_EGG);

        // Prepare entity data tag
        CompoundTag entityData = new CompoundTag();
        entityData.putString("id", "minecraft:camel"); // Camel entity
        entityData.putInt("Age", 0);

        // Prepare equipment
        CompoundTag equipment = new CompoundTag();

        // Add saddle
        CompoundTag saddleItem = new CompoundTag();
        saddleItem.putString("id", "minecraft:saddle");
        saddleItem.putInt("count", 1);
        equipment.put("saddle", saddleItem);

        entityData.put("equipment", equipment);

        // Set the entity data into the spawn egg
        spawnEgg.set(DataComponents.ENTITY_DATA, TypedEntityData.of(EntityType.CAMEL, entityData));

        return spawnEgg;
    }

    /**
     * Happy ghast egg whose body slot holds a harness colored after the team. The chat color is
     * converted to a dye color by BannerUtils, then to an item id.
     */
    public static ItemStack createCustomHappyGhastSpawnEgg(ChatFormatting teamColor) {
        // Create the base Happy Ghast Spawn Egg
        ItemStack spawnEgg = new ItemStack(Items.HAPPY_GHAST_SPAWN_EGG);

        // Prepare entity data tag
        CompoundTag entityData = new CompoundTag();
        entityData.putString("id", "minecraft:happy_ghast");
        entityData.putInt("Age", 0);

        // Prepare equipment
        CompoundTag equipment = new CompoundTag();

        // Add harness in the team's color
        CompoundTag harnessItem = new CompoundTag();
        DyeColor dyeColor = BannerUtils.getDyeFromTeamColor(teamColor);
        harnessItem.putString("id", getHarnessIdFromColor(dyeColor));
        harnessItem.putInt("count", 1);
        equipment.put("body", harnessItem);

        entityData.put("equipment", equipment);

        // Set the entity data into the spawn egg
        spawnEgg.set(DataComponents.ENTITY_DATA, TypedEntityData.of(EntityType.HAPPY_GHAST, entityData));

        return spawnEgg;
    }
    
    /**
     * Builds a harness item id from the dye's lowercase name, e.g. DyeColor.RED gives
     * minecraft:red_harness.
     */
    private static String getHarnessIdFromColor(DyeColor color) {
        String colorName = color.getName(); // returns just "red", "blue", etc.
        return "minecraft:" + colorName + "_harness";
    }

    /**
     * Decodes a stored design string of the form base|pattern|color|pattern|color onto the shield.
     * Example: red|minecraft:stripe_top|white sets a red base, then one stripe_top layer in white.
     * Pattern names must equal the registered name of a holder returned by getAllBannerPatterns.
     */
    private static void makeTeamShield(ItemStack shield, String teamBannerIdentifier, ServerLevel serverLevel) {
        // Parse teamBannerIdentifier
        String baseColorPrefix = "";
        DyeColor baseColor = null;
        // The base color is the first DyeColor, in enum order, whose name starts the identifier.
        // It is set on the shield immediately, so later parse failures still leave a colored
        // shield.
        for (DyeColor dyeColor : DyeColor.values()) {
            if (teamBannerIdentifier.startsWith(dyeColor.getName())) {
                baseColorPrefix = dyeColor.getName()+"|";
                baseColor = dyeColor;
                shield.set(DataComponents.BASE_COLOR, dyeColor);
                break;
            }
        }
        // Without a matching base color the shield stays plain and the error is written to
        // standard error.
        if (baseColor == null) {
            System.err.println("Invalid teamBannerIdentifier: Missing base color.");
            return;
        }
        List<BannerPatternLayers.Layer> layers = new ArrayList<>();
        List<Holder<BannerPattern>> bannerPatterns = getAllBannerPatterns(serverLevel);
        // Skips the base color and its separator, then splits on the literal | character, escaped
        // because split takes a regex. split drops trailing empty pieces.
        String[] parts = teamBannerIdentifier.substring(baseColorPrefix.length()).split("\\|");

        // Pieces are read in pairs; an odd trailing pattern has no color and is reported below.
        for (int i = 0; i < parts.length; i += 2) {
            String patternName = parts[i];
            String colorName = (i + 1 < parts.length) ? parts[i + 1] : null;

            Holder<BannerPattern> bannerPattern = null;
            for (Holder<BannerPattern> testBP : bannerPatterns) {
                if (testBP.getRegisteredName().equals(patternName)) {
                    bannerPattern = testBP;
                    break;
                }
            }
            // An unknown pattern stops decoding silently; layers gathered so far are discarded
            // because BANNER_PATTERNS is only set after the loop.
            if (bannerPattern == null) {
                return;
            }
            DyeColor layerColor = null;
            if (colorName != null) {
                for (DyeColor dyeColor : DyeColor.values()) {
                    if (dyeColor.getName().equals(colorName)) {
                        layerColor = dyeColor;
                        break;
                    }
                }
            }
            // A missing or unknown color name also aborts, leaving no patterns on the shield.
            if (layerColor == null) {
                System.err.println("Invalid teamBannerIdentifier: Layer color.");
                return;
            }
            layers.add(new BannerPatternLayers.Layer(bannerPattern, layerColor));
        }
        // Layers keep the identifier's order, which is the order they are drawn on the shield.
        shield.set(DataComponents.BANNER_PATTERNS, new BannerPatternLayers(layers));
    }

    /**
     * Builds a random banner from the team's chat color and the seed through BannerUtils, then
     * copies its base color and pattern layers onto the shield; a teamless player leaves the
     * shield plain.
     */
    private static void makeNewTeamShield(ItemStack shield, ServerPlayer player, ServerLevel serverLevel, Long seed) {
        PlayerTeam team = player.getTeam();
        if (team == null) return;

        // Use team's color
        ChatFormatting teamColor = team.getColor();
        BannerUtils.RandomBannerResult result = BannerUtils.generateRandomAcceptableBanner(serverLevel, teamColor, seed);

        shield.set(DataComponents.BASE_COLOR, result.baseColor());
        shield.set(DataComponents.BANNER_PATTERNS, result.patterns());
    }

    /** Looks up the registry holders for a fixed list of banner patterns. */
    public static List<Holder<BannerPattern>> getAllBannerPatterns(ServerLevel serverLevel) {
        // The returned list follows the order of the keys below.
        List<Holder<BannerPattern>> bannerPatterns = new ArrayList<>();

        Registry<BannerPattern> registry = serverLevel.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.BANNER_PATTERN);

        // Fetch references for all banner patterns
        List<ResourceKey<BannerPattern>> allPatterns = List.of(
                BannerPatterns.SQUARE_BOTTOM_LEFT,
                BannerPatterns.SQUARE_BOTTOM_RIGHT,
                BannerPatterns.SQUARE_TOP_LEFT,
                BannerPatterns.SQUARE_TOP_RIGHT,
                BannerPatterns.STRIPE_BOTTOM,
                BannerPatterns.STRIPE_TOP,
                BannerPatterns.STRIPE_LEFT,
                BannerPatterns.STRIPE_RIGHT,
                BannerPatterns.STRIPE_CENTER,
                BannerPatterns.STRIPE_MIDDLE,
                BannerPatterns.STRIPE_DOWNRIGHT,
                BannerPatterns.STRIPE_DOWNLEFT,
                BannerPatterns.STRIPE_SMALL,
                BannerPatterns.CROSS,
                BannerPatterns.STRAIGHT_CROSS,
                BannerPatterns.TRIANGLE_BOTTOM,
                BannerPatterns.TRIANGLE_TOP,
                BannerPatterns.TRIANGLES_BOTTOM,
                BannerPatterns.TRIANGLES_TOP,
                BannerPatterns.DIAGONAL_LEFT,
                BannerPatterns.DIAGONAL_RIGHT,
                BannerPatterns.DIAGONAL_LEFT_MIRROR,
                BannerPatterns.DIAGONAL_RIGHT_MIRROR,
                BannerPatterns.CIRCLE_MIDDLE,
                BannerPatterns.RHOMBUS_MIDDLE,
                BannerPatterns.HALF_VERTICAL,
                BannerPatterns.HALF_HORIZONTAL,
                BannerPatterns.HALF_VERTICAL_MIRROR,
                BannerPatterns.HALF_HORIZONTAL_MIRROR,
                BannerPatterns.BORDER,
                BannerPatterns.CURLY_BORDER,
                BannerPatterns.GRADIENT,
                BannerPatterns.GRADIENT_UP,
                BannerPatterns.BRICKS,
                BannerPatterns.GLOBE,
                BannerPatterns.CREEPER,
                BannerPatterns.SKULL,
                BannerPatterns.FLOWER,
                BannerPatterns.MOJANG,
                BannerPatterns.PIGLIN,
                BannerPatterns.FLOW,
                BannerPatterns.GUSTER
        );

        // Look up each pattern, logging any that fail
        for (ResourceKey<BannerPattern> patternKey : allPatterns) {
            // Each key is looked up on its own, so one missing pattern only drops that entry and
            // the result can be shorter than the key list.
            try {
                Holder<BannerPattern> holder = registry.getOrThrow(patternKey);
                bannerPatterns.add(holder);
            } catch (Exception e) {
                // A failed lookup is logged by key and skipped.
                System.err.println("Failed to fetch BannerPattern for: " + patternKey.identifier());
            }
        }

        return bannerPatterns;
    }

    /**
     * The two-argument form applies the Iron kit's rules.
     */
    private static void enchantItem(ItemStack itemStack, ServerPlayer serverPlayer) {
        enchantItem(itemStack, serverPlayer, "Iron");
    }

    /**
     * Adds enchantments based on the kit and the item type. Two independent if-else chains run, so
     * a stack can gain enchantments from both. Example: diamond boots in Standard get Unbreaking 3
     * and Depth Strider 1 from the first chain and Protection 1 from the second.
     */
    private static void enchantItem(ItemStack itemStack, ServerPlayer serverPlayer, String kitName) {
        Registry<Enchantment> enchantmentRegistry = serverPlayer.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);

        // Unbreaking 3 goes on every stack passed in, including shields and flint and steel, which
        // gain nothing else outside MaxEnchanted and Builder.
        itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.UNBREAKING), 3);
        // Mending on every item comes only with MaxEnchanted and Builder; tools in other kits
        // still receive it in the tool branch below.
        if (kitName.equals("MaxEnchanted") || kitName.equals("Builder")) {
            itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.MENDING), 1);
        }

        if (itemStack.getItem() == Items.MACE) {
            itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.BREACH), 1);
        } else if (itemStack.getItem() == Items.TRIDENT) {
            // Mage, Mage2 and Ranged tridents get Loyalty 3 with Channeling; every other caller,
            // including Destroyer through the Iron overload, gets Riptide 1.
            if (kitName.equals("Mage") || kitName.equals("Mage2") || kitName.equals("Ranged")) {
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.CHANNELING), 1);
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.LOYALTY), 3);
            } else {
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.RIPTIDE), 1);
            }
        } else if (itemStack.getItem() == Items.DIAMOND_AXE || itemStack.getItem() == Items.DIAMOND_PICKAXE || itemStack.getItem() == Items.DIAMOND_SHOVEL || itemStack.getItem() == Items.DIAMOND_HOE) {
            // Builder and MaxEnchanted tools get Efficiency 5 plus Silk Touch; tools in all other
            // kits get Efficiency 3 plus Mending.
            if (kitName.equals("MaxEnchanted") || kitName.equals("Builder")) {
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.EFFICIENCY), 5);
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.SILK_TOUCH), 1);
            } else {
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.EFFICIENCY), 3);
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.MENDING), 1);
            }
        } else if (itemStack.getItem() == Items.IRON_HELMET || itemStack.getItem() == Items.DIAMOND_HELMET) {
            if (kitName.equals("MaxEnchanted")) {
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.AQUA_AFFINITY), 1);
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.RESPIRATION), 3);
            }
        } else if (itemStack.getItem() == Items.IRON_BOOTS || itemStack.getItem() == Items.DIAMOND_BOOTS) {
            // Depth Strider 1 is added to boots in every kit; Feather Falling 4 only in
            // MaxEnchanted.
            if (kitName.equals("MaxEnchanted")) {
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.FEATHER_FALLING), 4);
            }
            itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.DEPTH_STRIDER), 1);
        }

        // Diamond swords get no damage enchantment here; Looting 3 is MaxEnchanted-only, and
        // Sharpness 1 applies only to an iron sword.
        if (itemStack.getItem() == Items.IRON_SWORD || itemStack.getItem() == Items.DIAMOND_SWORD) {
            if (kitName.equals("MaxEnchanted")) {
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.LOOTING), 3);
            }
            if (itemStack.getItem() == Items.IRON_SWORD) {
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.SHARPNESS),1);
            }
        } else if (itemStack.getItem() == Items.BOW) {
            // Power 2 for every kit that enchants a bow.
            int powerLevel = 2;
            itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.POWER), powerLevel);
        } else if (itemStack.getItem() == Items.CROSSBOW) {

            // MaxEnchanted, Ranged and Destroyer add Multishot; Quick Charge 2 is always added.
            if (kitName.equals("MaxEnchanted") || kitName.equals("Ranged") || kitName.equals("Destroyer")) {
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.MULTISHOT), 1);
            }

            itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.QUICK_CHARGE), 2);
        } else if (itemStack.getItem() == Items.IRON_HELMET || itemStack.getItem() == Items.IRON_CHESTPLATE || itemStack.getItem() == Items.IRON_LEGGINGS || itemStack.getItem() == Items.IRON_BOOTS
                     || itemStack.getItem() == Items.DIAMOND_HELMET || itemStack.getItem() == Items.DIAMOND_CHESTPLATE || itemStack.getItem() == Items.DIAMOND_LEGGINGS || itemStack.getItem() == Items.DIAMOND_BOOTS) {
            // Iron armor gets a kit-specific protection plus Thorns 2: Ranged gets Projectile
            // Protection 3, Destroyer Blast Protection 3, every other kit Protection 2. Example:
            // an iron chestplate in Destroyer ends with Unbreaking 3, Blast Protection 3 and
            // Thorns 2.
            if (itemStack.getItem() == Items.IRON_HELMET
                        || itemStack.getItem() == Items.IRON_CHESTPLATE
                        || itemStack.getItem() == Items.IRON_LEGGINGS
                        || itemStack.getItem() == Items.IRON_BOOTS) {
                if (kitName.equals("Ranged")) {
                    itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.PROJECTILE_PROTECTION), 3);
                } else if (kitName.equals("Destroyer")) {
                    itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.BLAST_PROTECTION), 3);
                } else {
                    itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.PROTECTION), 2);
                }
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.THORNS), 2);
            } else {
                // Diamond armor receives only Protection 1 from this chain.
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.PROTECTION), 1);
            }
        } else if (itemStack.getItem() == Items.IRON_SPEAR || itemStack.getItem() == Items.DIAMOND_SPEAR) {
            // Spears get Sharpness 1 and Lunge 1 regardless of kit.
            itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.SHARPNESS), 1);
            itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.LUNGE), 1);
        } else if (itemStack.getItem() == Items.FISHING_ROD) {
            // Fishing rods gain Lure 3 and Luck of the Sea 3 only in MaxEnchanted.
            if (kitName.equals("MaxEnchanted")) {
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.LURE), 3);
                itemStack.enchant(enchantmentRegistry.getOrThrow(Enchantments.LUCK_OF_THE_SEA), 3);
            }
        }
    }

    /**
     * Lighter enchantments used by the beginning kits and Unenchanted: Mending, Unbreaking 1, and
     * Efficiency 4 for BeginningTools+ and BeginningKit or Efficiency 3 for any other kit. The
     * tool type is not checked.
     */
    private static void getStartingToolEnchants(ServerPlayer commandPlayer, ItemStack tool, String kitName) {
        Registry<Enchantment> enchantmentRegistry = commandPlayer.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);

        tool.enchant(enchantmentRegistry.getOrThrow(Enchantments.MENDING), 1);
        tool.enchant(enchantmentRegistry.getOrThrow(Enchantments.UNBREAKING), 1);
        if (kitName.equals("BeginningTools+") || kitName.equals("BeginningKit")) {
            tool.enchant(enchantmentRegistry.getOrThrow(Enchantments.EFFICIENCY), 4);
        } else {
            tool.enchant(enchantmentRegistry.getOrThrow(Enchantments.EFFICIENCY), 3);
        }
    }

    /**
     * Walks every container index, armor and offhand entries included, setting damage to 0 on each
     * non-empty damageable stack.
     */
    private static void fixItems(ServerPlayer serverPlayer){
        Inventory inv = serverPlayer.getInventory();

        // Keep all items from getting low durability
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && stack.isDamageableItem()) {
                stack.setDamageValue(0); // Fully repair tools
            }
        }
    }
    /**
     * Rebuilds the inventory so it holds exactly the desired stacks, using old positions as a
     * layout guide: the original stacks are only copied into oldSlots, then the inventory is
     * cleared and refilled. Fixed indices follow the vanilla player inventory, 36 to 39 for armor
     * from boots to helmet and 40 for the offhand. Example on an empty inventory for Standard:
     * helmet to 39, chestplate 38, leggings 37, boots 36, the axe to slot 0, the sword to slot 1;
     * the elytra finds 38 taken and falls back to the next free slot.
     */
    public static void reorderInventory(ServerPlayer serverPlayer, List<ItemStack> desiredRaw) {
        Inventory inv = serverPlayer.getInventory();
        int size = inv.getContainerSize();

        // Split desired stacks into chunks no larger than the max stack size.
        List<ItemStack> desired = new ArrayList<>();
        // Splits by max stack size: a count of 448 with max 64 becomes seven entries of 64, a
        // crossbow with count 3 and max 1 becomes three entries, and a count of 0 produces
        // nothing.
        for (ItemStack stack : desiredRaw) {
            int count = stack.getCount();
            int max = stack.getMaxStackSize();
            while (count > 0) {
                int take = Math.min(max, count);
                ItemStack s = stack.copy();
                s.setCount(take);
                desired.add(s);
                count -= take;
            }
        }

        // Each entry becomes a marker: a copy of the old stack if it matched a desired entry, a
        // plain bucket where an empty bucket was, or EMPTY if the slot was free or its item is not
        // wanted.
        ItemStack[] oldSlots = new ItemStack[size];
        // Each desired entry can claim at most one old slot. Example: swords in slots 0 and 5 with
        // one sword desired; slot 0 claims it and slot 5 is marked EMPTY, free for other items.
        Set<Integer> usedDesiredIndices = new HashSet<>();

        // Phase A — try to preserve existing items in their original slots, skipping buckets
        for (int slot = 0; slot < size; slot++) {
            ItemStack old = inv.getItem(slot);
            if (old.isEmpty()) {
                oldSlots[slot] = ItemStack.EMPTY;
                continue;
            }

            // Empty buckets become markers whether or not any bucket is desired; later only full
            // buckets may use those slots, and the general fallback skips them because their
            // marker is not empty.
            if (old.getItem() == Items.BUCKET) {
                oldSlots[slot] = new ItemStack(Items.BUCKET);
                continue;
            }

            // Both sides go through tougher_normalize, so tier, count, durability, trims and every
            // enchantment except Knockback are ignored; a netherite sword in an old slot still
            // claims a desired diamond sword.
            ItemStack oldNoCount = tougher_normalize(old);
            boolean found = false;

            for (int di = 0; di < desired.size(); di++) {
                if (usedDesiredIndices.contains(di)) continue;
                ItemStack desiredStackNoCount = tougher_normalize(desired.get(di));

                if (ItemStack.isSameItemSameComponents(oldNoCount, desiredStackNoCount)) {
                    oldSlots[slot] = old.copy();
                    usedDesiredIndices.add(di);
                    found = true;
                    break;
                }
            }
            if (!found) {
                oldSlots[slot] = ItemStack.EMPTY;
            }
        }

        // Clear inventory for final placement
        inv.clearContent();

        // Phase B — place desired items
        for (ItemStack desiredStack : desired) {
            // Each desired stack tries, in order: a matching old slot, a former empty-bucket slot
            // (full buckets only), the offhand (shields only), its armor slot, the first slot that
            // was free or unwanted before, and finally Inventory.add. Every pass requires the
            // target slot to be empty now, so earlier placements are never overwritten.
            ItemStack desiredNoCount = tougher_normalize(desiredStack);
            boolean placed = false;

            // Try old slots (same item & comp)
            for (int slot = 0; slot < size && !placed; slot++) {
                ItemStack old = oldSlots[slot];
                // Slots are scanned from 0 upward, so when several old slots match, the lowest
                // index wins.
                if (!old.isEmpty() && inv.getItem(slot).isEmpty()) {
                    ItemStack oldNoCount = tougher_normalize(old);
                    if (ItemStack.isSameItemSameComponents(oldNoCount, desiredNoCount)) {
                        inv.setItem(slot, desiredStack.copy());
                        oldSlots[slot] = ItemStack.EMPTY;
                        placed = true;
                    }
                }
            }
            // If bucket, try old slots that had regular buckets, but are now empty
            if (!placed && isFullBucketItemStack(desiredStack)) {
                for (int slot = 0; slot < size && !placed; slot++) {
                    ItemStack old = oldSlots[slot];
                    ItemStack cur = inv.getItem(slot);
                    ItemStack oldNoCount = tougher_normalize(old);

                    if (ItemStack.isSameItemSameComponents(oldNoCount, new ItemStack(Items.BUCKET)) && cur.isEmpty()) {
                        inv.setItem(slot, desiredStack.copy());
                        placed = true;
                    }
                }
            }

            // Try offhand shields
            if (!placed && desiredStack.getItem() instanceof ShieldItem) {
                // The shield goes to index 40 only when the last container slot held nothing
                // wanted before and is still empty.
                ItemStack old = oldSlots[size - 1];
                ItemStack cur = inv.getItem(size - 1);
                if (old.isEmpty() && cur.isEmpty()) {
                    inv.setItem(40, desiredStack.copy());
                    placed = true;
                }
            }

            // Try armor slots
            if (!placed) {
                // Helmets, turtle helmet included, map to 39, chestplates and the elytra to 38,
                // leggings to 37 and boots to 36, covering netherite, diamond and iron; anything
                // else keeps -1 and skips this pass.
                int armorSlotIndex = -1;
                if (desiredStack.is(Items.NETHERITE_HELMET) || desiredStack.is(Items.DIAMOND_HELMET) || desiredStack.is(Items.TURTLE_HELMET) || desiredStack.is(Items.IRON_HELMET)) {
                    armorSlotIndex = 39;
                } else if (desiredStack.is(Items.NETHERITE_CHESTPLATE) || desiredStack.is(Items.DIAMOND_CHESTPLATE) || desiredStack.is(Items.ELYTRA) || desiredStack.is(Items.IRON_CHESTPLATE)) {
                    armorSlotIndex = 38;
                } else if (desiredStack.is(Items.NETHERITE_LEGGINGS) || desiredStack.is(Items.DIAMOND_LEGGINGS) || desiredStack.is(Items.IRON_LEGGINGS)) {
                    armorSlotIndex = 37;
                } else if (desiredStack.is(Items.NETHERITE_BOOTS) || desiredStack.is(Items.DIAMOND_BOOTS) || desiredStack.is(Items.IRON_BOOTS)) {
                    armorSlotIndex = 36;
                }

                if (armorSlotIndex != -1) {
                    ItemStack old = oldSlots[armorSlotIndex];
                    ItemStack cur = inv.getItem(armorSlotIndex);
                    // The armor slot must have been free or unwanted before and be empty now;
                    // otherwise the piece falls through to the general slots.
                    if (old.isEmpty() && cur.isEmpty()) {
                        inv.setItem(armorSlotIndex, desiredStack.copy());
                        placed = true;
                    }
                }
            }

            // Fallback: first free original empty slot that was empty
            if (!placed) {
                // Lowest index first, so the remaining kit items fill the front of the inventory
                // in desired-list order.
                for (int slot = 0; slot < size && !placed; slot++) {
                    ItemStack old = oldSlots[slot];
                    ItemStack cur = inv.getItem(slot);
                    if (old.isEmpty() && cur.isEmpty()) {
                        inv.setItem(slot, desiredStack.copy());
                        placed = true;
                    }
                }
            }

            // Last resort: anywhere
            if (!placed) {
                // Only reached when every empty slot is reserved or filled; Inventory.add then
                // places the copy wherever the inventory accepts it.
                inv.add(desiredStack.copy());
            }
        }
    }

    /**
     * A looser comparison key than tougher_normalize: a single-count copy that keeps the item
     * type, enchantments, damage and other components, removing only crossbow charged projectiles
     * and any trim.
     */
    public static ItemStack normalize(ItemStack stack) {
        if (stack.isEmpty()) return ItemStack.EMPTY;

        ItemStack norm = stack.copy();
        norm.setCount(1);

        // Strip CHARGED_PROJECTILES for crossbows
        if (norm.getItem() instanceof CrossbowItem) {
            norm.remove(DataComponents.CHARGED_PROJECTILES);
        }

        // Strip TRIM (so trims don't interfere with comparison)
        norm.remove(DataComponents.TRIM);

        return norm;
    }

    // Builds a canonical single-item stack for comparison: base item, potion contents and Knockback only
    public static ItemStack tougher_normalize(ItemStack stack) {
        // Empty input maps straight to EMPTY.
        if (stack.isEmpty()) return ItemStack.EMPTY;

        // Starts from a fresh stack of the canonical item, so every component of the input is
        // dropped except those copied back below. Example: a diamond sword with Unbreaking 3 and
        // Knockback 2 becomes an iron sword with only Knockback 2, and a trimmed, enchanted
        // diamond chestplate becomes a plain iron chestplate.
        ItemStack norm = new ItemStack(getCanonicalItem(stack.getItem()));
        norm.setCount(1);
        
        // Preserve potion contents (important for potions/arrows)
        PotionContents potionContents = stack.get(DataComponents.POTION_CONTENTS);
        // Keeping potion contents separates splash potions of different effects, and tipped arrows
        // of different effects.
        if (potionContents != null) {
            norm.set(DataComponents.POTION_CONTENTS, potionContents);
        }

        // Filter enchantments: keep only Knockback for comparison
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        // Keeps only the Knockback entry with its level, so a Knockback 1 sword and a Knockback 2
        // sword still differ. If no Knockback remains, no enchantment component is set and the
        // result equals a bare stack.
        if (!enchantments.isEmpty()) {
            ItemEnchantments.Mutable kept = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            enchantments.entrySet().forEach(entry -> {
                // Keep only Knockback enchantment for comparison
                if (entry.getKey().is(Enchantments.KNOCKBACK)) {
                    kept.set(entry.getKey(), entry.getValue());
                }
            });

            ItemEnchantments result = kept.toImmutable();
            if (!result.isEmpty()) {
                norm.set(DataComponents.ENCHANTMENTS, result);
            }
        }

        return norm;
    }

    // Map every tier of tools and armor to its iron equivalent
    private static Item getCanonicalItem(Item item) {
        // Normalize tools
        if (item == Items.WOODEN_SWORD || item == Items.STONE_SWORD || item == Items.IRON_SWORD || item == Items.GOLDEN_SWORD || item == Items.DIAMOND_SWORD || item == Items.NETHERITE_SWORD) return Items.IRON_SWORD;
        // Every tier maps to the iron item of the same kind, e.g. a stone and a netherite pickaxe
        // both become IRON_PICKAXE, so a kit's diamond pickaxe can take the slot either one used
        // to occupy.
        if (item == Items.WOODEN_PICKAXE || item == Items.STONE_PICKAXE || item == Items.IRON_PICKAXE || item == Items.GOLDEN_PICKAXE || item == Items.DIAMOND_PICKAXE || item == Items.NETHERITE_PICKAXE) return Items.IRON_PICKAXE;
        if (item == Items.WOODEN_AXE || item == Items.STONE_AXE || item == Items.IRON_AXE || item == Items.GOLDEN_AXE || item == Items.DIAMOND_AXE || item == Items.NETHERITE_AXE) return Items.IRON_AXE;
        if (item == Items.WOODEN_SHOVEL || item == Items.STONE_SHOVEL || item == Items.IRON_SHOVEL || item == Items.GOLDEN_SHOVEL || item == Items.DIAMOND_SHOVEL || item == Items.NETHERITE_SHOVEL) return Items.IRON_SHOVEL;
        if (item == Items.WOODEN_HOE || item == Items.STONE_HOE || item == Items.IRON_HOE || item == Items.GOLDEN_HOE || item == Items.DIAMOND_HOE || item == Items.NETHERITE_HOE) return Items.IRON_HOE;

        // Normalize armor
        if (item == Items.LEATHER_HELMET || item == Items.CHAINMAIL_HELMET || item == Items.IRON_HELMET || item == Items.GOLDEN_HELMET || item == Items.DIAMOND_HELMET || item == Items.NETHERITE_HELMET || item == Items.TURTLE_HELMET) return Items.IRON_HELMET;
        // Turtle helmets are grouped with helmets on the line above; the elytra is not mapped and
        // stays distinct from chestplates.
        if (item == Items.LEATHER_CHESTPLATE || item == Items.CHAINMAIL_CHESTPLATE || item == Items.IRON_CHESTPLATE || item == Items.GOLDEN_CHESTPLATE || item == Items.DIAMOND_CHESTPLATE || item == Items.NETHERITE_CHESTPLATE) return Items.IRON_CHESTPLATE;
        if (item == Items.LEATHER_LEGGINGS || item == Items.CHAINMAIL_LEGGINGS || item == Items.IRON_LEGGINGS || item == Items.GOLDEN_LEGGINGS || item == Items.DIAMOND_LEGGINGS || item == Items.NETHERITE_LEGGINGS) return Items.IRON_LEGGINGS;
        if (item == Items.LEATHER_BOOTS || item == Items.CHAINMAIL_BOOTS || item == Items.IRON_BOOTS || item == Items.GOLDEN_BOOTS || item == Items.DIAMOND_BOOTS || item == Items.NETHERITE_BOOTS) return Items.IRON_BOOTS;

        // Other items with durability
        if (item == Items.BOW) return Items.BOW;
        if (item == Items.CROSSBOW) return Items.CROSSBOW;

        // Any unlisted item, including elytra, buckets and potions, is its own canonical item, as
        // are the bow and crossbow above.
        return item; // Any other item returns itself
    }
    /**
     * Reports filled buckets (fluids, milk, powder snow and mob buckets); null, empty stacks and
     * the plain empty bucket give false. reorderInventory uses it to let a full bucket reuse a
     * slot where an empty bucket used to be.
     */
    public static boolean isFullBucketItemStack(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        Item item = stack.getItem();
        return item == Items.WATER_BUCKET
                    || item == Items.LAVA_BUCKET
                    || item == Items.MILK_BUCKET
                    || item == Items.POWDER_SNOW_BUCKET
                    // Mob buckets
                    || item == Items.AXOLOTL_BUCKET
                    || item == Items.COD_BUCKET
                    || item == Items.PUFFERFISH_BUCKET
                    || item == Items.SALMON_BUCKET
                    || item == Items.TROPICAL_FISH_BUCKET;
    }
    // Full-cube durable blocks with hardness 1.5 and blast resistance 6, computed once at class init
    private static final List<Block> DURABLE_FULL_BLOCKS = PlayerEventHandler.DURABLE_BLOCKS.stream()
            .filter(block -> block.defaultBlockState().isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO))
            .filter(block -> {
                // This filter runs once at class initialization, so
                // PlayerEventHandler.DURABLE_BLOCKS must already be populated then. Both values
                // come from the block's default state evaluated against an empty world at the
                // origin.
                float hardness = block.defaultBlockState().getDestroySpeed(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
                float resistance = block.getExplosionResistance();
                // Exact float comparison: only blocks with hardness 1.5 and explosion resistance
                // 6.0 are kept, e.g. a full block with hardness 1.5 but resistance 3.0 is
                // excluded.
                return hardness == 1.5f && resistance == 6.0f;
            })
            .toList();

    /**
     * Picks from the filtered list with a fresh Random seeded on each call, so the same seed
     * always yields the same block; within one givePVPItems call BeginningKit and Builder would
     * get the same block type.
     */
    public static Item getRandomDurableBlock(long seed) {
        // An empty filter result throws IllegalStateException instead of returning a default
        // block, and the exception propagates out of givePVPItems.
        if (DURABLE_FULL_BLOCKS.isEmpty()) {
            throw new IllegalStateException("No matching durable blocks found");
        }
        Random random = new Random(seed);
        return DURABLE_FULL_BLOCKS.get(random.nextInt(DURABLE_FULL_BLOCKS.size())).asItem();
    }

}
