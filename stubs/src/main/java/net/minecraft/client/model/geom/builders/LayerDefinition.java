// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.LayerDefinition, written for SkullLIB from the mod's calls.
// A mesh with its texture size; bakeRoot builds a fresh ModelPart tree from it each time.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final MeshDefinition mesh;
    private final int textureWidth;
    private final int textureHeight;

    private LayerDefinition(MeshDefinition mesh, int textureWidth, int textureHeight) {
        this.mesh = mesh;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    /** A layer from a mesh and its texture size in pixels. */
    public static LayerDefinition m_171565_(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh, textureWidth, textureHeight);
    }

    /** Bakes a new part tree of the mesh. */
    public ModelPart m_171564_() {
        return mesh.m_171576_().bake();
    }

    @Override
    public String toString() {
        return "LayerDefinition[" + textureWidth + "x" + textureHeight + "]";
    }
}
