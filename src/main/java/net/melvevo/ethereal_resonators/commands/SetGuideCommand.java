/*
 * Stores a per-player guide setting in the overworld's WorldData through three subcommands. Each
 * one resolves the calling player and the WorldData with the shared helpers. It then writes a
 * numeric mode with writeGuide and a tracked team name with writeTeamBeingTracked, and confirms in
 * the player's chat. off writes 0 with an empty team, anyOtherTeam writes 2 with an empty team,
 * and team writes 1 with the chosen team name.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import javax.annotation.Nullable;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

public class SetGuideCommand {

    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("set_guide_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_ALL))
                .then(Commands.literal("off")
                        .executes(SetGuideCommand::executeOff))
                .then(Commands.literal("anyOtherTeam")
                        .executes(SetGuideCommand::executeClosest))
                .then(Commands.literal("team")
                        .then(Commands.argument("teamName", StringArgumentType.word())
                                .suggests(CommonSuggestionProvider::suggestTeamNames)
                                .executes(ctx -> {
                                    String teamName = StringArgumentType.getString(ctx, "teamName");
                                    return executeTeam(ctx, teamName);
                                })));
    }

    private static int executeOff(CommandContext<CommandSourceStack> context) {
        ServerPlayer serverPlayer = getPlayer(context);
        if (serverPlayer == null) return 0;

        WorldData WDI = getWorldData(serverPlayer);
        if (WDI == null) return 0;

        WDI.writeGuide(serverPlayer.getUUID(), 0);
        // Writing an empty string replaces any team name stored by an earlier team subcommand, so
        // off leaves no tracked team behind.
        WDI.writeTeamBeingTracked(serverPlayer.getUUID(), "");
        serverPlayer.displayClientMessage(Component.literal("GUIDE TURNED OFF").withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeClosest(CommandContext<CommandSourceStack> context) {
        ServerPlayer serverPlayer = getPlayer(context);
        if (serverPlayer == null) return 0;

        WorldData WDI = getWorldData(serverPlayer);
        if (WDI == null) return 0;

        WDI.writeGuide(serverPlayer.getUUID(), 2);
        // As with off, the tracked team is reset to an empty string, because this mode records no
        // specific team.
        WDI.writeTeamBeingTracked(serverPlayer.getUUID(), "");
        serverPlayer.displayClientMessage(Component.literal("GUIDE SET TO ANY TEAM").withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeTeam(CommandContext<CommandSourceStack> context, String targetTeamName) {
        ServerPlayer serverPlayer = getPlayer(context);
        if (serverPlayer == null) return 0;

        WorldData WDI = getWorldData(serverPlayer);
        if (WDI == null) return 0;

        // Both values are written before the server is looked up again, so the setting is already
        // stored if the lookup below returns 0.
        WDI.writeGuide(serverPlayer.getUUID(), 1);
        WDI.writeTeamBeingTracked(serverPlayer.getUUID(), targetTeamName);
        MinecraftServer minecraftServer = serverPlayer.level().getServer();
        if (minecraftServer == null) return 0;
        PlayerTeam team = minecraftServer.getScoreboard().getPlayerTeam(targetTeamName);

        Component teamComponent;
        // A name that is not on the scoreboard is still stored, and the message then shows it in
        // gray instead of a team colour.
        if (team != null) {
            ChatFormatting teamColor = team.getColor();
            teamComponent = Component.literal(team.getName()).withStyle(teamColor);
        } else {
            teamComponent = Component.literal(targetTeamName).withStyle(ChatFormatting.GRAY);
        }

        serverPlayer.displayClientMessage(Component.literal("GUIDE SET TO TEAM: ").withStyle(ChatFormatting.GRAY)
                .append(teamComponent), false);

        return 1;
    }

    /**
     * Shared by all three executors. It returns null only after sending the failure text itself,
     * so callers just return 0.
     */
    @Nullable
    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context) {
        try {
            return context.getSource().getPlayerOrException();
        } catch (CommandSyntaxException ignored) {
            context.getSource().sendFailure(Component.literal("This command must be executed by a player."));
            return null;
        }
    }

    /**
     * Returns null after messaging the player when the server or overworld is missing. Otherwise
     * it returns the overworld's WorldData, the same store the other commands load with
     * WorldData.get.
     */
    @Nullable
    public static WorldData getWorldData(ServerPlayer serverPlayer) {
        MinecraftServer minecraftServer = serverPlayer.level().getServer();
        if (minecraftServer == null) {
            serverPlayer.sendSystemMessage(Component.literal("Error: minecraftServer is null."));
            return null;
        }

        ServerLevel overworld = minecraftServer.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            serverPlayer.sendSystemMessage(Component.literal("Error: overworld is null."));
            return null;
        }

        return WorldData.get(overworld);
    }

}
