// Stand-in for Minecraft's Style (host not available here).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** Colour and formats of a piece of text; immutable. */
public record Style(TextColor color, Set<ChatFormatting> formats) {
    /**
     * Holds only colour and formats; vanilla styles also carry click and hover events, insertion
     * and font.
     */
    public static final Style EMPTY = new Style(null, Set.of());

    public Style withColor(TextColor color) {
        return new Style(color, formats);
    }

    public Style withColor(ChatFormatting formatting) {
        return applyFormat(formatting);
    }

    public Style applyFormat(ChatFormatting formatting) {
        if (formatting.isColor()) {
            return new Style(TextColor.fromRgb(formatting.getColor()), formats);
        }
        Set<ChatFormatting> next = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        next.add(formatting);
        return new Style(color, Set.copyOf(next));
    }

    public Style applyTo(Style parent) {
        Set<ChatFormatting> next = EnumSet.noneOf(ChatFormatting.class);
        next.addAll(parent.formats);
        next.addAll(formats);
        return new Style(color != null ? color : parent.color, Set.copyOf(next));
    }

    public TextColor getColor() {
        return color;
    }
}
