/*
 * Lets a player who passes the leader check rename tracked entities that belong to their own
 * scoreboard team. Brigadier parses two single-word arguments and hands them to execute. execute
 * loads the overworld's WorldData and rejects a new name that isUniqueName refuses. It then scans
 * every stored EntityStats entry and calls changeName on each one whose team and name both match.
 * It returns 1 after a rename or a no-op, and 0 on any failure.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.UUID;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;

public class RenameCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("rename_ER")
                .requires(source -> Commands.hasPermission(Commands.LEVEL_ALL).test(source)
                                    && CommonSuggestionProvider.isLeader(source))
                .then(Commands.argument("originalName", StringArgumentType.word())
                        .suggests(CommonSuggestionProvider::suggestTeamEntities)
                        .then(Commands.argument("newName", StringArgumentType.word())
                                .executes(RenameCommand::execute)
                        )
                );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player;
        try {
            // Console and command-block sources have no player, and the team lookup below needs
            // one, so they are turned away here with 0.
            player = source.getPlayerOrException();
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal("This command must be executed by a player."));
            return 0;
        }
        String original_name = StringArgumentType.getString(context, "originalName");
        String new_name = StringArgumentType.getString(context, "newName");

        // Identical names return before any world data is read. Renaming Scout to Scout reports no
        // change and returns 1, even if no entity is called Scout.
        if (original_name.equals(new_name)) {
            player.displayClientMessage(Component.literal("No name change").withStyle(ChatFormatting.GREEN), false);
            return 1;
        }

        MinecraftServer minecraftServer = source.getServer();
        if (minecraftServer == null) {
            source.sendFailure(Component.literal("Error: server instance is null."));
            return 0;
        }

        // Entity stats are always read from the overworld's data, whichever dimension the player
        // is in.
        ServerLevel serverLevel = minecraftServer.getLevel(Level.OVERWORLD);
        if (serverLevel == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }

        WorldData WDI = WorldData.get(serverLevel);
        Map<UUID, WorldData.EntityStats> entityStatsMap = WDI.getAllEntityStats();

        boolean success = false;
        Team playerTeam = player.getTeam();
        // A player with no team cannot match any entry, so this returns 0 without sending any
        // message.
        if (playerTeam == null) {
            return 0;
        }

        // Uniqueness is checked once, before the scan, against the data as it stands before any
        // rename.
        if (!WDI.isUniqueName(new_name)) {
            player.displayClientMessage(Component.literal("The name given is not unique").withStyle(ChatFormatting.RED), false);
            return 0;
        }

        // The loop does not stop at the first hit. Every entry on the player's team named
        // originalName is passed to changeName, and each match prints RENAMING.
        for (Map.Entry<UUID, WorldData.EntityStats> entry : entityStatsMap.entrySet()) {
            WorldData.EntityStats stats = entry.getValue();
            if (playerTeam.getName().equals(stats.team()) && stats.name().equals(original_name)) {
                player.displayClientMessage(Component.literal("RENAMING").withStyle(ChatFormatting.GREEN), false);
                WDI.changeName(new_name, entry);
                success = true;
            }
        }

        // success stays false when no entry matched both the team and the original name, and the
        // command then fails with 0.
        if (!success) {
            player.displayClientMessage(Component.literal("No match.").withStyle(ChatFormatting.GRAY), false);
            return 0;
        }

        return 1;
    }
}
