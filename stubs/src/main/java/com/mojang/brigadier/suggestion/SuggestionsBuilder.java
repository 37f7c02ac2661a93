// Working replacement for Mojang's command library (brigadier), written from this mod's call sites; the real library is not available here.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/**
 * Collects completions for the word that starts at getStart() in the typed line. Nothing is
 * filtered here: a provider that wants only matches checks getRemaining() itself.
 */
public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<Suggestion> suggestions = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    /** What has been typed of the word being completed. */
    public String getRemaining() {
        return input.substring(start);
    }

    public String getRemainingLowerCase() {
        return getRemaining().toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(String text) {
        suggestions.add(new Suggestion(start, text));
        return this;
    }

    public SuggestionsBuilder suggest(int value) {
        return suggest(Integer.toString(value));
    }

    public Suggestions build() {
        return new Suggestions(start, suggestions);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
