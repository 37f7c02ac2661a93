/*
 * Supplies the resonator entity type's default attributes when the game collects them; a living
 * entity type without this entry has no attribute set.
 */
package net.melvevo.ethereal_resonators.event;

import net.melvevo.ethereal_resonators.entity.ModEntities;
import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

@EventBusSubscriber(modid = "ethereal_resonators")
public class ModEventBusEvents {

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {

        event.put(ModEntities.ETHEREAL_RESONATOR.get(), EtherealResonatorEntity.createAttributes().build());

    }
}
