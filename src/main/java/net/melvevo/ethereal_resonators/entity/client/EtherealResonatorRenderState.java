/*
 * Holds per-frame render data for the resonator, adding nothing to the living-entity state.
 */
package net.melvevo.ethereal_resonators.entity.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class EtherealResonatorRenderState extends LivingEntityRenderState {

}
