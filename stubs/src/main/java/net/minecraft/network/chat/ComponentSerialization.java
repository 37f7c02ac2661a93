// Stand-in for Minecraft's ComponentSerialization (host not available here).
package net.minecraft.network.chat;

import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import net.minecraft.ChatFormatting;

/**
 * Chat text as JSON: {"text": ...} or {"translate": key, "with": [args]}, the style as "color" (a colour name
 * or #RRGGBB) and one true flag per format ("bold", "italic", "underlined", ...), siblings in "extra".
 * A bare string decodes as literal text.
 */
public class ComponentSerialization {
    public static final Codec<Component> CODEC = Codec.of(ComponentSerialization::toJson, ComponentSerialization::fromJson);

    private static JsonElement toJson(Component component) {
        JsonObject json = new JsonObject();
        if (component instanceof MutableComponent mutable && mutable.getKey() != null) {
            json.addProperty("translate", mutable.getKey());
            if (mutable.getArgs().length > 0) {
                JsonArray with = new JsonArray();
                for (Object arg : mutable.getArgs()) {
                    with.add(argToJson(arg));
                }
                json.add("with", with);
            }
        } else if (component instanceof MutableComponent mutable) {
            json.addProperty("text", mutable.getText());
        } else {
            json.addProperty("text", component.getString());
        }
        Style style = component.getStyle();
        if (style.color() != null) {
            json.addProperty("color", colorName(style.color()));
        }
        for (ChatFormatting format : ChatFormatting.values()) {
            if (style.formats().contains(format)) {
                json.addProperty(formatName(format), true);
            }
        }
        if (!component.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            for (Component sibling : component.getSiblings()) {
                extra.add(toJson(sibling));
            }
            json.add("extra", extra);
        }
        return json;
    }

    private static Component fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) {
            return Component.literal(json.getAsString());
        }
        // Past this point only JSON objects are accepted, so a JSON array fails here; vanilla
        // reads an array as its first component with the rest appended as siblings.
        JsonObject object = json.getAsJsonObject();
        MutableComponent component;
        if (object.has("translate")) {
            JsonArray with = object.has("with") ? object.getAsJsonArray("with") : new JsonArray();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = argFromJson(with.get(i));
            }
            component = Component.translatable(object.get("translate").getAsString(), args);
        } else if (object.has("text")) {
            component = Component.literal(object.get("text").getAsString());
        } else {
            // Only text and translate contents are read; vanilla also decodes score, selector,
            // keybind and nbt contents, which throw in this stub.
            throw new IllegalArgumentException("Not a text component: " + json);
        }
        // Only colour and the format flags are read back; click and hover events, insertion and
        // font are dropped here, while vanilla keeps them.
        Style style = Style.EMPTY;
        if (object.has("color")) {
            style = style.withColor(parseColor(object.get("color").getAsString()));
        }
        for (ChatFormatting format : ChatFormatting.values()) {
            if (!format.isColor() && object.has(formatName(format)) && object.get(formatName(format)).getAsBoolean()) {
                style = style.applyFormat(format);
            }
        }
        component.setStyle(style);
        if (object.has("extra")) {
            for (JsonElement sibling : object.getAsJsonArray("extra")) {
                component.append(fromJson(sibling));
            }
        }
        return component;
    }

    private static JsonElement argToJson(Object arg) {
        if (arg instanceof Component c) {
            return toJson(c);
        }
        if (arg instanceof Number n) {
            return new JsonPrimitive(n);
        }
        if (arg instanceof Boolean b) {
            return new JsonPrimitive(b);
        }
        return new JsonPrimitive(String.valueOf(arg));
    }

    /** Whole numbers come back as Integer (Long when too big), others as Double. */
    private static Object argFromJson(JsonElement json) {
        if (!json.isJsonPrimitive()) {
            return fromJson(json);
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double d = primitive.getAsDouble();
            if (d == Math.rint(d) && !primitive.getAsString().contains(".")) {
                long l = primitive.getAsLong();
                return l == (int) l ? (Object) (int) l : (Object) l;
            }
            return d;
        }
        return primitive.getAsString();
    }

    private static String formatName(ChatFormatting format) {
        return format == ChatFormatting.UNDERLINE ? "underlined" : format.getName();
    }

    private static String colorName(TextColor color) {
        for (ChatFormatting format : ChatFormatting.values()) {
            if (format.isColor() && format.getColor() == color.value()) {
                return format.getName();
            }
        }
        return String.format(Locale.ROOT, "#%06X", color.value());
    }

    private static TextColor parseColor(String name) {
        if (name.startsWith("#")) {
            return TextColor.fromRgb(Integer.parseInt(name.substring(1), 16));
        }
        ChatFormatting format = ChatFormatting.getByName(name);
        if (format == null || !format.isColor()) {
            throw new IllegalArgumentException("Unknown colour: " + name);
        }
        return TextColor.fromRgb(format.getColor());
    }
}
