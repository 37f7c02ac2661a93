// Working replacement for Mojang's command library (brigadier), written from this mod's call sites; the real library is not available here.
package com.mojang.brigadier.exceptions;

/**
 * A typed command line could not be understood: unknown command, wrong or missing argument,
 * number out of bounds, trailing text. getMessage() gives the reason and, when the input is
 * known, where in the line it went wrong.
 */
public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** Where in the input the error was found, or -1. */
    public int getCursor() {
        return cursor;
    }

    /** For example: Integer must not be more than 500, found 600 (position 28 in 'mod_gamerules_ER graceRange >>600') */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int at = Math.min(cursor, input.length());
        return rawMessage + " (position " + at + " in '" + input.substring(0, at) + ">>" + input.substring(at) + "')";
    }
}
