// Stand-in for Minecraft's BeehiveBlockEntity (host not available here).
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/** A bee nest or hive and the bees inside it. */
public class BeehiveBlockEntity extends BlockEntity {
    /** A bee inside, with the ticks it has spent there. */
    public record Occupant(int ticksInHive) {
        public static Occupant create(int ticksInHive) {
            return new Occupant(ticksInHive);
        }
    }

    private final List<Occupant> stored = new ArrayList<>();

    public BeehiveBlockEntity(BlockPos pos) {
        super(pos);
    }

    public void storeBee(Occupant occupant) {
        stored.add(occupant);
        setChanged();
    }
}
