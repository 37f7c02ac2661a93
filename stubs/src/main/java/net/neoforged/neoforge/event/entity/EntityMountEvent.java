// Stand-in for the NeoForge loader's EntityMountEvent (loader not available here).
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Fired when an entity mounts or dismounts another; cancelling stops it. */
public class EntityMountEvent extends Event implements ICancellableEvent {
    private final Entity entityMounting;
    private final Entity entityBeingMounted;
    private final boolean isMounting;

    public EntityMountEvent(Entity entityMounting, Entity entityBeingMounted, boolean isMounting) {
        this.entityMounting = entityMounting;
        this.entityBeingMounted = entityBeingMounted;
        this.isMounting = isMounting;
    }

    /** The entity that mounts (or dismounts). */
    public Entity getEntity() {
        return entityMounting;
    }

    public Entity getEntityMounting() {
        return entityMounting;
    }

    public boolean isMounting() {
        return isMounting;
    }
}
