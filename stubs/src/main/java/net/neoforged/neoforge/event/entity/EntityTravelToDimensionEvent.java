// Stand-in for the NeoForge loader's EntityTravelToDimensionEvent (loader not available here).
package net.neoforged.neoforge.event.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Fired before an entity changes dimension; cancelling keeps it where it is. */
public class EntityTravelToDimensionEvent extends Event implements ICancellableEvent {
    private final Entity entity;
    private final ResourceKey<Level> dimension;

    public EntityTravelToDimensionEvent(Entity entity, ResourceKey<Level> dimension) {
        this.entity = entity;
        this.dimension = dimension;
    }

    public Entity getEntity() {
        return entity;
    }

    /** The dimension the entity is going to. */
    public ResourceKey<Level> getDimension() {
        return dimension;
    }
}
