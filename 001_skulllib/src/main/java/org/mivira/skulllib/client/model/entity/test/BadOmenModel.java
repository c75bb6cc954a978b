/*
 * Client-side model for BadOmen: a tall torso with a head and two long arms, standing on two legs,
 * all built as a part tree under one root. createLayer describes that tree and a 256 by 256
 * texture, and the constructor keeps the root part taken from the baked tree. On each call,
 * m_6973_ first runs m_233569_ on every part under root. It then has AnimBlend apply the walk and
 * each playing animation layer from the mob's MobAnimator.
 */
package org.mivira.skulllib.client.model.entity.test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.anim.AnimBlend;
import org.mivira.skulllib.server.anim.IAnimation;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.entity.test.BadOmen;

@OnlyIn(Dist.CLIENT)
public class BadOmenModel extends HierarchicalModel<BadOmen> {

    /**
     * Child named root of the tree passed in. Every part created in createLayer hangs below it, so
     * this name must match the one used there.
     */
    public final ModelPart root;

    public BadOmenModel(@NotNull final ModelPart root) {
        this.root = root.m_171324_("root");
    }

    @NotNull
    public static LayerDefinition createLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();
        // The root sits at x -5, so children placed at positive x end up centred. Top at 5 lands
        // at 0, and the legs at 1.5 and 8.5 land at -3.5 and 3.5.
        PartDefinition root = partdefinition.m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 24.0F, 0.0F));
        PartDefinition thebadomen = root.m_171599_("thebadomen", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        PartDefinition body = thebadomen.m_171599_("mcBody", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // The top pivot at y -50 meets the upper end of the legs: leg pivot -50.05 plus box start
        // 0.05 gives -50.
        PartDefinition top = body.m_171599_("top", CubeListBuilder.m_171558_().m_171514_(32, 34).m_171488_(-8.0F, -45.0F, -3.0F, 16.0F, 45.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(5.0F, -50.0F, 0.0F));
        top.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(76, 34).m_171488_(-8.0F, -24.0F, -5.0F, 16.0F, 24.0F, 10.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-20.0F, -15.0F, -17.0F, 40.0F, 0.0F, 34.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -45.0F, 0.0F));
        top.m_171599_("arm", CubeListBuilder.m_171558_().m_171514_(16, 34).m_171488_(-2.0F, -0.5F, -2.0F, 4.0F, 79.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-10.0F, -44.5F, 0.0F));
        top.m_171599_("arm2", CubeListBuilder.m_171558_().m_171514_(0, 34).m_171488_(-2.0F, -0.5F, -2.0F, 4.0F, 79.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(10.0F, -44.5F, 0.0F));
        // Each leg has a 50-high shaft and a 1-high foot starting at 49.05. Its lowest face is at
        // -50.05 + 49.05 + 1 = 0, the root's own height.
        body.m_171599_("leg", CubeListBuilder.m_171558_().m_171514_(76, 68).m_171488_(-2.5F, 0.05F, -2.0F, 5.0F, 50.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(94, 86).m_171488_(-2.5F, 49.05F, -8.0F, 5.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(1.5F, -50.05F, 0.0F));
        body.m_171599_("leg2", CubeListBuilder.m_171558_().m_171514_(32, 85).m_171488_(-2.5F, 0.05F, -2.0F, 5.0F, 50.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(94, 79).m_171488_(-2.5F, 49.05F, -8.0F, 5.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(8.5F, -50.05F, 0.0F));
        return LayerDefinition.m_171565_(meshdefinition, 256, 256);
    }

    @Override
    public void m_6973_(@NotNull BadOmen mob, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
        // Resetting every part first makes the blends below start from the layer-definition pose
        // instead of building on the previous frame's values.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        final MobAnimator<BadOmen> animator = mob.getAnimator();
        // The walk is blended before the loop, so any layer blends are applied after the walk
        // pose.
        AnimBlend.applyWalk(this, animator, limbSwing, limbSwingAmount, Minecraft.m_91087_().m_91296_(), 200L);
        for (final int layer : animator.getLayers().keySet()) {
            final IAnimation current = animator.getCurrent(layer);
            // A layer is skipped when its current animation is MobAnimator.EMPTY or the animator
            // does not report it as playing by name. applyBlended gets the layer index, not the
            // animation object.
            if (current != MobAnimator.EMPTY && animator.isPlaying(current.getName())) {
                AnimBlend.applyBlended(this, animator, ageInTicks, 300L, layer);
            }
        }
    }

    @Override
    @NotNull
    public ModelPart m_142109_() {
        return this.root;
    }
}
