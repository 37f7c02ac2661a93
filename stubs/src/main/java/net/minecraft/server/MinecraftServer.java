// Stand-in for Minecraft's MinecraftServer (host not available here).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.loot.LootModifierManager;

/**
 * A dedicated server: its levels (overworld, nether, end), players, scoreboard, game rules, loot modifiers,
 * commands, world folder, and what its console is shown.
 */
public class MinecraftServer {
    /**
     * Console messages are collected in this list instead of being logged as on a real server.
     */
    public final List<ServerPlayer.Shown> consoleShown = new ArrayList<>();
    private final Commands commands = new Commands();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final GameRules gameRules = new GameRules();
    private final LootModifierManager lootModifiers = new LootModifierManager();
    private final Path worldPath;
    private boolean tickFrozen;

    public MinecraftServer() {
        this(Path.of("world"));
    }

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        // Only these three dimensions exist, made at construction; a real server builds its levels
        // from the dimension registry, data pack dimensions included.
        levels.put(Level.OVERWORLD, overworld);
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        levels.put(Level.END, new ServerLevel(this, Level.END));
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    /** The global loot modifiers, loaded from the data when the server starts. */
    public LootModifierManager getLootModifierManager() {
        return lootModifiers;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id()).normalize();
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld, null, Commands.LEVEL_OWNERS);
    }

    /** Set by /tick freeze; a frozen server still fires its tick events but levels and entities stand still. */
    public boolean isTickFrozen() {
        return tickFrozen;
    }

    public void setTickFrozen(boolean tickFrozen) {
        this.tickFrozen = tickFrozen;
    }

    public void record(String kind, Component text) {
        consoleShown.add(new ServerPlayer.Shown(kind, text));
    }
}
