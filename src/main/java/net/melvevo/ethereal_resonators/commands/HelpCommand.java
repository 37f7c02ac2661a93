/*
 * Provides help_ER, which prints one of four fixed lists of command or gamerule descriptions into
 * the calling player's own chat. The bare command and the user literal show the user list; leader,
 * admin and mod_gamerules each select their own list. Every branch funnels into execute with a
 * category string. execute rejects non-player sources, picks the list with a switch, sorts it, and
 * sends a gold bold header followed by one line per entry in alternating colours.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class HelpCommand {

    /**
     * No literal adds a requirement beyond LEVEL_ALL, so any player can read the leader and admin
     * lists. Access to each listed command is decided by that command's own requirements.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("help_ER")
            .requires(Commands.hasPermission(Commands.LEVEL_ALL))
            .executes(HelpCommand::executeDefault)
            .then(Commands.literal("user")
                .executes(HelpCommand::executeUser)
            )
            .then(Commands.literal("leader")
                .executes(HelpCommand::executeLeader)
            )
            .then(Commands.literal("admin")
                .executes(HelpCommand::executeAdmin)
            )
            .then(Commands.literal("mod_gamerules")
                .executes(HelpCommand::executeGamerules)
            );
    }

    /**
     * The bare command falls back to the user list.
     */
    private static int executeDefault(CommandContext<CommandSourceStack> context) {
        return executeUser(context);
    }

    private static int executeUser(CommandContext<CommandSourceStack> context) {
        return execute(context, "user");
    }

    private static int executeLeader(CommandContext<CommandSourceStack> context) {
        return execute(context, "leader");
    }

    private static int executeAdmin(CommandContext<CommandSourceStack> context) {
        return execute(context, "admin");
    }

    private static int executeGamerules(CommandContext<CommandSourceStack> context) {
        return execute(context, "mod_gamerules");
    }

    /**
     * category is always one of the four literals passed by the wrappers above. It is lower-cased
     * for matching and upper-cased for the header, so mod_gamerules produces "=== MOD_GAMERULES
     * COMMANDS ===".
     */
    private static int execute(CommandContext<CommandSourceStack> context, String category) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player;
                try {
            // Output goes through displayClientMessage on the player rather than source feedback,
            // so a console or command block source is refused here with 0.
            player = source.getPlayerOrException();
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal("This command must be executed by a player."));
            return 0;
        }

        List<String> commands;
        // Each case builds a fresh Arrays.asList on every call, so the in-place sort below never
        // reorders anything shared between invocations.
        switch (category.toLowerCase()) {
            case "user":
                commands = Arrays.asList(
                    "adequacy_check_ER : shows you the result of many tests of adequacy so you know if the position is well suited for a resonator",
                    "set_guide_ER team A: guides you to where the most significant enemy entity of a chosen team is",
                    "manifest_at_ER A : spawns/teleports you at resonator A at the expense of some hearts",
                    "bite_tongue_ER : same as /kill but you don't need OP and only works on you",
                    "status_ER : shows you the stats of all the resonators belonging to your team (Name, position, closest enemy distance and hearts)",
                    "who_gets_my_life_force_ER : shows the resonator your life force is going to, how many hearts per minute you are giving it and how long you can go on expeditions for",
                    "get_kit_items_ER A : gives you the items from kit A to use during practice",
                    "find_out_player_team_ER A : tells you to which team player A belongs",
                    ". : Shortcut for the teammsg command"
                );
                break;
            case "leader":
                commands = Arrays.asList(
                    "change_warning_distance_ER A B : changes the distance resonator A will warn you of enemies to B meters",
                    "set_team_banner_ER: sets your team's banner to whatever banner or shield you have in your hand",
                    "rename_ER A B : renames resonator named A to resonator named B",
                    "transfer_ER A B C : takes C hearts from resonator A and gives them to resonator B, but some health is lost along the way",
                    "dont_bother_ER: determines which teams don't get debuffs from your team",
                    "diplomatic_chat_ER A B : sends message B to team the whole of team A, while also letting your team see it"
                );
                break;
            case "admin":
                commands = Arrays.asList(
                    "begin_match_ER: begins the match",
                    "end_match_ER: ends the match",
                    "create_cage_ER A B : creates a pvp practice cage between coordinates A and B",
                    "mod_gamerules_ER A B : sets the value of mod gamerule A to B",
                    "set_team_coordinates_ER A B : sets the starting coordinates of team A to B",
                    "set_pause_ER : schedules and stops pauses",
                    "set_leader_ER : controls who can run leader commands for their team",
                    "spread_teams_ER A B C D : spreads the starting coordinates A blocks away from the coordinate (B,C) with D degrees of offset",
                    "set_spectator_teams: determines which teams are spectators",
                    "team_multiplier_consultation_ER : shows you the current balancing multiplier each team has"
                );
                break;
            case "mod_gamerules":
                commands = Arrays.asList(
                    "respawnCooldown: The base amount of seconds players have to wait before respawning",
                    "matchDuration: After how many minutes the match will end automatically",
                    "gracePeriod: After how many minutes the grace period ends",
                    "recordMatch: If the match is recorded for later top-down review or not",
                    "matchKit: The kit everyone playing the match will get",
                    "graceRange: Determines the radius of a team's safe area during the grace period",
                    "canPlayersGetKits: If players can use the /get_kit_command_ER",
                    "punishCombatLoggersWithin: How many seconds after being hit by an enemy should a player be punished for logging out",
                    "heartsPerMinutePerTeam: How many hearts each team should be producing per minute",
                    "graceRange: How close to a team's spawning coordinate can another team's get if far from their own",
                    "doDeadTeamsSpectate: If when teams become spectators as soon as they are announced dead"
                );
                break;
            default:
                player.displayClientMessage(
                    Component.literal("Invalid category. Use: user, leader, admin or gamerules").withStyle(ChatFormatting.RED),
                    false
                );
                return 0;
        }

        // Sorting a fixed-size Arrays.asList in place is allowed because sorting only sets
        // elements. String.compareTo orders by UTF-16 code unit, so the "." teammsg shortcut (code
        // 46) sorts ahead of the lowercase user entries. The printed order therefore differs from
        // the order written above.
        commands.sort(String::compareTo);

        player.displayClientMessage(Component.literal("=== " + category.toUpperCase() + " COMMANDS ===").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),false);
        // Even indices get AQUA and odd indices get BLUE, so adjacent lines alternate: index 0
        // AQUA, index 1 BLUE, index 2 AQUA.
        for (int i = 0; i < commands.size(); i++) {
            ChatFormatting color = (i % 2 == 0) ? ChatFormatting.AQUA : ChatFormatting.BLUE;
            player.displayClientMessage(
                Component.literal(commands.get(i)).withStyle(color),
                false
            );
        }

        return 1;
    }
}
