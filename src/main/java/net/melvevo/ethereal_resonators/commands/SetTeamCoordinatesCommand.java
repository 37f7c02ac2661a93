/*
 * Defines a gamemaster-level command that takes a team name and integer X and Z values and stores
 * them as that team's coordinates in the overworld's `WorldData`. The name is stored exactly as
 * typed, and `execute` does not look it up on the scoreboard.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;

public class SetTeamCoordinatesCommand {

    /**
     * The arguments are nested, so the command runs only when all three are given, in the order
     * team name, X, Z. Team-name suggestions come from `CommonSuggestionProvider`.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("set_team_coordinates_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("teamName", StringArgumentType.word())
                        .suggests(CommonSuggestionProvider::suggestNonSpectatorTeams)
                        .then(Commands.argument("X", IntegerArgumentType.integer())
                                .then(Commands.argument("Z", IntegerArgumentType.integer())
                                        .executes(SetTeamCoordinatesCommand::execute)
                                )
                        )
                );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // `StringArgumentType.word()` accepts only a single unquoted word, so a team name
        // containing spaces cannot be entered here.
        String teamName = StringArgumentType.getString(context, "teamName");
        int x = IntegerArgumentType.getInteger(context, "X");
        int z = IntegerArgumentType.getInteger(context, "Z");

        MinecraftServer minecraftServer = source.getServer();
        if (minecraftServer == null) {
            source.sendFailure(Component.literal("Error: server instance is null."));
            return 0;
        }
        // Coordinates are always stored in the overworld's data, even when the command is run from
        // another dimension.
        ServerLevel overworld = minecraftServer.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            source.sendFailure(Component.literal("Overworld null?."));
            return 0;
        }

        WorldData WDI = WorldData.get(overworld);

        // `Vec2` holds floats, with X in the first component and Z in the second. Integers larger
        // than 16,777,216 in magnitude are rounded to a nearby float.
        WDI.writeTeamCoordinates(teamName, new Vec2(x,z));

        Component message = Component.literal("Coordinates saved for team " + teamName).withStyle(ChatFormatting.GREEN);
        // Passing true also broadcasts the success message to other operators and to the server
        // log.
        source.sendSuccess(() -> message, true);
        return 1;
    }
}
