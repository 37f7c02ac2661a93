// Working replacement for Mojang's codec library (serialization), written from this mod's call sites; the real library is not available here.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.function.Supplier;

/**
 * Error helpers shared by Codec and MapCodec. Every failure is an IllegalArgumentException whose
 * message names the path to the bad value, e.g.
 * {@code playerMaps: isAlive: "<uuid>": expected a boolean, got 3}.
 */
final class Failures {
    private Failures() {
    }

    /** Runs one step, prefixing any failure with where it happened. */
    static <T> T at(String where, Supplier<T> step) {
        try {
            return step.get();
        } catch (RuntimeException e) {
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            throw new IllegalArgumentException(where + ": " + message, e);
        }
    }

    static IllegalArgumentException expected(String what, JsonElement got) {
        String text = got == null ? "nothing" : got.toString();
        if (text.length() > 80) {
            text = text.substring(0, 77) + "...";
        }
        return new IllegalArgumentException("expected " + what + ", got " + text);
    }

    static JsonElement orNull(JsonElement json) {
        return json == null ? JsonNull.INSTANCE : json;
    }

    static <T> T notNull(T value) {
        if (value == null) {
            throw new IllegalArgumentException("cannot encode a null value");
        }
        return value;
    }
}
