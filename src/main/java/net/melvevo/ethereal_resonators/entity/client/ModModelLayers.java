/*
 * Names the model layer the renderer bakes its model from, under the ethereal_resonators namespace
 * with variant main.
 */
package net.melvevo.ethereal_resonators.entity.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.Identifier;

public class ModModelLayers {
    public static final ModelLayerLocation ETHEREAL_RESONATOR_LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("ethereal_resonators", "ethereal_resonator_layer"), "main");
}
