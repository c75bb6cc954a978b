/*
 * Client model for EiEiEi: a flat body slab with a smaller slab above it, a slightly inflated
 * shell over the lower slab, and two eyes with brows. Its root part comes from bake instead of a
 * constructor argument, and createLayer builds the matching 64 by 64 geometry. The tail and
 * head-rotation hooks of BaseAnimalModel are empty, m_6973_ defers to the base class, and
 * shadowRadius and getTexture supply the render settings.
 */
package org.mivira.skulllib.client.model.entity.test;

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
import org.mivira.skulllib.client.model.AutoLayer;
import org.mivira.skulllib.client.model.IBakableModel;
import org.mivira.skulllib.client.model.entity.BaseAnimalModel;
import org.mivira.skulllib.server.entity.test.EiEiEi;

@AutoLayer(modid = "skulllib")
@OnlyIn(Dist.CLIENT)
public class EiEiEiModel extends BaseAnimalModel<EiEiEi> implements IBakableModel {

    public static EiEiEiModel EIEIEI_MODEL;

    public final ModelPart root = bake("skulllib");

    @NotNull
    public static LayerDefinition createLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();
		PartDefinition root = partdefinition.m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
		PartDefinition eieiei = root.m_171599_("eieiei", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		// The -0.1667 and 0.1667 pivot offsets centre the boxes: x -6.8333 - 0.1667 gives -7 to 7,
		// and y runs from -10 to 0. The third box repeats the first box's size with 0.2
		// deformation and its own texture area, so it forms a shell around the first.
		PartDefinition mcBody = eieiei.m_171599_("mcBody", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-6.8333F, -10.1667F, -1.0F, 14.0F, 10.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 24).m_171488_(-5.8333F, -17.1667F, -1.0F, 11.0F, 7.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 12).m_171488_(-6.8333F, -10.1667F, -1.0F, 14.0F, 10.0F, 2.0F, new CubeDeformation(0.2F)), PartPose.m_171419_(-0.1667F, 0.1667F, 0.0F));
		// The eyes offset of 0.1667, -0.1667 cancels mcBody's offset, so the eye pivots are
		// effectively given relative to root.
		PartDefinition eyes = mcBody.m_171599_("eyes", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.1667F, -0.1667F, 0.0F));
		PartDefinition eye2 = eyes.m_171599_("eye2", CubeListBuilder.m_171558_().m_171514_(26, 29).m_171488_(-1.5F, -1.5F, -1.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.1F)), PartPose.m_171419_(1.5F, -14.5F, 0.0F));
		// Brow pivot -1.0556 plus box start -0.4444 puts the top of the brow at -1.5, level with
		// the top of the 3-high eye box.
		eye2.m_171599_("brow2", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-1.5F, -0.4444F, -1.0F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.2F)), PartPose.m_171419_(0.0F, -1.0556F, 0.0F));
		PartDefinition eye = eyes.m_171599_("eye", CubeListBuilder.m_171558_().m_171514_(26, 24).m_171488_(-1.5F, -1.5F, -1.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.1F)), PartPose.m_171419_(-2.5F, -14.5F, 0.0F));
		eye.m_171599_("brow", CubeListBuilder.m_171558_().m_171514_(32, 3).m_171488_(-1.5F, -0.4444F, -1.0F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.2F)), PartPose.m_171419_(0.0F, -1.0556F, 0.0F));
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    @Override
    public void m_6973_(@NotNull EiEiEi mob, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
        super.m_6973_(mob, limbSwing, limbSwingAmount, ageInTicks, headYaw, headPitch);
    }

    /**
     * Left empty, so calls to these hooks do nothing for this model.
     */
    @Override
    protected void dynamicTail(@NotNull EiEiEi entity) {}

    @Override
    protected void applyHeadRotation(@NotNull EiEiEi entity, float netHeadYaw, float headPitch, float ageInTicks) {}

    @Override
    public float shadowRadius() {
        // Fixed value that does not depend on the entity's state.
        return .5f;
    }

    @Override
    @NotNull
    public ResourceLocation getTexture(@NotNull EiEiEi entity) {
        // The resource location is built anew on each call, not cached.
        return SkullLIB.RESOURCE.entity("eieiei");
    }

    @Override
    @NotNull
    public ModelPart m_142109_() {
        return this.root;
    }
}
