/*
 * Starts a match with /begin_match_ER, which needs gamemaster permission. execute first only
 * checks: there must be at least one scoreboard team, a world border no wider than 1,000,000,
 * every non-spectator team's stored coordinates inside the border, and at least one team member
 * not yet marked alive. Only then does it reset kit claims, equip those players and teleport them
 * above their team's surface through findSurface and teleportPlayerAboveSurface, set time and game
 * rules, write match timing into WorldData and log a matchData event. All team and player state is
 * read from and written to the overworld's WorldData, and only players currently in the overworld
 * are counted or moved.
 */
package net.melvevo.ethereal_resonators.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.melvevo.ethereal_resonators.MatchLogger;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

public class BeginMatchCommand {

    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("begin_match_ER")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(BeginMatchCommand::execute);
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        MinecraftServer minecraftServer = source.getServer();
        if (minecraftServer == null) {
            source.sendFailure(Component.literal("Error: server instance is null."));
            return 0;
        }
        ServerLevel overworldLevel = minecraftServer.getLevel(Level.OVERWORLD);
        if (overworldLevel == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return 0;
        }
        WorldData WDI = WorldData.get(overworldLevel);

        // Verifications
        Scoreboard scoreboard = overworldLevel.getScoreboard();
        Collection<PlayerTeam> teams = scoreboard.getPlayerTeams();
        // Checks if team list is empty
        if (teams.isEmpty()) {
            source.sendFailure(Component.literal("No teams found on the server.").withStyle(ChatFormatting.RED));
            return 0; // No teams found, no players to teleport
        }
        WorldBorder worldBorder = overworldLevel.getWorldBorder();
        // getSize is the border's full width; anything above 1,000,000 blocks stops the command
        // before any state changes.
        if (worldBorder.getSize() > 1000000) {
            source.sendFailure(Component.literal("World border size too big.").withStyle(ChatFormatting.RED));
            return 0;
        }
        // Check if all non-spectator team positions are inside the border
        int teleportedPlayers = 0;
        for (PlayerTeam team : teams) {
            if (WDI.readIsTeamASpectator(team.getName())) continue; // Skip spectator teams
            Vec2 teamCoordinates = WDI.readTeamCoordinates(team.getName());
            // Coordinates are truncated to ints and tested at Y 64, which does not affect the
            // border test since it depends only on X and Z; a team with no stored coordinates
            // passes this check.
            if (teamCoordinates != null && !worldBorder.isWithinBounds(new BlockPos((int) teamCoordinates.x, 64, (int) teamCoordinates.y))) {
                source.sendFailure(Component.literal("Team '" + team.getName() + "' coordinates (" + (int)teamCoordinates.x + ", " + (int)teamCoordinates.y + ") are outside the world border.").withStyle(ChatFormatting.RED));
                return 0;
            }

            // Gets player count to tp
            for (ServerPlayer serverPlayer : overworldLevel.players()) {
                if (serverPlayer.getTeam() != null && serverPlayer.getTeam().getName().equals(team.getName())) {
                    if (WDI.readIsAlive(serverPlayer.getUUID())) continue ;
                    teleportedPlayers++;
                }
            }
        }
        if (teleportedPlayers == 0) {
            source.sendFailure(Component.literal("No players to teleport found.").withStyle(ChatFormatting.RED));
            return 0;

        }


        // Now, actually do the thing
        teleportedPlayers = 0;
        // Resetting
        WDI.resetAllKitClaims();
        // The matchKit gamerule is a number truncated to an index into GetKitItemsCommand's kit
        // list; with three kits, 2.0 selects the third name while 3.0 fails here before anything
        // is given.
        int kitIdx = (int) WDI.readModGamerule("matchKit");
        List<String> kitNames = GetKitItemsCommand.getKitNames();
        if (kitIdx >= kitNames.size()) {
            source.sendFailure(Component.literal("Match kit has issues. Change it.").withStyle(ChatFormatting.RED));
            return 0;
        }
        String kitName = kitNames.get(kitIdx);

