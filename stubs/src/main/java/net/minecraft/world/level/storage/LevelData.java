// Stand-in for Minecraft's LevelData (host not available here).
package net.minecraft.world.level.storage;

import net.minecraft.core.GlobalPos;

/** A level's saved properties; here only its respawn point. */
public interface LevelData {
    RespawnData getRespawnData();

    /** Where players (re)spawn, facing yaw and pitch. */
    record RespawnData(GlobalPos globalPos, float yaw, float pitch) {
    }
}
