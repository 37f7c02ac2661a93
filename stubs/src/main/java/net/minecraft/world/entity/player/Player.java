// Stand-in for Minecraft's Player (host not available here).
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(Level level) {
        super(level);
    }

    /** Chat line, or the action bar when overlay is true. */
    public abstract void displayClientMessage(Component message, boolean overlay);
}
