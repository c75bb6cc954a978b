/*
 * Client model for Beholder: one 8-unit cube eye carried by two mirrored pairs of wing segments.
 * createLayer lays out the part tree and a 64 by 64 texture. The constructor walks that tree by
 * name and keeps a field for each part, so every name looked up must exist at that place in the
 * tree. The tail and head-rotation hooks are empty, m_6973_ defers to BaseAnimalModel, and all
 * instances share one texture location.
 */
package org.mivira.skulllib.client.model.entity.test.air;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.model.entity.BaseAnimalModel;
import org.mivira.skulllib.server.entity.test.air.Beholder;

@OnlyIn(Dist.CLIENT)
public final class BeholderModel extends BaseAnimalModel<Beholder> {

    /**
     * Built once when the class loads, then returned for every Beholder.
     */
    public static final ResourceLocation BEHOLDER_LOCATION = SkullLIB.RESOURCE.entity("beholder");

    public final ModelPart root;
    public final ModelPart beholder;
    public final ModelPart body;
    public final ModelPart eye;
    public final ModelPart wing3;
    public final ModelPart wing4;
    public final ModelPart wing;
    public final ModelPart wing2;

    public BeholderModel(@NotNull final ModelPart root) {
        // Lookups follow the parent chain: wing4 is found under wing3 and wing2 under wing, not
        // under mcBody.
        this.root = root.m_171324_("root");
        this.beholder = this.root.m_171324_("beholder");
        this.body = this.beholder.m_171324_("mcBody");
        this.eye = this.body.m_171324_("eye");
        this.wing3 = this.body.m_171324_("wing3");
        this.wing4 = this.wing3.m_171324_("wing4");
        this.wing = this.body.m_171324_("wing");
        this.wing2 = this.wing.m_171324_("wing2");
    }

    @NotNull
    public static LayerDefinition createLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();
        PartDefinition root = partdefinition.m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        // The beholder offset of y -4.4444, z -0.3333 and the eye offset of 0.4444, 0.3333 add up
        // to an eye pivot of (0, -4, 0) below root. With its ±4 box, the cube spans y -8 to 0 and
        // is centred in x and z.
        PartDefinition beholder = root.m_171599_("beholder", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -4.4444F, -0.3333F));
        PartDefinition mcBody = beholder.m_171599_("mcBody", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        mcBody.m_171599_("eye", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.4444F, 0.3333F));
        // Left and right wings mirror each other: x pivots -4 and 4, boxes from -9 to 0 and from 0
        // to 9, and negated y and z rotations while x stays 0.8478.
        PartDefinition wing3 = mcBody.m_171599_("wing3", CubeListBuilder.m_171558_().m_171514_(32, 7).m_171488_(-9.0F, -1.3333F, 0.5F, 9.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.0F, -0.2222F, -0.1667F, 0.8478F, 0.0143F, 0.6485F));
        // The second box has zero depth, making it a flat 9 by 14 sheet. The outer segment tilts a
        // further -0.2182 about z, mirrored as 0.2182 on wing2.
        wing3.m_171599_("wing4", CubeListBuilder.m_171558_().m_171514_(16, 30).m_171488_(-6.0F, -1.75F, -0.5F, 7.0F, 11.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(18, 16).m_171488_(-6.0F, -0.75F, 0.0F, 9.0F, 14.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-6.0F, -0.5833F, 1.5F, 0.0F, 0.0F, -0.2182F));
        PartDefinition wing = mcBody.m_171599_("wing", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(0.0F, -1.3333F, 0.5F, 9.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.0F, -0.2222F, -0.1667F, 0.8478F, -0.0143F, -0.6485F));
        wing.m_171599_("wing2", CubeListBuilder.m_171558_().m_171514_(0, 30).m_171488_(-1.0F, -1.75F, -0.5F, 7.0F, 11.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 16).m_171488_(-3.0F, -0.75F, 0.0F, 9.0F, 14.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(6.0F, -0.5833F, 1.5F, 0.0F, 0.0F, 0.2182F));
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    /**
     * Left empty, so these hooks do nothing for Beholder.
     */
    @Override
    protected void dynamicTail(@NotNull final Beholder mob) {}

    @Override
    protected void applyHeadRotation(@NotNull final Beholder mob, final float headYaw, final float headPitch, final float ageInTicks) {}

    @Override
    public void m_6973_(@NotNull Beholder mob, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
        super.m_6973_(mob, limbSwing, limbSwingAmount, ageInTicks, headYaw, headPitch);
    }

    @Override
    @NotNull
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    @NotNull
    public ResourceLocation getTexture(final @NotNull Beholder entity) {
        return BEHOLDER_LOCATION;
    }
}
