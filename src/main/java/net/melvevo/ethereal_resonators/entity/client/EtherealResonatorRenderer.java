/*
 * Draws the resonator with a model baked from the registered layer, a fixed texture and a
 * stretched scale. Each frame starts from a new, empty render state.
 */
package net.melvevo.ethereal_resonators.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public class EtherealResonatorRenderer extends LivingEntityRenderer<EtherealResonatorEntity, EtherealResonatorRenderState, EtherealResonatorModel> {

    public EtherealResonatorRenderer(EntityRendererProvider.Context context) {
        // The last argument is the shadow radius.
        super(context, new EtherealResonatorModel(context.bakeLayer(ModModelLayers.ETHEREAL_RESONATOR_LAYER)), 1.0f);
    }

    @Override
    public @NotNull Identifier getTextureLocation(@NotNull EtherealResonatorRenderState renderState) {
        return Identifier.fromNamespaceAndPath("ethereal_resonators", "textures/entity/ethereal_resonator_texture.png");
    }

    @Override
    protected void scale(@NotNull EtherealResonatorRenderState renderState, PoseStack poseStack) {
        // The stretch is applied before the parent's scaling, so the two multiply: 2.05 wide and
        // deep, 2.4 tall.
        poseStack.scale(2.05f, 2.4f, 2.05f);
        super.scale(renderState, poseStack);
    }

    @Override
    public void submit(@NotNull EtherealResonatorRenderState renderState, @NotNull PoseStack poseStack, @NotNull SubmitNodeCollector submitNodeCollector, @NotNull CameraRenderState cameraState) {
        // Forwards unchanged to the default submission and adds no extra draw calls.
        super.submit(renderState, poseStack, submitNodeCollector, cameraState);
    }

    @Override
    public @NotNull EtherealResonatorRenderState createRenderState() {
        return new EtherealResonatorRenderState();
    }
}
