// Stand-in for Minecraft's WorldCoordinate (host not available here).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** One typed coordinate: a whole number, or "~" with an optional offset from the source's own coordinate. */
public record WorldCoordinate(boolean relative, double value) {
    public double get(double base) {
        return relative ? base + value : value;
    }

    public static WorldCoordinate parseInt(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '~') {
            reader.skip();
            double offset = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0;
            return new WorldCoordinate(true, offset);
        }
        if (!reader.canRead() || reader.peek() == ' ') {
            throw new CommandSyntaxException("Expected a coordinate", reader.getString(), reader.getCursor());
        }
        return new WorldCoordinate(false, reader.readInt());
    }
}
