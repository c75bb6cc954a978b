// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel, written for SkullLIB from the mod's calls.
// A biped: head, hat, body, arms and legs taken from a baked tree's children by name. setupAnim turns the
// head to the look angles and swings arms and legs with the walk cycle.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_;
    public final ModelPart f_102809_;
    public final ModelPart f_102810_;
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;
    public final ModelPart f_102813_;
    public final ModelPart f_102814_;
    /** Whether the model is posed crouching. */
    public boolean f_102817_;
    /** How far into the swimming pose the model is, 0 to 1. */
    public float f_102818_;

    /** Takes the parts "head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg" of root. */
    public HumanoidModel(ModelPart root) {
        this.f_102808_ = root.m_171324_("head");
        this.f_102809_ = root.m_171324_("hat");
        this.f_102810_ = root.m_171324_("body");
        this.f_102811_ = root.m_171324_("right_arm");
        this.f_102812_ = root.m_171324_("left_arm");
        this.f_102813_ = root.m_171324_("right_leg");
        this.f_102814_ = root.m_171324_("left_leg");
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        f_102808_.f_104204_ = (float) Math.toRadians(netHeadYaw);
        f_102808_.f_104203_ = (float) Math.toRadians(headPitch);
        f_102808_.f_104205_ = 0.0F;
        // Opposite limbs swing in opposite phase; the arms swing half as far as the legs.
        float phase = limbSwing * 0.6662F;
        float swing = (float) Math.cos(phase) * limbSwingAmount;
        float counter = (float) Math.cos(phase + Math.PI) * limbSwingAmount;
        f_102811_.f_104203_ = counter;
        f_102812_.f_104203_ = swing;
        f_102811_.f_104204_ = 0.0F;
        f_102812_.f_104204_ = 0.0F;
        f_102811_.f_104205_ = 0.0F;
        f_102812_.f_104205_ = 0.0F;
        f_102813_.f_104203_ = swing * 1.4F;
        f_102814_.f_104203_ = counter * 1.4F;
        f_102813_.f_104204_ = 0.0F;
        f_102814_.f_104204_ = 0.0F;
        f_102813_.f_104205_ = 0.0F;
        f_102814_.f_104205_ = 0.0F;
        f_102810_.f_104203_ = f_102817_ ? 0.5F : 0.0F;
        f_102809_.m_104315_(f_102808_);
    }

    /** Shows or hides every part. */
    public void m_8009_(boolean visible) {
        f_102808_.f_104207_ = visible;
        f_102809_.f_104207_ = visible;
        f_102810_.f_104207_ = visible;
        f_102811_.f_104207_ = visible;
        f_102812_.f_104207_ = visible;
        f_102813_.f_104207_ = visible;
        f_102814_.f_104207_ = visible;
    }

    /** Moves the pose stack to the hand of an arm (the arm part's transform). */
    public void m_6002_(HumanoidArm arm, PoseStack poseStack) {
        (arm == HumanoidArm.LEFT ? f_102812_ : f_102811_).m_104299_(poseStack);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        for (ModelPart part : new ModelPart[]{f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_}) {
            part.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}
