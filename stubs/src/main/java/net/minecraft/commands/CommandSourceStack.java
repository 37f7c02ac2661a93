// Stand-in for Minecraft's CommandSourceStack (host not available here).
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: a player, or the server console when entity is null. */
public class CommandSourceStack {
    /**
     * The command source never changes after construction. Messages are recorded on the player, or
     * on the server when there is none. sendSuccess here ignores broadcastToOps, which Minecraft
     * uses to tell other operators.
     */
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        show("chat", message.get());
    }

    public void sendFailure(Component message) {
        show("failure", Component.literal("").append(message).withStyle(ChatFormatting.RED));
    }

    public void sendSystemMessage(Component message) {
        show("chat", message);
    }

    private void show(String kind, Component message) {
        if (entity instanceof ServerPlayer player) {
            player.record(kind, message);
        } else {
            server.record(kind, message);
        }
    }
}
