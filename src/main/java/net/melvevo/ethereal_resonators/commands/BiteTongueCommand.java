/*
 * Lets a player end their own life with /bite_tongue_ER, open to every permission level. Only
 * players that the overworld's WorldData marks alive can use it; console and other non-player
 * sources, and players recorded as dead, get a failure and result 0.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class BiteTongueCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("bite_tongue_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_ALL))
                .executes(BiteTongueCommand::execute);
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer serverPlayer;
        try {
            serverPlayer = source.getPlayerOrException(); // Get the player
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal("This command must be executed by a player."));

            return 0;
        }

        ServerLevel overworldLevel = context.getSource().getServer().getLevel(Level.OVERWORLD);
        // A missing overworld returns 0 without any message to the sender.
        if (overworldLevel == null) return 0;

        WorldData WDI = WorldData.get(overworldLevel);

        // Stops command if player is dead
        UUID serverPlayerUUID = serverPlayer.getUUID();
        if (!WDI.readIsAlive(serverPlayerUUID)) {
            source.sendFailure(Component.literal("Bro, you are already dead..."));
            return 0;
        }

        // The kill runs through the game's normal death handling in the sender's level; this
        // command itself does not change the alive flag in WorldData.
        serverPlayer.kill(source.getLevel());

        return 1;
    }
}
