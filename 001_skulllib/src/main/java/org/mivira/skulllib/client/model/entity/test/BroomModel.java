/*
 * Describes the shape of the Broom entity as a nested tree of boxes, and hands out the baked
 * parts. createLayer builds the mesh: an empty root placed at y 24, a broom part that holds most
 * of the cubes, and a chain bone3, bone2, bone whose last part carries a diagonal run of small
 * cubes. The constructor bakes the layer under the skulllib id and then walks down that tree by
 * the same string names, so createLayer and the constructor must agree on every name and parent.
 * The animation hooks add nothing of their own, so the parts keep their defined poses unless other
 * code moves them through the getters.
 */
package org.mivira.skulllib.client.model.entity.test;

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
import org.mivira.skulllib.client.model.AutoLayer;
import org.mivira.skulllib.client.model.IBakableModel;
import org.mivira.skulllib.client.model.entity.BaseAnimalModel;
import org.mivira.skulllib.server.entity.test.Broom;

/**
 * The modid here matches the id that the constructor passes to bake.
 */
@AutoLayer(modid = "skulllib")
@OnlyIn(Dist.CLIENT)
public class BroomModel extends BaseAnimalModel<Broom> implements IBakableModel {

    /**
     * Top part returned by bake; the part named "root" sits one level below it, so this field and
     * mainRoot are different parts.
     */
    private final ModelPart root;
    private final ModelPart broom;
    /**
     * bone3, bone2 and bone form a chain in which each is looked up from the one before; their
     * rotations stack, so turning one moves every part below it.
     */
    private final ModelPart bone3;
    private final ModelPart bone2;
    private final ModelPart bone;

    /**
     * Lookups run top-down because each one needs its parent, and every name must match one
     * declared in createLayer.
     */
    public BroomModel() {
        this.root = this.bake("skulllib");
        ModelPart mainRoot = this.root.m_171324_("root");
        this.broom = mainRoot.m_171324_("broom");
        this.bone3 = broom.m_171324_("bone3");
        this.bone2 = bone3.m_171324_("bone2");
        this.bone = bone2.m_171324_("bone");
    }