        for (PlayerTeam team : teams) {
            if (WDI.readIsTeamASpectator(team.getName())) continue;
            Vec2 teamCoordinates = WDI.readTeamCoordinates(team.getName());

            // Computed once per team, so every member of the team lands on the same column.
            BlockPos surfacePos = findSurface(overworldLevel, teamCoordinates.x, teamCoordinates.y);

            boolean etherealResonatorGiven = false; // one per team
            // One seed per team, shared by every member's givePVPItems call in this loop.
            long seed = System.currentTimeMillis();
            for (ServerPlayer serverPlayer : overworldLevel.players()) {
                if (serverPlayer.getTeam() != null && serverPlayer.getTeam().getName().equals(team.getName())) {
                    // Players already marked alive keep their inventory, state and position; every
                    // other member of the team is reset, revived and moved.
                    if (WDI.readIsAlive(serverPlayer.getUUID())) continue ;
                    // gives kit
                    if (!Objects.equals(kitName, "")) {
                        serverPlayer.getInventory().clearContent(); // Clears inventory
                        GetKitItemsCommand.givePVPItems(serverPlayer, overworldLevel, kitName, seed);
                        WDI.markPlayerKitClaimed(serverPlayer.getUUID());
                    }

                    serverPlayer.setExperienceLevels(0);
                    serverPlayer.setExperiencePoints(0);

                    WDI.writeIsAlive(serverPlayer.getUUID(), true);
                    serverPlayer.setGameMode(GameType.SURVIVAL);
                    // Players arrive one block above the spot findSurface chose, which is itself
                    // 80 blocks above the found block, with 16 seconds of slow falling.
                    teleportPlayerAboveSurface(serverPlayer, surfacePos, 16);
                    // Only the first leader met in this team's loop gets the resonator; isLeader
                    // is given the player's name string, not the UUID.
                    if (!etherealResonatorGiven && WDI.isLeader(team.getName(), serverPlayer.getName().getString())) {
                        etherealResonatorGiven = true;
                        serverPlayer.getInventory().add(new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get()));
                    }

                    // 20 * 60 = 1200 exploration seconds for each teleported player.
                    WDI.writeExplorationSecondsMap(serverPlayer.getUUID(), 20 * 60);
                    teleportedPlayers++;
                }
            }
        }

        // Set time to 0
        overworldLevel.setDayTime(0);

        GameRules rules = overworldLevel.getGameRules();

        // Always running time enabler
        rules.set (GameRules.ADVANCE_TIME, true, minecraftServer);

        // Locator bar disabler
        rules.set(GameRules.LOCATOR_BAR, false, minecraftServer);

        // Enabler of random tick speed
        Integer tickSpeedRule = rules.get (GameRules.RANDOM_TICK_SPEED);
        // A random tick speed of 0 is raised to 3; any other value set earlier is left unchanged.
        if (tickSpeedRule == 0) {
            rules.set (GameRules.RANDOM_TICK_SPEED, 3, minecraftServer);
        }

        Component teleportedMessage = Component.literal(String.format("%d players were teleported!", teleportedPlayers)).withStyle(ChatFormatting.GREEN);
        // Passing true also broadcasts the success line to other operators, not only to the
        // sender.
        source.sendSuccess(() -> teleportedMessage, true);

        // Sends message to all players
        Component startMessage = Component.literal("STARTING GAME").withStyle(ChatFormatting.GREEN);
        // Unlike the teleport loops, this message goes to every online player in any dimension.
        for (ServerPlayer player : minecraftServer.getPlayerList().getPlayers()) player.sendSystemMessage(startMessage);

        // Add start time for warning
        long now = System.currentTimeMillis();
        WDI.writeMatchStartTime(now);
        // matchDuration is treated as minutes and converted to milliseconds, so a value of 30
        // gives now + 1,800,000.
        WDI.writeTimeVariable("matchEnd", now + (long)(1000 * 60 * WDI.readModGamerule("matchDuration"))); // Sets it to match end

        // Sets variables to normal positions
        WDI.writeLastTimeRemainingWarning(22222222222L);
        WDI.writeLastGraceTimeWarning(22222222222L);
        WDI.writeLastPauseTimeWarning(22222222222L);
        // Can't get kit commands disable
        if (WDI.readModGamerule("canPlayersGetKits") == 1 || WDI.readModGamerule("canPlayersGetKits") == 2) WDI.changeModGamerule("canPlayersGetKits", 0f);

        WDI.resetHasTeamBeenAnnouncedDead();

        // Match Logging starting!
        // Creates the initial match data object
        JsonObject data = new JsonObject();

        // Add all the match variables
        data.addProperty("borderSize", worldBorder.getSize());
        data.addProperty("matchDuration", WDI.readModGamerule("matchDuration"));
        data.addProperty("gracePeriod", WDI.readModGamerule("gracePeriod"));

        // Adds teams to array
        JsonArray teamsArray = new JsonArray();
        // The log includes every scoreboard team, spectator teams too, unlike the two loops above.
        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            JsonObject teamData = new JsonObject();
            teamData.addProperty("name", team.getName());
            teamData.addProperty("displayName", team.getDisplayName().getString());
            teamData.addProperty("color", team.getColor().getName());
            Vec2 teamCoordinates = WDI.readTeamCoordinates(team.getName());
            teamData.addProperty("x", teamCoordinates.x);
            teamData.addProperty("z", teamCoordinates.y);
            teamsArray.add(teamData);
        }

        data.add("teams", teamsArray);

        // Records match start
        MatchLogger.recordEvent("matchData", data, overworldLevel);

        // Hides all names after match start
        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            // Applied to every team, so players on other teams no longer see a member's name tag.
            team.setNameTagVisibility(Team.Visibility.HIDE_FOR_OTHER_TEAMS);
        }

        return 1;
    }

    /**
     * Scans down from 100 below the build limit. It returns the spot 80 blocks above the first
     * block that is neither air nor barrier, provided that spot and the block above it are both
     * air. If no column qualifies, it falls back to Y 270.
     */
    public static BlockPos findSurface(Level overworldLevel, float ax, float az) {
        // The casts truncate toward zero, so -10.7 becomes -10, not -11.
        int x = (int)ax, z = (int)az;
        // Start search from a high point
        BlockPos.MutableBlockPos blockPos = new BlockPos.MutableBlockPos(x, overworldLevel.getMaxY() - 100, z);

        // Iterate downwards to find the first solid block
        while (blockPos.getY() > overworldLevel.getMinY()) {
            // The step down comes before the test, so the first Y examined is getMaxY() - 101 and
            // the last is getMinY().
            blockPos.move(0, -1, 0);
            if (!overworldLevel.isEmptyBlock(blockPos) && overworldLevel.getBlockState(blockPos).getBlock() != Blocks.BARRIER) {
                // A solid hit whose spot 80 above, or the block over that, is not air is passed
                // over and the scan keeps descending; a block at Y 63 returns Y 143 only if Y 143
                // and 144 are both air.
                BlockPos above = blockPos.above(80); // Position above the surface for safety
                if (overworldLevel.isEmptyBlock(above) && overworldLevel.isEmptyBlock(above.above())) {
                    return above;
                }
            }
        }

        // Fallback: Place player at a default height if no surface is found
        return new BlockPos.MutableBlockPos(x,270, z);
    }

    /**
     * The effect is applied before the teleport and lasts seconds times 20 ticks (16 gives 320) at
     * amplifier 0, with the ambient and particle flags off. The player is centred on the block in
     * X and Z and placed one block above the given position, so a findSurface result of Y 143 puts
     * them at Y 144.
     */
    public static void teleportPlayerAboveSurface(ServerPlayer player, BlockPos surfacePos, int secondsOfSlowFalling) {
        // Apply slow falling effect
        MobEffectInstance slowFalling = new MobEffectInstance(MobEffects.SLOW_FALLING, secondsOfSlowFalling * 20, 0, false, false);
        player.addEffect(slowFalling);

        // Teleport player
        double teleportX = surfacePos.getX() + 0.5; // Center on the block
        double teleportY = surfacePos.getY() + 1; // Place above the surface
        double teleportZ = surfacePos.getZ() + 0.5; // Center on the block
        player.teleportTo(teleportX, teleportY, teleportZ);
    }
}
