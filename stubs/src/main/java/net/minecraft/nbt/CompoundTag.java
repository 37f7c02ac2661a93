// Stand-in for Minecraft's CompoundTag (host not available here).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

/** Named values (ints, strings, booleans, nested compounds) in insertion order; compared by value. */
public class CompoundTag {
    /** A JSON object with the same members: numbers, strings, booleans and nested objects. */
    public static final Codec<CompoundTag> CODEC = Codec.of(CompoundTag::toJson, CompoundTag::fromJson);

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    /**
     * Kept as a Boolean and written as a JSON boolean, whereas Minecraft stores booleans as byte
     * tags of 0 or 1.
     */
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void put(String key, CompoundTag value) {
        values.put(key, value);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    private static JsonElement toJson(CompoundTag tag) {
        JsonObject json = new JsonObject();
        tag.values.forEach((key, value) -> {
            if (value instanceof CompoundTag nested) {
                json.add(key, toJson(nested));
            } else if (value instanceof Integer i) {
                json.addProperty(key, i);
            } else if (value instanceof Boolean b) {
                json.addProperty(key, b);
            } else {
                json.addProperty(key, (String) value);
            }
        });
        return json;
    }

    private static CompoundTag fromJson(JsonElement json) {
        if (json == null || !json.isJsonObject()) {
            throw new IllegalArgumentException("Not a compound tag: " + json);
        }
        CompoundTag tag = new CompoundTag();
        json.getAsJsonObject().entrySet().forEach(entry -> {
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                tag.put(entry.getKey(), fromJson(value));
            } else if (value instanceof JsonPrimitive p && p.isBoolean()) {
                tag.putBoolean(entry.getKey(), p.getAsBoolean());
            } else if (value instanceof JsonPrimitive p && p.isNumber()) {
                // Every JSON number is stored as an int here, whereas Minecraft also has long,
                // float and double tags.
                tag.putInt(entry.getKey(), p.getAsInt());
            } else if (value instanceof JsonPrimitive p && p.isString()) {
                tag.putString(entry.getKey(), p.getAsString());
            } else {
                throw new IllegalArgumentException("Unsupported tag value " + entry.getKey() + ": " + value);
            }
        });
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // Prints JSON, where Minecraft prints SNBT text.
        return toJson(this).toString();
    }
}
