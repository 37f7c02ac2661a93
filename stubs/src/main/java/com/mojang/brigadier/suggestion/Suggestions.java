// Working replacement for Mojang's command library (brigadier), written from this mod's call sites; the real library is not available here.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/** The completions offered for one position of a typed line, in the order they were suggested. */
public class Suggestions {
    private final int start;
    private final List<Suggestion> list;

    public Suggestions(int start, List<Suggestion> list) {
        this.start = start;
        this.list = List.copyOf(list);
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(0, List.of()));
    }

    /** Joins several results into one, dropping repeated texts (the first one stays). */
    public static Suggestions merge(Collection<Suggestions> all) {
        int start = 0;
        boolean startKnown = false;
        Set<String> seen = new LinkedHashSet<>();
        List<Suggestion> merged = new ArrayList<>();
        for (Suggestions suggestions : all) {
            if (!suggestions.isEmpty() && !startKnown) {
                start = suggestions.getStart();
                startKnown = true;
            }
            for (Suggestion suggestion : suggestions.getList()) {
                if (seen.add(suggestion.getText())) {
                    merged.add(suggestion);
                }
            }
        }
        return new Suggestions(start, merged);
    }

    /** Where in the line the suggested texts begin. */
    public int getStart() {
        return start;
    }

    public List<Suggestion> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
