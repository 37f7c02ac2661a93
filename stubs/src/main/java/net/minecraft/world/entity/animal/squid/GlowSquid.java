// Stand-in for Minecraft's GlowSquid (host not available here).
package net.minecraft.world.entity.animal.squid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GlowSquid extends Squid {
    public GlowSquid(EntityType<? extends GlowSquid> type, Level level) {
        super(type, level);
    }
}
