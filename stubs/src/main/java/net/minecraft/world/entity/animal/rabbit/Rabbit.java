// Stand-in for Minecraft's Rabbit (host not available here).
package net.minecraft.world.entity.animal.rabbit;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Rabbit extends Animal {
    public Rabbit(EntityType<? extends Rabbit> type, Level level) {
        super(type, level);
    }
}
