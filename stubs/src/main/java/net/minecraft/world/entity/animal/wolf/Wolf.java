// Stand-in for Minecraft's Wolf (host not available here).
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Wolf extends Animal {
    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }
}
