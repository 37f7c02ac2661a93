// Stand-in for Minecraft's CubeListBuilder (host not available here).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Collects the boxes of one model part, each with its texture offset. */
public class CubeListBuilder {
    /** A box: texture offset, corner and size, in model pixels. */
    public record Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth) {
    }

    private final List<Cube> cubes = new ArrayList<>();
    private int texU;
    private int texV;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new Cube(texU, texV, x, y, z, width, height, depth));
        return this;
    }

    public List<Cube> getCubes() {
        return List.copyOf(cubes);
    }
}
