// Stand-in for Minecraft's Goat (host not available here).
package net.minecraft.world.entity.animal.goat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** A goat with two horns until it loses them; some goats scream. */
public class Goat extends Animal {
    private boolean leftHorn = true;
    private boolean rightHorn = true;
    private boolean screaming;

    public Goat(EntityType<? extends Goat> type, Level level) {
        super(type, level);
    }

    public boolean hasLeftHorn() {
        return leftHorn;
    }

    public boolean hasRightHorn() {
        return rightHorn;
    }

    public boolean isScreamingGoat() {
        return screaming;
    }

    public void setScreamingGoat(boolean screaming) {
        this.screaming = screaming;
    }
}
