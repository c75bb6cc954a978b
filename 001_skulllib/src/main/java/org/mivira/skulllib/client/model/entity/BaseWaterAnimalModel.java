/*
 * Water-animal model that runs the full base animation pass, then overwrites the root part's
 * f_104203_ from headPitch. A positive pitch is zeroed while the mob is on the ground or f_19863_
 * is set. Otherwise it is limited to 0–5 when the block-state check at the position 0.2 below
 * fails.
 */
package org.mivira.skulllib.client.model.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;

@OnlyIn(Dist.CLIENT)
public abstract class BaseWaterAnimalModel<T extends BaseWaterAnimal<T>> extends BaseAnimalModel<T>  {

    @Override
    public void m_6973_(@NotNull T mob, float limbSwing, float limbSwingAmount, float ageInTicks,
                         float headYaw, float headPitch) {
        // Must run first so the pitch written below replaces whatever the animation pass put on
        // the root.
        super.m_6973_(mob, limbSwing, limbSwingAmount, ageInTicks, headYaw, headPitch);
        if (headPitch > 0.0F) {
            boolean isTouchingFloor = mob.m_20096_() || mob.f_19863_;
            if (isTouchingFloor) {
                headPitch = 0.0F;
            } else {
                BlockPos posBelow = BlockPos.m_274561_(mob.m_20185_(), mob.m_20186_()-0.2, mob.m_20189_());
                if (!mob.m_9236_().m_8055_(posBelow).m_60812_(mob.m_9236_(), posBelow).m_83281_()) {
                    headPitch = Mth.m_14036_(headPitch, 0.0F, 5.0F);
                }
            }
        }
        // With bounds -90 and 90 and ×0.017453292 (π/180), a pitch of 45 degrees becomes about
        // 0.785 radians.
        headPitch = Mth.m_14036_(headPitch, -90, 90);
        m_142109_().f_104203_ = headPitch * 0.017453292F;
    }

    protected float headPitchDegrees(@NotNull T mob) {
        return mob.getHeadXRot();
    }
}
