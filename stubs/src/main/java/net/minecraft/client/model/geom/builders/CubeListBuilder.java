// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder, written for SkullLIB from the mod's calls.
// Collects the cubes of one part: texture offset and mirror state apply to the boxes added after them.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<CubeSpec> cubes = new ArrayList<>();
    private int texU;
    private int texV;
    private boolean mirror;

    /** A new, empty cube list. */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** Sets the texture offset of the next boxes. */
    public CubeListBuilder m_171514_(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    /** Mirrors the texture of the next boxes. */
    public CubeListBuilder m_171480_() {
        return m_171555_(true);
    }

    /** Sets whether the next boxes are mirrored. */
    public CubeListBuilder m_171555_(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    /** Adds a box from its origin and size, grown by a deformation. */
    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth,
                                     CubeDeformation deformation) {
        cubes.add(new CubeSpec(x, y, z, width, height, depth, deformation, texU, texV, mirror));
        return this;
    }

    /** Bakes the boxes into cubes. */
    List<ModelPart.Cube> bake() {
        List<ModelPart.Cube> baked = new ArrayList<>(cubes.size());
        for (CubeSpec c : cubes) {
            baked.add(new ModelPart.Cube(c.x, c.y, c.z, c.width, c.height, c.depth,
                    c.deformation.growX, c.deformation.growY, c.deformation.growZ));
        }
        return baked;
    }

    /** One box as added (texture offset and mirror are kept, though nothing is drawn here). */
    private record CubeSpec(float x, float y, float z, float width, float height, float depth,
                            CubeDeformation deformation, int texU, int texV, boolean mirror) {
    }
}
