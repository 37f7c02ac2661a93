// Stand-in for Minecraft's vanilla /team command (host not available here): add, modify color, join.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class TeamCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("team")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("add")
                        .then(Commands.argument("team", StringArgumentType.word()).executes(TeamCommand::add)))
                .then(Commands.literal("modify")
                        .then(Commands.argument("team", StringArgumentType.word())
                                .then(Commands.literal("color")
                                        .then(Commands.argument("value", StringArgumentType.word()).executes(TeamCommand::color)))))
                .then(Commands.literal("join")
                        .then(Commands.argument("team", StringArgumentType.word())
                                .executes(c -> join(c, c.getSource().getPlayerOrException().getScoreboardName()))
                                .then(Commands.argument("members", StringArgumentType.word())
                                        .executes(c -> join(c, StringArgumentType.getString(c, "members")))))));
    }

    private static PlayerTeam team(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String name = StringArgumentType.getString(context, "team");
        PlayerTeam team = context.getSource().getServer().getScoreboard().getPlayerTeam(name);
        if (team == null) {
            throw new CommandSyntaxException("Unknown team '" + name + "'");
        }
        return team;
    }

    private static int add(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String name = StringArgumentType.getString(context, "team");
        Scoreboard scoreboard = context.getSource().getServer().getScoreboard();
        if (scoreboard.getPlayerTeam(name) != null) {
            throw new CommandSyntaxException("A team already exists by that name");
        }
        scoreboard.addPlayerTeam(name);
        context.getSource().sendSuccess(() -> Component.literal("Created team [" + name + "]"), true);
        return 1;
    }

    private static int color(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        PlayerTeam team = team(context);
        ChatFormatting color = ChatFormatting.getByName(StringArgumentType.getString(context, "value"));
        // This stub refuses reset because reset is not a color, while Minecraft's team color
        // argument accepts reset.
        if (color == null || !color.isColor()) {
            throw new CommandSyntaxException("Unknown color '" + StringArgumentType.getString(context, "value") + "'");
        }
        team.setColor(color);
        context.getSource().sendSuccess(() -> Component.literal("Updated the color for team [" + team.getName() + "]"), true);
        return 1;
    }

    /**
     * Here member is the raw word typed, or the runner's player name, while Minecraft's join
     * resolves selectors to many score holders and lets any entity join itself without members.
     */
    private static int join(CommandContext<CommandSourceStack> context, String member) throws CommandSyntaxException {
        PlayerTeam team = team(context);
        context.getSource().getServer().getScoreboard().addPlayerToTeam(member, team);
        context.getSource().sendSuccess(() -> Component.literal("Added " + member + " to team [" + team.getName() + "]"), true);
        return 1;
    }
}
