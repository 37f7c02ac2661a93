// Stand-in for Minecraft's MinecraftServer (host not available here).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A dedicated server: its levels, commands, and what its console is shown. */
public class MinecraftServer {
    public final List<ServerPlayer.Shown> consoleShown = new ArrayList<>();
    private final Commands commands = new Commands();
    private final ServerLevel overworld = new ServerLevel(this);

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld, null, Commands.LEVEL_OWNERS);
    }

    public void record(String kind, Component text) {
        consoleShown.add(new ServerPlayer.Shown(kind, text));
    }
}
