// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.MeshDefinition, written for SkullLIB from the mod's calls.
// A model's part definitions under one root part (no cubes, zero pose).
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

    /** The root part definition. */
    public PartDefinition m_171576_() {
        return root;
    }
}
