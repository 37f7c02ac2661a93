/*
 * Registers, on the client only, the resonator's model layer definition, tying the layer id in
 * ModModelLayers to the mesh built by EtherealResonatorModel.createBodyLayer.
 */
package net.melvevo.ethereal_resonators.event;

import net.melvevo.ethereal_resonators.entity.client.EtherealResonatorModel;
import net.melvevo.ethereal_resonators.entity.client.ModModelLayers;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "ethereal_resonators", value = Dist.CLIENT)
public class ModEventBusClientEvents {
    @SubscribeEvent
    public static void registerLayer(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ModModelLayers.ETHEREAL_RESONATOR_LAYER, EtherealResonatorModel::createBodyLayer);
    }
}
