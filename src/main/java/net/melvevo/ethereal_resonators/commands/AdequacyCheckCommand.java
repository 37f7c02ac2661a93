/*
 * Handles /adequacy_check_ER, which any permission level may run: it resolves the calling player
 * and passes that player's level, block position and exact position to
 * EntityPositionChecker.showAdequacy, whose return value becomes the command result.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.melvevo.ethereal_resonators.entity.EntityPositionChecker;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class AdequacyCheckCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("adequacy_check_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_ALL))
                .executes(AdequacyCheckCommand::execute);
    }

    /**
     * Non-player sources such as the console or a command block make getPlayerOrException throw;
     * that case reports a failure and returns 0, so the command counts as failed.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer serverPlayer;
        try {
            serverPlayer = source.getPlayerOrException(); // Get the player
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal("This command must be executed by a player."));

            return 0;
        }

        Level level = serverPlayer.level();

        // Call the static method and return the result
        return EntityPositionChecker.showAdequacy(level, serverPlayer.blockPosition(), serverPlayer.position(), serverPlayer);
    }
}
