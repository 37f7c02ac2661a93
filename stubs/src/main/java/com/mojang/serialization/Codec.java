// Working replacement for Mojang's codec library (serialization), written from this mod's call sites; the real library is not available here.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Turns values of type A into gson JSON and back. Decoding failures (missing field, wrong JSON
 * type, bad value) throw IllegalArgumentException with the path to the bad value in the message.
 * Codecs never encode null.
 */
public interface Codec<A> {

    JsonElement encode(A value);

    A decode(JsonElement json);

    Codec<Integer> INT = of(value -> new JsonPrimitive(value),
            json -> number(json, "an int", p -> p.getAsBigDecimal().intValueExact()));
    Codec<Long> LONG = of(value -> new JsonPrimitive(value),
            json -> number(json, "a long", p -> p.getAsBigDecimal().longValueExact()));
    Codec<Float> FLOAT = of(value -> new JsonPrimitive(value),
            json -> number(json, "a float", JsonPrimitive::getAsFloat));
    Codec<Double> DOUBLE = of(value -> new JsonPrimitive(value),
            json -> number(json, "a double", JsonPrimitive::getAsDouble));
    Codec<Boolean> BOOL = of(value -> new JsonPrimitive(value), json -> {
        if (json instanceof JsonPrimitive p && p.isBoolean()) {
            return p.getAsBoolean();
        }
        throw Failures.expected("a boolean", json);
    });
    Codec<String> STRING = of(value -> new JsonPrimitive(value), json -> {
        if (json instanceof JsonPrimitive p && p.isString()) {
            return p.getAsString();
        }
        throw Failures.expected("a string", json);
    });

    /** Builds a codec from two functions; the encoder never receives null, the decoder may get JsonNull. */
    static <A> Codec<A> of(Function<? super A, ? extends JsonElement> encoder,
                           Function<? super JsonElement, ? extends A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                return encoder.apply(Failures.notNull(value));
            }

            @Override
            public A decode(JsonElement json) {
                return decoder.apply(Failures.orNull(json));
            }
        };
    }

    /** A JSON array of elements; decodes to an unmodifiable list. */
    static <E> Codec<List<E>> list(Codec<E> element) {
        return of(values -> {
            JsonArray array = new JsonArray();
            int index = 0;
            for (E value : values) {
                array.add(Failures.at("[" + index++ + "]", () -> element.encode(value)));
            }
            return array;
        }, json -> {
            if (!(json instanceof JsonArray array)) {
                throw Failures.expected("a list", json);
            }
            List<E> values = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                JsonElement item = array.get(i);
                values.add(Failures.at("[" + i + "]", () -> element.decode(item)));
            }
            return Collections.unmodifiableList(values);
        });
    }

    /**
     * A JSON object whose member names are the keys, encoded with the key codec (which must produce
     * a JSON string). Decodes to an unmodifiable map in the file's order.
     */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            JsonObject object = new JsonObject();
            for (Map.Entry<K, V> entry : map.entrySet()) {
                String key = Failures.at("key " + entry.getKey(), () -> {
                    JsonElement json = keyCodec.encode(entry.getKey());
                    if (json instanceof JsonPrimitive p && p.isString()) {
                        return p.getAsString();
                    }
                    throw Failures.expected("a key codec that writes a JSON string", json);
                });
                object.add(key, Failures.at("\"" + key + "\"", () -> valueCodec.encode(entry.getValue())));
            }
            return object;
        }, json -> {
            if (!(json instanceof JsonObject object)) {
                throw Failures.expected("a map (JSON object)", json);
            }
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                String key = entry.getKey();
                K decodedKey = Failures.at("key \"" + key + "\"",
                        () -> keyCodec.decode(new JsonPrimitive(key)));
                V value = Failures.at("\"" + key + "\"", () -> valueCodec.decode(entry.getValue()));
                map.put(decodedKey, value);
            }
            return Collections.unmodifiableMap(map);
        });
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
    }

    /** A required member of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, object) -> object.add(name, Failures.at(name, () -> encode(value))),
                object -> {
                    JsonElement json = object.get(name);
                    if (json == null) {
                        throw new IllegalArgumentException("missing field \"" + name + "\"");
                    }
                    return Failures.at(name, () -> decode(json));
                });
    }

    /** A member that may be absent (or JSON null); an empty value is written as no member. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((value, object) -> {
            Failures.at(name, () -> Failures.notNull(value)).ifPresent(
                    present -> object.add(name, Failures.at(name, () -> encode(present))));
        }, object -> {
            JsonElement json = object.get(name);
            if (json == null || json.isJsonNull()) {
                return Optional.empty();
            }
            return Optional.of(Failures.at(name, () -> decode(json)));
        });
    }

    /**
     * A member that decodes to defaultValue when absent (or JSON null). A value equal to
     * defaultValue is written as no member. The same defaultValue object is returned every time.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> optional = optionalFieldOf(name);
        return MapCodec.of((value, object) -> {
            if (!Objects.equals(value, defaultValue)) {
                object.add(name, Failures.at(name, () -> encode(value)));
            }
        }, object -> optional.decode(object).orElse(defaultValue));
    }

    /** Same as dispatch("type", type, codec). */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    /**
     * A JSON object holding this codec's encoding of the value's type under typeKey, beside the
     * members written by the MapCodec that codec picks for that type. Decoding reads typeKey
     * first, then hands the other members to the chosen MapCodec.
     */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return of(value -> {
            A kind = type.apply(value);
            MapCodec<E> fieldsCodec = (MapCodec<E>) codec.apply(kind);
            if (fieldsCodec == null) {
                throw new IllegalArgumentException("no codec for type " + kind);
            }
            JsonObject fields = new JsonObject();
            fieldsCodec.encode(value, fields);
            if (fields.has(typeKey)) {
                throw new IllegalArgumentException(
                        "the fields of type " + kind + " already use \"" + typeKey + "\"");
            }
            JsonObject object = new JsonObject();
            object.add(typeKey, Failures.at(typeKey, () -> encode(kind)));
            fields.entrySet().forEach(entry -> object.add(entry.getKey(), entry.getValue()));
            return object;
        }, json -> {
            if (!(json instanceof JsonObject object)) {
                throw Failures.expected("a JSON object", json);
            }
            JsonElement typeJson = object.get(typeKey);
            if (typeJson == null) {
                throw new IllegalArgumentException("missing field \"" + typeKey + "\"");
            }
            A kind = Failures.at(typeKey, () -> decode(typeJson));
            MapCodec<? extends E> fieldsCodec = codec.apply(kind);
            if (fieldsCodec == null) {
                throw new IllegalArgumentException("no codec for type " + typeJson);
            }
            JsonObject fields = new JsonObject();
            object.entrySet().stream()
                    .filter(entry -> !entry.getKey().equals(typeKey))
                    .forEach(entry -> fields.add(entry.getKey(), entry.getValue()));
            return fieldsCodec.decode(fields);
        });
    }

    private static <T> T number(JsonElement json, String what, Function<JsonPrimitive, T> read) {
        if (json instanceof JsonPrimitive p && p.isNumber()) {
            try {
                return read.apply(p);
            } catch (RuntimeException e) {
                // out of range, fractional or unparsable: reported below
            }
        }
        throw Failures.expected(what, json);
    }
}
