package net.melvevo.ethereal_resonators.entity.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * A single plain box; the renderer draws it with the entity texture.
 */
public class EtherealResonatorModel extends EntityModel<EtherealResonatorRenderState> {

    public EtherealResonatorModel(ModelPart root) {
        super(root);
    }

    /**
     * The renderer scales the model by 2.05 wide and 2.4 tall, so a box of 9.36 x 18 pixels is
     * drawn 1.2 x 2.7 blocks, the size of the hitbox. The offset of 24 puts its bottom at the feet.
     * The 64 x 32 texture holds the box's faces.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-4.68F, -18.0F, -4.68F, 9.36F, 18.0F, 9.36F), PartPose.offset(0.0F, 24.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 32);
    }
}
