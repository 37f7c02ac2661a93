// Stand-in for Minecraft's SavedData (host not available here).
package net.minecraft.world.level.saveddata;

/** Data kept with a level; setDirty marks it as changed since the last save. */
public abstract class SavedData {
    private boolean dirty;

    public void setDirty() {
        dirty = true;
    }
}
