// Working replacement for Mojang's codec library (serialization), written from this mod's call sites; the real library is not available here.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Reads and writes a value as some members of a JSON object, so several MapCodecs can share one
 * object (record fields, or the fields beside a dispatch type key). Members it does not know are
 * ignored when decoding.
 */
public interface MapCodec<A> {

    /** Adds this value's members to the given object. */
    void encode(A value, JsonObject into);

    A decode(JsonObject from);

    /** Builds a MapCodec from two functions. */
    static <A> MapCodec<A> of(BiConsumer<? super A, JsonObject> encoder,
                              Function<JsonObject, ? extends A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject into) {
                encoder.accept(value, into);
            }

            @Override
            public A decode(JsonObject from) {
                return decoder.apply(from);
            }
        };
    }

    /** A codec for the whole JSON object holding just these members. */
    default Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            encode(value, object);
            return object;
        }, json -> {
            if (json instanceof JsonObject object) {
                return decode(object);
            }
            throw Failures.expected("a JSON object", json);
        });
    }

    default <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of((value, into) -> encode(from.apply(value), into), object -> to.apply(decode(object)));
    }

    /** Makes this a field of record type O, read from a record with getter. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
