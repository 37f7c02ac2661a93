/*
 * Registers a command that lets a player who passes the leader requirement record the banner or
 * shield in their main hand as their team's official banner. `execute` runs a fixed chain of
 * checks: player source, server and overworld, team membership, held item and base color, pattern
 * layers, distinct colors, dominant colors against the team color, and then uniqueness against
 * stored banners. Each failed check sends a message and returns 0. Only when every check passes
 * does it write the banner identifier into the overworld's `WorldData` and return 1.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.melvevo.ethereal_resonators.BannerDebuffSystem;
import net.melvevo.ethereal_resonators.BannerUtils;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

public class SetTeamBannerCommand {

    /**
     * The permission part of the requirement uses the lowest level, so in practice
     * `CommonSuggestionProvider.isLeader` decides who can see and run the command.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("set_team_banner_ER")
                .requires(source -> Commands.hasPermission(Commands.LEVEL_ALL).test(source) && CommonSuggestionProvider.isLeader(source))
                .executes(SetTeamBannerCommand::execute);
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        ServerPlayer commandPlayer;
        try {
            // `getPlayerOrException` throws when the source is not a player, such as the console
            // or a command block, so those sources get a failure message instead.
            commandPlayer = source.getPlayerOrException();
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal("This command must be executed by a player."));
            return 0;
        }

        MinecraftServer minecraftServer = source.getServer();
        if (minecraftServer == null) {
            source.sendFailure(Component.literal("Error: server instance is null."));
            return 0;
        }
        // Team banners are always read from and written to the overworld's saved data, whatever
        // dimension the player is in.
        ServerLevel serverLevel = minecraftServer.getLevel(Level.OVERWORLD);
        if (serverLevel == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }

        // Check if player has a team
        if (commandPlayer.getTeam() == null) {
            commandPlayer.displayClientMessage(Component.literal("You must have a team before using this command!").withStyle(ChatFormatting.RED), false);
            return 0;
        }

        // Get the banner from the player's main hand
        ItemStack itemStack = commandPlayer.getMainHandItem();
        DyeColor baseColor;

        // Banners and shields keep their base color differently, so each kind is handled in its
        // own branch; any other item ends the command here.
        if (itemStack.getItem() instanceof BannerItem) {
            baseColor = BannerUtils.getBannerBaseColor(itemStack);
        } else if (itemStack.is(Items.SHIELD)) {
            // An undyed shield has no `BASE_COLOR` component, so this gives null, and the check
            // below rejects it.
            baseColor = itemStack.get(DataComponents.BASE_COLOR);

        } else {
            commandPlayer.displayClientMessage(Component.literal("You must hold a banner or shield in your main hand!").withStyle(ChatFormatting.RED), false);
            return 0;
        }
        if (baseColor == null) {
            commandPlayer.displayClientMessage(Component.literal("The banner color is null!").withStyle(ChatFormatting.RED), false);
            return 0;
        }

        // Check for at least two layers
        BannerPatternLayers bpl = itemStack.get(DataComponents.BANNER_PATTERNS);
        // An item with no `BANNER_PATTERNS` component gives null here and is rejected in the same
        // way as one with fewer than two layers.
        if (bpl == null || bpl.layers().size() < 2) {
            commandPlayer.displayClientMessage(Component.literal("Your banner must have 2 layers or more!").withStyle(ChatFormatting.RED), false);
            return 0;
        }

        // Check for at least three different colors (base + pattern layers)
        Set<DyeColor> uniqueColors = new HashSet<>();
        uniqueColors.add(baseColor);
        for (BannerPatternLayers.Layer layer : bpl.layers()) {
            uniqueColors.add(layer.color());
        }
        if (uniqueColors.size() < 3) {
            commandPlayer.displayClientMessage(Component.literal("Your banner must use at least three different colors!").withStyle(ChatFormatting.RED), false);
            return 0;
        }

        // Check if one of the dominant colors matches the team's color
        Map<DyeColor, Integer> counts = BannerUtils.countPixelColors(itemStack);
        ChatFormatting teamColor = commandPlayer.getTeam().getColor();

        if (!BannerUtils.isAcceptableForTeam(counts, teamColor)) {
            Set<ChatFormatting> dominants = BannerUtils.dominantChatColors(counts);
            String topNames = dominants.stream()
                    .map(ChatFormatting::getName)
                    .collect(Collectors.joining(", "));

            commandPlayer.displayClientMessage(Component.literal(
                    "Your banner's dominant colors are: " + topNames + ". One of them must match your team's color!"
            ).withStyle(ChatFormatting.RED), false);
            return 0;
        }

        // The identifier is built only from the base color and the pattern layers, so the stored
        // value depends on the design and not on the item type.
        String bannerIdentifier = BannerDebuffSystem.getBannerUniqueIdentifier(baseColor, bpl);

        // Check if this banner is already set for this team
        WorldData WDI = WorldData.get(serverLevel);
        // This check runs before the in-use check, so a player who submits their team's current
        // banner again sees this message rather than the one about another team.
        if (WDI.readTeamBanner(commandPlayer.getTeam().getName()).equals(bannerIdentifier)){
            commandPlayer.displayClientMessage(Component.literal("This is already your team's banner!").withStyle(ChatFormatting.RED), false);
            return 0;
        }
        // Check if this banner is already used by another team
        if (WDI.isTeamBannerInUse(bannerIdentifier)) {
            commandPlayer.displayClientMessage(Component.literal("This banner already belongs to another team!").withStyle(ChatFormatting.RED), false);
            return 0;
        }

        // Store the banner identifier for the team
        WDI.writeTeamBanner(commandPlayer.getTeam().getName(), bannerIdentifier);

        commandPlayer.displayClientMessage(Component.literal("Official team banner set!").withStyle(ChatFormatting.GREEN), false);
        return 1;
    }
}
