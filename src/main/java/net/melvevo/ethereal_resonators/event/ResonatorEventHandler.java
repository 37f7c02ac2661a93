/*
 * Stops resonator entities from changing dimension and from mounting other entities. Both handlers
 * return early for client-side events, so cancellation happens on the server.
 */
package net.melvevo.ethereal_resonators.event;

import net.melvevo.ethereal_resonators.entity.ModEntities;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

@EventBusSubscriber(modid = "ethereal_resonators")
public class ResonatorEventHandler {

    @SubscribeEvent
    public static void onEntityTravelToDimension(EntityTravelToDimensionEvent event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }

        if (event.getEntity().getType() == ModEntities.ETHEREAL_RESONATOR.get()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityMount(EntityMountEvent event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }

        // Only the rider is checked: a resonator cannot mount anything, but another entity
        // mounting a resonator is not affected here.
        if (event.getEntityMounting().getType() == ModEntities.ETHEREAL_RESONATOR.get()) {
            event.setCanceled(true);
        }
    }

}
