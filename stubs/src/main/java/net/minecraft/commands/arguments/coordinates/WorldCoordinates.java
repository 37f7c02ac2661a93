// Stand-in for Minecraft's WorldCoordinates (host not available here).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** Three typed coordinates, resolved against where the source is (0 0 0 for the console). */
public record WorldCoordinates(WorldCoordinate x, WorldCoordinate y, WorldCoordinate z) {
    public BlockPos getBlockPos(CommandSourceStack source) {
        // Relative coordinates resolve against the source entity, or 0 0 0 when there is none,
        // whereas Minecraft resolves them against the source's own position, which a console
        // source also has.
        Vec3 base = source.getEntity() != null ? source.getEntity().position() : Vec3.ZERO;
        return new BlockPos((int) Math.floor(x.get(base.x)), (int) Math.floor(y.get(base.y)), (int) Math.floor(z.get(base.z)));
    }

    public static WorldCoordinates parseInt(StringReader reader) throws CommandSyntaxException {
        WorldCoordinate x = WorldCoordinate.parseInt(reader);
        expectSpace(reader);
        WorldCoordinate y = WorldCoordinate.parseInt(reader);
        expectSpace(reader);
        WorldCoordinate z = WorldCoordinate.parseInt(reader);
        return new WorldCoordinates(x, y, z);
    }

    private static void expectSpace(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader.getString(), reader.getCursor());
        }
        reader.skip();
    }
}
