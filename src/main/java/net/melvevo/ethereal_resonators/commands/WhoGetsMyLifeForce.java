package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.melvevo.ethereal_resonators.event.PlayerEventHandler;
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

/**
 * Command "who_gets_my_life_force_ER", open to every permission level. It tells the calling player
 * which resonator receives their life force and at what rate.
 */
public class WhoGetsMyLifeForce {
    // shows which resonator receives your life force and how much
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("who_gets_my_life_force_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_ALL))
                .executes(WhoGetsMyLifeForce::execute);
    }

    /**
     * Returns 0 when there is no player, team, server or overworld. Otherwise it returns 1,
     * including when no resonator is receiving.
     */
    private static int execute(CommandContext<CommandSourceStack> commandContext) {
        // Get the player who executed the command
        ServerPlayer serverPlayer;
        CommandSourceStack source = commandContext.getSource();
        try {
            serverPlayer = source.getPlayerOrException();
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal("This command must be executed by a player."));
            return 0;
        }

        // get the team of the given player
        Team playerTeam = serverPlayer.getTeam();
        if (playerTeam == null) {
            serverPlayer.displayClientMessage(
                    Component.literal("You cant give any resonator your life force because you don't have a team.")
                            .withStyle(ChatFormatting.RED), false
            );
            return 0;
        }

        // Get the server from the player
        MinecraftServer minecraftServer = serverPlayer.level().getServer();

        // Check if the server was found
        if (minecraftServer == null) {
            // Handle the case where the server was not found
            serverPlayer.sendSystemMessage(Component.literal("Error: minecraftServer is null."));
            return 0;
        }

        // Get the overworld level from the server
        ServerLevel overworldLevel = minecraftServer.getLevel(Level.OVERWORLD);

        // Check if the overworldLevel was found
        if (overworldLevel == null) {
            // Handle the case where the overworldLevel was not found
            serverPlayer.displayClientMessage(
                    Component.literal("Your life force is not going to any resonator.")
                            .withStyle(ChatFormatting.GRAY), false
            );
            return 0;
        }

        // Get the WorldData instance
        WorldData WDI = WorldData.get(overworldLevel);
        // A null result means no resonator is linked to this player, which leads to the "not
        // going" reply.
        UUID resonatorUUID = WDI.readWhoGivesHealthToWho(serverPlayer.getUUID());
        if(resonatorUUID != null) {
            // A linked resonator without an entry in getAllEntityStats also falls through to the
            // "not going" reply.
            WorldData.EntityStats stats = WDI.getAllEntityStats().get(resonatorUUID);
            if(stats != null) {
                // calculate the real heartsPerMinute
                float heartsPerMinute = 1.0f;
                // distance
                float distanceMult = 1.0f;
                float distToFriend = PlayerEventHandler.calculateDistanceToResonator(serverPlayer, stats, WDI);
                distanceMult = distanceMultiplier(distToFriend);
                heartsPerMinute *= distanceMult;
                // health
                float resonatorHealth = 1.0f;
                heartsPerMinute *= resonatorHealth;
                // team multipliers
                float teamMultiplier = WDI.readTeamMultipliers(playerTeam.getName());
                heartsPerMinute *= teamMultiplier;

                StringBuilder multiplierText = new StringBuilder();
                boolean hasMultipliers = false;

                // A factor within 0.001 of 1 counts as neutral and is left out of the breakdown.
                if (Math.abs(teamMultiplier - 1.0f) > 0.001f) {
                    multiplierText.append(String.format("%.2f (team)", teamMultiplier));
                    hasMultipliers = true;
                }

                if (Math.abs(distanceMult - 1.0f) > 0.001f) {
                    if (hasMultipliers) multiplierText.append(" * ");
                    multiplierText.append(String.format("%.2f (distance)", distanceMult));
                    hasMultipliers = true;
                }

                if (Math.abs(resonatorHealth - 1.0f) > 0.001f) {
                    if (hasMultipliers) multiplierText.append(" * ");
                    multiplierText.append(String.format("%.2f (health)", resonatorHealth));
                    hasMultipliers = true;
                }

                // Example: team multiplier 2 and distance 750 give "Giving <name> 1.00 ❤/min: 2.00
                // (team) * 0.50 (distance)".
                String baseMessage = String.format("Giving %s %.2f ❤/min", stats.name(), heartsPerMinute);
                if (hasMultipliers) {
                    baseMessage += ": " + multiplierText;
                }

                Component message = Component.literal(baseMessage)
                        .withStyle(ChatFormatting.GREEN);
                // A rate of 0 or less, from distance ≥ 1000 or a team multiplier ≤ 0, falls
                // through to the "not going" reply.
                if(heartsPerMinute > 0) {
                    // show message
                    serverPlayer.displayClientMessage(
                            message, false
                    );
                    return 1;
                }
            }
        }
        // this is only reached, if there is no resonator that gets the player's life force
        String baseMessage = "Your life force is not going to any resonator.";

        Component message = Component.literal(baseMessage)
                .withStyle(ChatFormatting.GRAY);

        // show message
        serverPlayer.displayClientMessage(
                message, false
        );
        return 1;
    }

    /**
     * The distance factor of the life force rate, shared with the life force that
     * PlayerEventHandler gives. No reduction up to a distance of 500. Beyond that the factor drops
     * by 0.002 per unit and is clamped at 0 from 1000 onwards. Example: distance 750 gives 1 − 250
     * × 0.002 = 0.5.
     */
    public static float distanceMultiplier(float distToFriend) {
        return (float)Math.max(0, 1.0 - (Math.max(0, distToFriend - 500) * 0.02 * 0.1));
    }

    /**
     * Returns an empty string for 0 and whole seconds below 60. From 60 upward it returns minutes
     * with one decimal, e.g. 90 gives "1.5". Negative input takes the seconds branch.
     */
    private static String getExplorationTimeString(int explorationSeconds) {
        if(explorationSeconds == 0) {
            return "";
        } else if (explorationSeconds < 60) {
            return String.format("You have %d exploration seconds", explorationSeconds);
        } else {
            return String.format("You have %.1f exploration minutes", explorationSeconds / 60.0f);
        }
    }

}
