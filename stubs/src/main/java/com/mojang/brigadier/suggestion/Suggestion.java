// Working replacement for Mojang's command library (brigadier), written from this mod's call sites; the real library is not available here.
package com.mojang.brigadier.suggestion;

/** One completion: the text that replaces the input from position start to the end of the line. */
public class Suggestion {
    private final int start;
    private final String text;

    public Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }

    /** The whole line as it reads once this suggestion is taken. */
    public String apply(String input) {
        return input.substring(0, Math.min(start, input.length())) + text;
    }

    @Override
    public String toString() {
        return text;
    }
}
