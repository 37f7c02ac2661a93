// Stand-in for Minecraft's ModelPart (host not available here).
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.builders.CubeListBuilder;

/** A baked part of a model: its pose, its boxes and its named children. */
public class ModelPart {
    private final PartPose pose;
    private final List<CubeListBuilder.Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(PartPose pose, List<CubeListBuilder.Cube> cubes, Map<String, ModelPart> children) {
        this.pose = pose;
        this.cubes = List.copyOf(cubes);
        this.children = Map.copyOf(children);
    }

    public List<CubeListBuilder.Cube> getCubes() {
        return cubes;
    }

    public Map<String, ModelPart> getChildren() {
        return children;
    }
}
