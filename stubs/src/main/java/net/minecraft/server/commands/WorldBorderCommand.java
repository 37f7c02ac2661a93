// Stand-in for Minecraft's vanilla /worldborder command (host not available here): set <size>, center <x> <z>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.border.WorldBorder;

public class WorldBorderCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only set and center are registered, with whole-number arguments; vanilla also has add,
        // get, damage and warning, and reads decimal sizes and centers.
        dispatcher.register(Commands.literal("worldborder")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("set").then(Commands.argument("size", IntegerArgumentType.integer(1)).executes(c -> {
                    int size = IntegerArgumentType.getInteger(c, "size");
                    c.getSource().getServer().overworld().getWorldBorder().setSize(size);
                    c.getSource().sendSuccess(() -> Component.literal("Set the world border to " + size + " blocks wide"), true);
                    return 1;
                })))
                .then(Commands.literal("center").then(Commands.argument("x", IntegerArgumentType.integer())
                        .then(Commands.argument("z", IntegerArgumentType.integer()).executes(c -> {
                            WorldBorder border = c.getSource().getServer().overworld().getWorldBorder();
                            border.setCenter(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "z"));
                            c.getSource().sendSuccess(() -> Component.literal("Set the center of the world border to " + border.getCenterX() + ", " + border.getCenterZ()), true);
                            return 1;
                        })))));
    }
}
