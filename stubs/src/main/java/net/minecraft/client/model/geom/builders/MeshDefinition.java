// Stand-in for Minecraft's MeshDefinition (host not available here).
package net.minecraft.client.model.geom.builders;

import java.util.List;

import net.minecraft.client.model.geom.PartPose;

/** A model's tree of parts, starting at an empty root. */
public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(List.of(), PartPose.offset(0f, 0f, 0f));

    public PartDefinition getRoot() {
        return root;
    }
}
