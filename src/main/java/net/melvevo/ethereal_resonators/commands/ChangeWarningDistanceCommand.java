/*
 * Lets a team leader change the warning distance of one of their team's entities with
 * /change_warning_distance_ER <name> <newDistance>. The sender must pass both the all-levels
 * permission test and CommonSuggestionProvider.isLeader, and the name argument offers completions
 * from CommonSuggestionProvider.suggestTeamEntities. execute looks for the first entity-stats
 * entry in the overworld's WorldData whose team and name both match the sender's, then passes that
 * whole map entry and the new distance to WorldData.changeDistToWarn.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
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

public class ChangeWarningDistanceCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("change_warning_distance_ER")
                .requires(source -> Commands.hasPermission(Commands.LEVEL_ALL).test(source) && CommonSuggestionProvider.isLeader(source))
                .then(Commands.argument("name", StringArgumentType.word())
                        .suggests(CommonSuggestionProvider::suggestTeamEntities)
                        .then(Commands.argument("newDistance", IntegerArgumentType.integer(50, 500))
                                .executes(ChangeWarningDistanceCommand::execute)));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player;
        try {
            player = source.getPlayerOrException(); // Get the player
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal("This command must be executed by a player."));

            return 0;
        }
        MinecraftServer minecraftServer = source.getServer();
        if (minecraftServer == null) {
            source.sendFailure(Component.literal("Error: server instance is null."));
            return 0;
        }
        ServerLevel serverLevel = minecraftServer.getLevel(Level.OVERWORLD);
        if (serverLevel == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }

        String name = StringArgumentType.getString(context, "name");
        int new_distance = IntegerArgumentType.getInteger(context, "newDistance");

        // Fetch the entity statistics map from WorldData
        WorldData WDI = WorldData.get(serverLevel);
        Map<UUID, WorldData.EntityStats> entityStatsMap = WDI.getAllEntityStats();

        // Gets the player team
        Team playerTeam = player.getTeam();
        // A player without a team gets result 0 and no message.
        if (playerTeam == null) return 0; // Early return for no team

        // Find the matching entity of the player's team
        for (Map.Entry<UUID, WorldData.EntityStats> entry : entityStatsMap.entrySet()) {
            WorldData.EntityStats stats = entry.getValue();
            if (!playerTeam.getName().equals(stats.team()) || !stats.name().equals(name)) continue;

            WDI.changeDistToWarn(new_distance, entry);
            player.displayClientMessage(Component.literal("Warning distance changed").withStyle(ChatFormatting.GRAY), false);
            return 1;
        }

        // If no matching entity was found
        player.displayClientMessage(Component.literal("No Ethereal Resonators found.").withStyle(ChatFormatting.GRAY), false);
        return 0;
    }
}
