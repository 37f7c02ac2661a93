// Stand-in for Minecraft's vanilla /teammsg command (host not available here).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;

/** Sends "-> [team] <sender> message" to every online member of the sender's team. */
public class TeamMsgCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("teammsg")
                .then(Commands.argument("message", StringArgumentType.greedyString()).executes(context -> {
                    // Only a player can send here; vanilla takes any entity that is on a team.
                    ServerPlayer sender = context.getSource().getPlayerOrException();
                    PlayerTeam team = sender.getTeam();
                    if (team == null) {
                        throw new CommandSyntaxException("You must be on a team to message your team");
                    }
                    Component line = Component.literal("[" + team.getName() + "] <" + sender.getScoreboardName() + "> "
                            + StringArgumentType.getString(context, "message"));
                    for (ServerPlayer member : context.getSource().getServer().getPlayerList().getPlayers()) {
                        if (member.getTeam() == team) {
                            // Each member, the sender included, gets a plain system line; vanilla
                            // sends signed team chat.
                            member.sendSystemMessage(line);
                        }
                    }
                    return 1;
                })));
    }
}