    /**
     * Returns only a mesh description and bakes nothing. Positions are in model units relative to
     * the parent's pose, and rotations are in radians: 1.5708 is a quarter turn and 0.7854 is an
     * eighth.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        PartDefinition root = partdefinition.m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // Three boxes run along +z from 16.25 to 29 and form one end; the cube_r parts below sit
        // near z -22, at the other end.
        PartDefinition broom = root.m_171599_("broom", CubeListBuilder.m_171558_().m_171514_(18, 13).m_171488_(-2.0F, -1.5F, 16.25F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-3.5F, -3.0F, 19.0F, 6.0F, 6.0F, 7.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 13).m_171488_(-3.5F, -3.0F, 26.0F, 6.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.5F, -5.5F, 1.0F));

        // cube_r1 and cube_r2 are flat 5 by 5 sheets with zero height at x -3 and x 2, turned
        // opposite ways about z by a quarter turn; cube_r1 has the extra builder calls that
        // cube_r2 lacks.
        broom.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(31, 25).m_171480_().m_171488_(-2.5F, 0.0F, 0.0F, 5.0F, 0.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-3.0F, 0.0F, -22.0F, 0.6109F, 0.0F, -1.5708F));

        broom.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(31, 25).m_171488_(-2.5F, 0.0F, 0.0F, 5.0F, 0.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.0F, 0.0F, -22.0F, 0.6109F, 0.0F, 1.5708F));

        broom.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(28, 35).m_171488_(2.5F, -3.0F, -5.0F, 2.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(15, 39).m_171488_(-3.5F, -4.0F, -6.0F, 1.0F, 7.0F, 7.0F, new CubeDeformation(0.0F))
                .m_171514_(44, 27).m_171488_(-2.5F, -3.0F, -5.0F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(48, 46).m_171488_(-0.5F, -1.0F, -8.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-1.0F, 0.0F, -22.0F, 0.0F, 0.0F, 1.5708F));

        broom.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171488_(-4.5F, -2.0F, -1.5F, 4.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, -2.25F, -24.5F, 0.0F, 0.5672F, 1.5708F));

        // cube_r5 to cube_r7 are 8 by 3 planes with zero width; r6 and r7 share a position and
        // tilt at z 17.25, with opposite z turns of 0.4363.
        broom.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(7, 34).m_171480_().m_171488_(0.0F, 0.0F, -1.0F, 0.0F, 8.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-0.5F, -1.75F, -23.75F, -0.6109F, 0.0F, 0.0F));

        broom.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(7, 34).m_171480_().m_171488_(0.0F, 0.0F, -1.0F, 0.0F, 8.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.75F, 0.75F, 17.25F, 0.6981F, 0.0F, -0.4363F));

        broom.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(7, 34).m_171488_(0.0F, 0.0F, -1.0F, 0.0F, 8.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.75F, 0.75F, 17.25F, 0.6981F, 0.0F, 0.4363F));

        // bone3 has no cubes; it only turns its subtree a quarter turn about z and shifts it 3
        // units back.
        PartDefinition bone3 = broom.m_171599_("bone3", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 0.0F, -3.0F, 0.0F, 0.0F, -1.5708F));

        // bone2 adds a -45 degree turn about y, at a y offset of -0.5 from bone3.
        PartDefinition bone2 = bone3.m_171599_("bone2", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, -0.5F, 0.0F, 0.0F, -0.7854F, 0.0F));

        // After the first three cubes, each 3x1x1 cube steps one unit in x and one in z from the
        // last, from (-1,-1,0) to (24,-1,25), and the last one is 2 wide, which gives a diagonal
        // line. Together with bone2's 45 degree turn, that line ends up along a single axis.
        // 11.3137 is 8 times the square root of 2, so this offset vector has length 16.
        bone2.m_171599_("bone", CubeListBuilder.m_171558_().m_171514_(30, 12).m_171488_(-2.0F, -1.0F, -1.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(16, 30).m_171488_(-1.0F, -1.0F, -2.0F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(18, 19).m_171488_(-3.0F, -1.0F, -3.0F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(26, 10).m_171488_(-1.0F, -1.0F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(16, 26).m_171488_(0.0F, -1.0F, 1.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(26, 19).m_171488_(1.0F, -1.0F, 2.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(26, 0).m_171488_(2.0F, -1.0F, 3.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 24).m_171488_(3.0F, -1.0F, 4.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(24, 22).m_171488_(6.0F, -1.0F, 7.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(24, 24).m_171488_(5.0F, -1.0F, 6.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(26, 4).m_171488_(4.0F, -1.0F, 5.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(8, 30).m_171488_(7.0F, -1.0F, 8.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(16, 28).m_171488_(8.0F, -1.0F, 9.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(24, 28).m_171488_(9.0F, -1.0F, 10.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 30).m_171488_(10.0F, -1.0F, 11.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(8, 28).m_171488_(11.0F, -1.0F, 12.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(24, 26).m_171488_(12.0F, -1.0F, 13.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 28).m_171488_(13.0F, -1.0F, 14.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 26).m_171488_(14.0F, -1.0F, 15.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(8, 24).m_171488_(15.0F, -1.0F, 16.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 22).m_171488_(16.0F, -1.0F, 17.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(8, 22).m_171488_(17.0F, -1.0F, 18.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(16, 24).m_171488_(18.0F, -1.0F, 19.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(8, 26).m_171488_(19.0F, -1.0F, 20.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(26, 8).m_171488_(20.0F, -1.0F, 21.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(26, 2).m_171488_(21.0F, -1.0F, 22.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(26, 6).m_171488_(22.0F, -1.0F, 23.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(16, 22).m_171488_(23.0F, -1.0F, 24.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(30, 14).m_171488_(24.0F, -1.0F, 25.0F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-11.3137F, 0.5F, -11.3137F));
        // 64 by 64 is the texture size, and all texture offsets above, the largest being (48,46),
        // fall inside it.
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    /**
     * Only forwards to the base class, so any pose change here comes from BaseAnimalModel.
     */
    @Override
    public void m_6973_(@NotNull Broom mob, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
        super.m_6973_(mob, limbSwing, limbSwingAmount, ageInTicks, headYaw, headPitch);
    }

    /**
     * Empty, so this hook changes no part of the broom.
     */
    @Override
    protected void dynamicTail(@NotNull Broom mob) {

    }

    /**
     * Empty as well, so head yaw and pitch have no effect here.
     */
    @Override
    protected void applyHeadRotation(@NotNull Broom mob, float headYaw, float headPitch, float ageInTicks) {

    }

    /**
     * Returns the same part as getRoot, the top of the baked tree.
     */
    @Override
    public @NotNull ModelPart m_142109_() {
        return this.root;
    }

    public ModelPart getRoot() {
        return root;
    }

    /**
     * The getters return the live parts rather than copies, so a caller that rotates or hides one
     * changes what this model renders.
     */
    public ModelPart getBroom() {
        return broom;
    }

    public ModelPart getBone3() {
        return bone3;
    }

    public ModelPart getBone2() {
        return bone2;
    }

    /**
     * bone is the innermost part, and its final pose combines the offsets and rotations of broom,
     * bone3 and bone2.
     */
    public ModelPart getBone() {
        return bone;
    }
}
