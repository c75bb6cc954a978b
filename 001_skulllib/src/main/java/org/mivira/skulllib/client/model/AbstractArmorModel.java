/*
 * Builds an armor model from up to eight named children of a root part, keeping null for any name
 * the root lacks instead of failing. Rendering draws each part that is present in a fixed order,
 * and makeInvisible sets one flag on each part that is present. Entity animation does nothing, so
 * the parts keep whatever pose they already have.
 */
package org.mivira.skulllib.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.NoSuchElementException;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public abstract class AbstractArmorModel extends EntityModel<Entity> {
    /**
     * These fields are set only in the constructor, and any of them may be null, so every use
     * below checks for null first.
     */
    public final ModelPart
            armorHead, armorChest, armorRightArm, armorLeftArm,
            armorRightLeg, armorLeftLeg, armorRightBoot, armorLeftBoot;

    public AbstractArmorModel(@NotNull ModelPart root) {
        // Passes the base model a RenderType factory to use as its render-type function.
        super(RenderType::m_110458_);
        armorHead = getSafe("armorHead" , root);
        // The chest field is read from the child named armorBody, not armorChest.
        armorChest = getSafe("armorBody" , root);
        armorRightArm = getSafe("armorRightArm" , root);
        armorLeftArm = getSafe("armorLeftArm" , root);
        armorRightLeg = getSafe("armorRightLeg" , root);
        armorLeftLeg = getSafe("armorLeftLeg" , root);
        armorRightBoot = getSafe("armorRightBoot" , root);
        armorLeftBoot = getSafe("armorLeftBoot" , root);
    }

    @Nullable
    protected ModelPart getSafe(String name, @NotNull ModelPart part) {
        // Only NoSuchElementException is caught, which turns a missing name into null; any other
        // exception still propagates.
        try { return part.m_171324_(name); } catch (NoSuchElementException e) { return null; }
    }

    /**
     * All six arguments are ignored, so no part pose is changed here.
     */
    public void m_6973_(@NotNull Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
        // NO-OP: les pièces d'armure n'ont pas besoin d'animation d'entité
    }

    @Override
    public void m_7695_(@NotNull PoseStack matrix, @NotNull VertexConsumer vertex, int light, int overlay, float red, float green, float blue, float alpha) {
        if (this.armorHead != null) this.armorHead.m_104306_(matrix, vertex, light, overlay, red, green, blue, alpha);
        if (this.armorChest != null) this.armorChest.m_104306_(matrix, vertex, light, overlay, red, green, blue, alpha);
        if (this.armorRightArm != null) this.armorRightArm.m_104306_(matrix, vertex, light, overlay, red, green, blue, alpha);
        if (this.armorLeftArm != null) this.armorLeftArm.m_104306_(matrix, vertex, light, overlay, red, green, blue, alpha);
        if (this.armorRightLeg != null) this.armorRightLeg.m_104306_(matrix, vertex, light, overlay, red, green, blue, alpha);
        if (this.armorLeftLeg != null) this.armorLeftLeg.m_104306_(matrix, vertex, light, overlay, red, green, blue, alpha);
        if (this.armorRightBoot != null) this.armorRightBoot.m_104306_(matrix, vertex, light, overlay, red, green, blue, alpha);
        if (this.armorLeftBoot != null) this.armorLeftBoot.m_104306_(matrix, vertex, light, overlay, red, green, blue, alpha);
    }

    /**
     * Writes the negation of invisible: makeInvisible(true) sets f_104207_ to false on each part
     * that is present, and makeInvisible(false) sets it to true; null parts are skipped.
     */
    public void makeInvisible(boolean invisible) {
        if (this.armorHead != null) this.armorHead.f_104207_ = !invisible;
        if (this.armorChest != null) this.armorChest.f_104207_ = !invisible;
        if (this.armorRightArm != null) this.armorRightArm.f_104207_ = !invisible;
        if (this.armorLeftArm != null) this.armorLeftArm.f_104207_ = !invisible;
        if (this.armorRightLeg != null) this.armorRightLeg.f_104207_ = !invisible;
        if (this.armorLeftLeg != null) this.armorLeftLeg.f_104207_ = !invisible;
        if (this.armorRightBoot != null) this.armorRightBoot.f_104207_ = !invisible;
        if (this.armorLeftBoot != null) this.armorLeftBoot.f_104207_ = !invisible;
    }
}
