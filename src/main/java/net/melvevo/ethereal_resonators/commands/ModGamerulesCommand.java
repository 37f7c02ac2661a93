/*
 * Builds the "mod_gamerules_ER" Brigadier command that shows and changes mod-specific game rules,
 * which are stored as float values in the overworld's WorldData. Without an argument, the command
 * or a rule literal only reads values. Given an argument, a permission-gated handler writes the
 * new value and reports it. Every handler first resolves WorldData through getWdiOrError and
 * returns 0 if that fails. Non-numeric rules are stored as codes: booleans as 1f or 0f,
 * canPlayersGetKits as 0 to 3, and matchKit as an index into GetKitItemsCommand.getKitNames().
 * showGamerule has to decode these the same way the setters encode them.
 */
package net.melvevo.ethereal_resonators.commands;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import javax.annotation.Nullable;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ModGamerulesCommand {
    /**
     * Returns the unregistered builder, so a caller has to attach it to the server's dispatcher.
     * The read-only branches have no requires check, so any source can view values. Only the
     * argument nodes require LEVEL_GAMEMASTERS, which means a source without permission can still
     * view a rule but cannot set it.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        // Brigadier rejects numbers outside these bounds before any handler runs: respawn seconds
        // must be at least 0, match minutes at least 1, grace minutes at least 0, graceRange 10 to
        // 500, punishCombatLoggersWithin 0 to 60, and hearts at least 0.01. The two string
        // arguments accept any text. Their suggestion providers are only hints, so those values
        // are checked inside executeCanPlayersGetKits and executeMatchKit.
        return Commands.literal("mod_gamerules_ER")
            .executes(ModGamerulesCommand::showAllGamerules)
            .then(Commands.literal("respawnCooldown")
                .executes(context -> showGamerule(context, "respawnCooldown"))
                .then(Commands.argument("seconds", IntegerArgumentType.integer(0))
                        .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(ModGamerulesCommand::executeRespawnCooldown)))
            .then(Commands.literal("matchDuration")
                .executes(context -> showGamerule(context, "matchDuration"))
                .then(Commands.argument("minutes", IntegerArgumentType.integer(1))
                        .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(ModGamerulesCommand::executeMatchDuration)))
            .then(Commands.literal("gracePeriod")
                .executes(context -> showGamerule(context, "gracePeriod"))
                .then(Commands.argument("minutes", IntegerArgumentType.integer(0))
                        .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(ModGamerulesCommand::executeGracePeriod)))
            .then(Commands.literal("recordMatch")
                .executes(context -> showGamerule(context, "recordMatch"))
                .then(Commands.argument("shouldRecordOrNo", BoolArgumentType.bool())
                        .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(ModGamerulesCommand::executeRecordMatch)))
            .then(Commands.literal("doDeadTeamsSpectate")
                .executes(context -> showGamerule(context, "doDeadTeamsSpectate"))
                .then(Commands.argument("doDeadTeamsSpectate", BoolArgumentType.bool())
                    .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(ModGamerulesCommand::executeDoDeadTeamsSpectate)))
            .then(Commands.literal("canPlayersGetKits")
                .executes(context -> showGamerule(context, "canPlayersGetKits"))
                .then(Commands.argument("canPlayersGetKits", StringArgumentType.string())
                    .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .suggests(CommonSuggestionProvider::suggestCanGetKitGamerules)
                    .executes(ModGamerulesCommand::executeCanPlayersGetKits)))
            .then(Commands.literal("matchKit")
                .executes(context -> showGamerule(context, "matchKit"))
                .then(Commands.argument("matchKit", StringArgumentType.string())
                    .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .suggests(CommonSuggestionProvider::suggestKitNames)
                    .executes(ModGamerulesCommand::executeMatchKit)))
            .then(Commands.literal("graceRange")
                .executes(context -> showGamerule(context, "graceRange"))
                .then(Commands.argument("graceRange", IntegerArgumentType.integer(10, 500))
                        .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(ModGamerulesCommand::executeGraceRange)))
            .then(Commands.literal("punishCombatLoggersWithin")
                .executes(context -> showGamerule(context, "punishCombatLoggersWithin"))
                .then(Commands.argument("punishCombatLoggersWithin", IntegerArgumentType.integer(0, 60))
                        .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(ModGamerulesCommand::executePunishCombatLoggersWithin)))
            .then(Commands.literal("heartsPerMinutePerTeam")
                .executes(context -> showGamerule(context, "heartsPerMinutePerTeam"))
                .then(Commands.argument("heartsPerMinutePerTeam", FloatArgumentType.floatArg(0.01f))
                        .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(ModGamerulesCommand::executeHeartsPerMinutePerTeam)));
    }

    /**
     * Always reads from the overworld, so the same WorldData is used whichever dimension the
     * command source is in. On a missing server or overworld it sends a failure message to the
     * source and returns null. Every caller then returns 0 without sending a second message.
     */
    public static @Nullable WorldData getWdiOrError(CommandSourceStack source) {
        MinecraftServer server = source.getServer();
        if (server == null) {
            source.sendFailure(Component.literal("Error: server instance is null."));
            return null;
        }
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            source.sendFailure(Component.literal("Error: overworld level is null."));
            return null;
        }
        return WorldData.get(overworld);
    }

    /**
     * Reads one rule and formats it according to its unit or its encoding. Returns 1 after sending
     * the message, and 0 if WorldData is unavailable or the name matches no case.
     */
    private static int showGamerule(CommandContext<CommandSourceStack> context, String modGamerule) {
        CommandSourceStack source = context.getSource();
        WorldData WDI = getWdiOrError(source);
        if (WDI == null) return 0;

        MutableComponent mutableComponent;
        switch (modGamerule) {
            // The stored float is cast to long, which truncates any fraction: a stored 2.7
            // displays as 2. The plural test gives "1 second" and "0 seconds".
            case "respawnCooldown", "punishCombatLoggersWithin" -> {
                long modGameruleStatus = (long) WDI.readModGamerule(modGamerule);
                mutableComponent = Component.literal(modGamerule).withStyle(ChatFormatting.GREEN)
                        .append(Component.literal(" mod gamerule is set to: ").withStyle(ChatFormatting.WHITE))
                        .append(Component.literal(""+modGameruleStatus).withStyle(ChatFormatting.GREEN))
                        .append(Component.literal(" second"+(modGameruleStatus==1?"":"s")));
            }
            // Same truncation and plural rule as above, but in minutes. The setters only ever
            // store whole numbers here, so truncation matters only for values written elsewhere.
            case "matchDuration", "gracePeriod" -> {
                long modGameruleStatus = (long) WDI.readModGamerule(modGamerule);
                mutableComponent = Component.literal(modGamerule).withStyle(ChatFormatting.GREEN)
                        .append(Component.literal(" mod gamerule is set to: ").withStyle(ChatFormatting.WHITE))
                        .append(Component.literal(""+modGameruleStatus).withStyle(ChatFormatting.GREEN))
                        .append(Component.literal(" minute"+(modGameruleStatus==1?"":"s")));
            }
            // graceRange is set through an integer argument limited to 10 to 500. In practice it
            // shows as a whole number of meters, always plural.
            case "graceRange" -> {
                long modGameruleStatus = (long) WDI.readModGamerule(modGamerule);
                mutableComponent = Component.literal(modGamerule).withStyle(ChatFormatting.GREEN)
                        .append(Component.literal(" mod gamerule is set to: ").withStyle(ChatFormatting.WHITE))
                        .append(Component.literal(""+modGameruleStatus).withStyle(ChatFormatting.GREEN))
                        .append(Component.literal(" meter"+(modGameruleStatus==1?"":"s")));
            }
            case "recordMatch", "doDeadTeamsSpectate" -> {
                // A rule counts as true only when the stored value equals exactly 1f. Any other
                // value, including 0f or 2f, displays as false.
                boolean modGameruleStatus = WDI.readModGamerule(modGamerule)==1f;
                mutableComponent = Component.literal(modGamerule).withStyle(ChatFormatting.GREEN)
                        .append(Component.literal(" mod gamerule is set to: ").withStyle(ChatFormatting.WHITE))
                        .append(Component.literal(""+modGameruleStatus).withStyle(ChatFormatting.GREEN));
            }
            case "canPlayersGetKits" -> {
                float modGameruleStatus = WDI.readModGamerule(modGamerule);
                // Truncates the float to an int and decodes it using the codes
                // executeCanPlayersGetKits writes: 1 requireTeam, 2 true, 3 singleUse. The default
                // branch shows 0, and any unexpected code, as false.
                switch ((int) modGameruleStatus) {
                    case 1 -> {
                        mutableComponent = Component.literal(modGamerule).withStyle(ChatFormatting.GREEN)
                                .append(Component.literal(" mod gamerule is set to: ").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("requireTeam").withStyle(ChatFormatting.GREEN));
                    }
                    case 2 -> {
                        mutableComponent = Component.literal(modGamerule).withStyle(ChatFormatting.GREEN)
                                .append(Component.literal(" mod gamerule is set to: ").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("true").withStyle(ChatFormatting.GREEN));
                    }
                    case 3 -> {
                        mutableComponent = Component.literal(modGamerule).withStyle(ChatFormatting.GREEN)
                                .append(Component.literal(" mod gamerule is set to: ").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("singleUse").withStyle(ChatFormatting.GREEN));
                    }
                    default -> {
                        mutableComponent = Component.literal(modGamerule).withStyle(ChatFormatting.GREEN)
                                .append(Component.literal(" mod gamerule is set to: ").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("false").withStyle(ChatFormatting.GREEN));
                    }
                }
            }
            case "matchKit" -> {
                int idx = (int) WDI.readModGamerule(modGamerule);
                // An index outside the current kit list shows the fallback name "BeginningTools".
                // For example, a stored 5 with only three kits shows that name. This affects only
                // the display; the stored value is not changed.
                String kitName = (idx >= 0 && idx < GetKitItemsCommand.getKitNames().size()) ? GetKitItemsCommand.getKitNames().get(idx) : "BeginningTools";
                mutableComponent = Component.literal(modGamerule).withStyle(ChatFormatting.GREEN)
                        .append(Component.literal(" mod gamerule is set to: ").withStyle(ChatFormatting.WHITE))
                        .append(Component.literal(kitName).withStyle(ChatFormatting.GREEN));
            }
            case "heartsPerMinutePerTeam" -> {
                // Shown with Java's float formatting, so 0.5 displays as "0.5 hearts". A stored
                // 1.0 compares equal to 1, giving "1.0 heart".
                float modGameruleStatus = WDI.readModGamerule(modGamerule);
                mutableComponent = Component.literal(modGamerule).withStyle(ChatFormatting.GREEN)
                        .append(Component.literal(" mod gamerule is set to: ").withStyle(ChatFormatting.WHITE))
                        .append(Component.literal(""+modGameruleStatus).withStyle(ChatFormatting.GREEN))
                        .append(Component.literal(" heart"+(modGameruleStatus==1?"":"s")));
            }
            // The command tree only passes fixed names that all have cases above, so this branch
            // is reached only through a direct call with some other string.
            default -> {
                source.sendFailure(Component.literal("This mod gamerule does not exist."));
                return 0;
            }
        }
        // Passes false so the reply goes only to the source, while the setters pass true so that
        // changes are also logged.
        source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    /**
     * Fixes the order in which showAllGamerules lists the rules. Each entry needs a matching case
     * in showGamerule, otherwise the listing would print "This mod gamerule does not exist." for
     * it.
     */
    public static final List<String> GAMERULE_NAMES = List.of(
            "respawnCooldown",
            "matchDuration",
            "gracePeriod",
            "graceRange",
            "recordMatch",
            "doDeadTeamsSpectate",
            "canPlayersGetKits",
            "matchKit",
            "punishCombatLoggersWithin",
            "heartsPerMinutePerTeam"
    );

    /**
     * Returns 1 whatever the individual lookups return. Each failed lookup sends its own failure
     * message, so a missing overworld produces one error per listed rule.
     */
    private static int showAllGamerules(CommandContext<CommandSourceStack> context) {
        for (String gameruleName : GAMERULE_NAMES) {
            showGamerule(context, gameruleName);
        }
        return 1;
    }

    private static int executeRespawnCooldown(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        WorldData WDI = getWdiOrError(source);
        if (WDI == null) return 0;

        // The integer argument is widened to float before storing. As a result the reply reads
        // "30.0 seconds" for an input of 30.
        float new_respawn_cooldown = IntegerArgumentType.getInteger(context, "seconds");
        WDI.changeModGamerule("respawnCooldown", new_respawn_cooldown);
        MutableComponent mutableComponent = Component.literal("Respawn cooldown set to "+new_respawn_cooldown+ " seconds!");
        source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);

        return 1;
    }

    /**
     * Changes the match length and, if a match is running, moves the stored match end by the same
     * amount, so the time remaining follows the new duration.
     */
    private static int executeMatchDuration(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        WorldData WDI = getWdiOrError(source);
        if (WDI == null) return 0;

        int newMatchDuration = IntegerArgumentType.getInteger(context, "minutes");
        // A nonzero match start time is taken to mean a match is in progress. Otherwise only the
        // rule value is written, and matchEnd is left as it was.
        if (WDI.readMatchStartTime() != 0) {
            // The old duration passes through long first, dropping any fraction, and is then held
            // as a float for the shift calculation below.
            float oldMatchDuration = (long) WDI.readModGamerule("matchDuration");
            long matchEndMS = WDI.readTimeVariable("matchEnd");
            // Example: old 30 minutes, new 20 minutes gives (20 - 30) * 60 * 1000 = -600000 ms, so
            // matchEnd moves ten minutes earlier.
            matchEndMS += (long)((newMatchDuration-oldMatchDuration)*60*1000f); //Shift the match end by the change in duration.
            // Rejects any new end that is at most 10 seconds away, or already past. For example,
            // with 5 minutes left, shortening by 5 minutes puts the end at about now, so it is
            // refused. Nothing is written on this path: neither matchEnd nor the rule value.
            if (matchEndMS <= System.currentTimeMillis()+10000) {
                MutableComponent mutableComponent = Component.literal("This match duration would end the match! Use the end_match_ER command to do that!");
                source.sendFailure(mutableComponent.withStyle(ChatFormatting.RED));
                return 0;
            }
            WDI.writeTimeVariable("matchEnd", matchEndMS);
        }
        // Written only after the end-time check passes, so a refused change leaves both the
        // duration and matchEnd unchanged.
        WDI.changeModGamerule("matchDuration", newMatchDuration);
        WDI.writeLastTimeRemainingWarning(333333333333L); //Large sentinel value resets the time remaining warnings.
        MutableComponent mutableComponent = Component.literal("Match duration set to "+newMatchDuration+" minutes!");
        source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);

        return 1;
    }

    /**
     * Stores the grace period in minutes, where 0 is allowed. Unlike matchDuration, it does not
     * adjust any stored time variable.
     */
    private static int executeGracePeriod(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        WorldData WDI = getWdiOrError(source);
        if (WDI == null) return 0;

        int newGracePeriod = IntegerArgumentType.getInteger(context, "minutes");
        WDI.changeModGamerule("gracePeriod", newGracePeriod);
        WDI.writeLastGraceTimeWarning(333333333333L); //Large sentinel value resets the grace time warnings.
        MutableComponent mutableComponent = Component.literal("Grace period set to "+newGracePeriod+" minutes!");
        source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);

        return 1;
    }

    private static int executeRecordMatch(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        WorldData WDI = getWdiOrError(source);
        if (WDI == null) return 0;

        // Stored as 1f or 0f so that showGamerule's exact ==1f comparison reads it back as true or
        // false.
        boolean recordMatch = BoolArgumentType.getBool(context, "shouldRecordOrNo");
        if (recordMatch) {
            WDI.changeModGamerule("recordMatch", 1f);
            MutableComponent mutableComponent = Component.literal("Match will be recorded!");
            source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);
        } else {
            WDI.changeModGamerule("recordMatch", 0f);
            MutableComponent mutableComponent = Component.literal("Match won't be recorded!");
            source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);
        }

        return 1;
    }

    private static int executeDoDeadTeamsSpectate(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        WorldData WDI = getWdiOrError(source);
        if (WDI == null) return 0;

        // Same 1f or 0f encoding as recordMatch, for the same reason.
        boolean doDeadTeamsSpectate = BoolArgumentType.getBool(context, "doDeadTeamsSpectate");
        if (doDeadTeamsSpectate) {
            WDI.changeModGamerule("doDeadTeamsSpectate", 1f);
            MutableComponent mutableComponent = Component.literal("When teams are announced dead, they will become spectators!");
            source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);
        } else {
            WDI.changeModGamerule("doDeadTeamsSpectate", 0f);
            MutableComponent mutableComponent = Component.literal("When teams are announced dead, they won't become spectators!");
            source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);
        }

        return 1;
    }

    private static int executeCanPlayersGetKits(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        WorldData WDI = getWdiOrError(source);
        if (WDI == null) return 0;

        String canPlayersGetKits = StringArgumentType.getString(context, "canPlayersGetKits");
        // Turns the text argument into the numeric code that showGamerule decodes. Changing a code
        // here means changing the matching case in showGamerule as well.
        switch (canPlayersGetKits) {
            case "true" -> {
                WDI.changeModGamerule("canPlayersGetKits", 2f);
                source.sendSuccess(() -> Component.literal("Players can get kits now!").withStyle(ChatFormatting.GREEN), true);
            }
            case "requireTeam" -> {
                WDI.changeModGamerule("canPlayersGetKits", 1f);
                source.sendSuccess(() -> Component.literal("Players can get kits if they have a team!").withStyle(ChatFormatting.GREEN), true);
            }
            case "false" -> {
                WDI.changeModGamerule("canPlayersGetKits", 0f);
                source.sendSuccess(() -> Component.literal("Players can no longer get kits!").withStyle(ChatFormatting.GREEN), true);
            }
            case "singleUse" -> {
                WDI.changeModGamerule("canPlayersGetKits", 3f);
                source.sendSuccess(() -> Component.literal("Players can get a kit once and only once!").withStyle(ChatFormatting.GREEN), true);
            }
            // The argument is a free string, so anything apart from the four accepted words ends
            // up here. Matching is case-sensitive, so "True" is refused and the stored value is
            // left unchanged.
            default -> {
                source.sendFailure(Component.literal("Invalid gamerule value!").withStyle(ChatFormatting.RED));
                return 0;
            }
        }

        return 1;
    }

    private static int executeMatchKit(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        WorldData WDI = getWdiOrError(source);
        if (WDI == null) return 0;

        String kitName = StringArgumentType.getString(context, "matchKit");
        // indexOf needs an exact, case-sensitive match against the kit names. The rule stores the
        // kit's position rather than its name, so what it means depends on getKitNames keeping the
        // same order.
        int idx = GetKitItemsCommand.getKitNames().indexOf(kitName);
        // Any unknown name is refused before anything is written, so the stored index always
        // referred to a real kit at the time it was set.
        if (idx == -1) {
            source.sendFailure(Component.literal("Invalid kit name: " + kitName));
            return 0;
        }
        WDI.changeModGamerule("matchKit", idx);
        MutableComponent mutableComponent = Component.literal("Match kit set to "+kitName+"!");
        source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);

        return 1;
    }

    /**
     * The range is already limited to 10 to 500 by the argument type, so the handler stores the
     * value without further checks.
     */
    private static int executeGraceRange(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        WorldData WDI = getWdiOrError(source);
        if (WDI == null) return 0;

        int graceRange = IntegerArgumentType.getInteger(context, "graceRange");
        WDI.changeModGamerule("graceRange", graceRange);
        MutableComponent mutableComponent = Component.literal("The grace range is now set to "+graceRange+" meters!");
        source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);

        return 1;
    }

    /**
     * Stores a number of seconds from 0 to 60. The two branches differ only in the reply text,
     * since 0 is stored as 0f and described as turning the punishment off.
     */
    private static int executePunishCombatLoggersWithin(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        WorldData WDI = getWdiOrError(source);
        if (WDI == null) return 0;

        int punishCombatLoggersWithin = IntegerArgumentType.getInteger(context, "punishCombatLoggersWithin");
        // Both branches store the argument's value. A value such as 15 is stored as 15 and
        // reported as "within 15s".
        if (punishCombatLoggersWithin > 0) {
            WDI.changeModGamerule("punishCombatLoggersWithin", punishCombatLoggersWithin);
            MutableComponent mutableComponent = Component.literal("Players will be killed for combat logging within "+punishCombatLoggersWithin+"s of being in combat! (in minecraft)");
            source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);
        } else {
            WDI.changeModGamerule("punishCombatLoggersWithin", 0f);
            MutableComponent mutableComponent = Component.literal("Players won't be killed for combat logging! (in minecraft)");
            source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);
        }
        return 1;
    }

    private static int executeHeartsPerMinutePerTeam(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        WorldData WDI = getWdiOrError(source);
        if (WDI == null) return 0;

        // The floor of 0.01 comes from the argument type and there is no upper bound. The value is
        // stored as given, so 0.25 is kept exactly as 0.25 hearts per minute.
        float heartsPerMinutePerTeam = FloatArgumentType.getFloat(context, "heartsPerMinutePerTeam");
        WDI.changeModGamerule("heartsPerMinutePerTeam", heartsPerMinutePerTeam);
        MutableComponent mutableComponent = Component.literal("Every team will get "+heartsPerMinutePerTeam+" hearts per minute!");
        source.sendSuccess(() -> mutableComponent.withStyle(ChatFormatting.GREEN), true);

        return 1;
    }
}
