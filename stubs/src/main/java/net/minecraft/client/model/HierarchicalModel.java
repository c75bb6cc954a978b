// Stand-in for Minecraft's net.minecraft.client.model.HierarchicalModel, written for SkullLIB from the mod's calls.
// An entity model that is one part tree under a root; parts are found by name anywhere below the root.
package net.minecraft.client.model;

import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    /** The root part of the tree. */
    public abstract ModelPart m_142109_();

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        m_142109_().m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /** The first part below the root (depth first) that is a child with this name, if any. */
    public Optional<ModelPart> m_233393_(String name) {
        return m_142109_().m_171331_()
                .filter(part -> part.f_104213_.containsKey(name))
                .findFirst()
                .map(part -> part.f_104213_.get(name));
    }
}
