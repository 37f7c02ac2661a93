/*
 * Lets a team leader send one formatted message that reaches the online members of their own team,
 * a named target team and every team that WorldData marks as a spectator team. register builds the
 * command tree and allows it only for sources that isLeader accepts. execute checks the sender,
 * server, overworld and both teams, then builds a single chat component. It hands that component
 * to sendMessageToTeam for each side that is not a spectator team, and to
 * sendMessageToSpectatorTeams for all spectator teams. Team membership and spectator flags are
 * read fresh from the scoreboard and WorldData on each call.
 */
package net.melvevo.ethereal_resonators.commands;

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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

public class DiplomaticChatCommand {

    /**
     * The leader test sits in requires, so non-leaders are refused before execute runs. A change
     * of leadership reaches a player's client tree only when commands are resent, which is what
     * resyncCommands does.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("diplomatic_chat_ER")
                .requires(source -> Commands.hasPermission(Commands.LEVEL_ALL).test(source)
                        && CommonSuggestionProvider.isLeader(source))
                .then(Commands.argument("targetTeam", StringArgumentType.word())
                        .suggests(CommonSuggestionProvider::suggestNonSpectatorTeams)
                        .then(Commands.argument("message", StringArgumentType.greedyString())
                                .executes(DiplomaticChatCommand::execute)
                        )
                );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        // The pattern binding both rejects non-player sources, such as the console, and gives the
        // ServerPlayer used below.
        if (!(source.getEntity() instanceof ServerPlayer sender)) {
            source.sendFailure(Component.literal("Only players can use this command."));
            return 0;
        }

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

        Scoreboard scoreboard = overworldLevel.getScoreboard();

        // Team of the sender
        Team senderTeam = scoreboard.getPlayersTeam(sender.getScoreboardName());
        if (senderTeam == null) {
            source.sendFailure(Component.literal("You are not in a team.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // Get target team name
        String targetTeamName = StringArgumentType.getString(context, "targetTeam");
        Team targetTeam = scoreboard.getPlayerTeam(targetTeamName);

        if (targetTeam == null) {
            source.sendFailure(Component.literal("That team does not exist.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // A reference comparison works here because both teams were looked up on the same
        // scoreboard.
        if (targetTeam == senderTeam) {
            source.sendFailure(Component.literal("You cannot message your own team.").withStyle(ChatFormatting.RED));
            return 0;
        }
        WorldData WDI = WorldData.get(overworldLevel);

        String messageText = StringArgumentType.getString(context, "message");

        // Prepare formatted segments
        Component formattedSenderName = Component.literal(sender.getName().getString()).withStyle(senderTeam.getColor());
        Component formattedSenderTeam = Component.literal(senderTeam.getName()).withStyle(senderTeam.getColor());
        Component formattedTargetTeam = Component.literal(targetTeam.getName()).withStyle(targetTeam.getColor());

        // Build: [Diplo] PlayerName (SenderTeam → TargetTeam): message
        Component message = Component.literal("")
                .append(Component.literal("[Diplo] ").withStyle(ChatFormatting.GOLD))
                .append(formattedSenderName)
                .append(Component.literal(" ("))
                .append(formattedSenderTeam)
                .append(Component.literal(" → "))
                .append(formattedTargetTeam)
                .append(Component.literal("): "))
                .append(Component.literal(messageText).withStyle(ChatFormatting.WHITE));
        // Send message only if teams aren't spectators
        if (!WDI.readIsTeamASpectator(senderTeam.getName())) {
            // Spectator teams are skipped here because sendMessageToSpectatorTeams already
            // delivers to every one of them. Without this check, a spectator sender or target team
            // would get the message twice.
            sendMessageToTeam(overworldLevel, senderTeam, message);
        }
        if (!WDI.readIsTeamASpectator(targetTeamName)) {
            sendMessageToTeam(overworldLevel, targetTeam, message);
        }
        //Send message to spectators
        sendMessageToSpectatorTeams(overworldLevel, message);
        // Returns 1 on success even if no member of either team is online.
        return 1;
    }

    private static void sendMessageToTeam(ServerLevel overworldLevel, Team team, Component message) {
        MinecraftServer server = overworldLevel.getServer();
        // getPlayers yields scoreboard entry names. Names of offline players, or entries that are
        // not players, give null from getPlayerByName and are skipped.
        for (String playerName : team.getPlayers()) {
            ServerPlayer player = server.getPlayerList().getPlayerByName(playerName);
            if (player != null) {
                player.sendSystemMessage(message);
            }
        }
    }

    private static void sendMessageToSpectatorTeams(ServerLevel overworldLevel, Component message) {
        MinecraftServer server = overworldLevel.getServer();
        WorldData WDI = WorldData.get(overworldLevel);
        Scoreboard serverScoreboard = overworldLevel.getScoreboard();
        // Every scoreboard team is tested, so a sender or target team flagged as spectator still
        // receives the message once, through this loop.
        for (PlayerTeam team : serverScoreboard.getPlayerTeams()) {
            if (!WDI.readIsTeamASpectator(team.getName())) {
                continue;
            }
            for (String playerName : team.getPlayers()) {
                ServerPlayer player = server.getPlayerList().getPlayerByName(playerName);
                if (player != null) {
                    player.sendSystemMessage(message);
                }
            }
        }
    }}
