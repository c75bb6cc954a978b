/*
 * Keeps a smoothed tail angle for one mob. update moves tailRot a fraction alpha toward the
 * negated difference of two mob fields, and getLerped blends the previous and current values by
 * the frame's partial tick.
 */
package org.mivira.skulllib.client.model;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@Getter
@RequiredArgsConstructor
public final class Tail {
    private final Mob mob;

    @OnlyIn(Dist.CLIENT)
    @Getter
    private float tailRot;

    @OnlyIn(Dist.CLIENT)
    @Getter
    private float tailRotO = 0;

    @OnlyIn(Dist.CLIENT)
    public void update(float alpha) {
        // Save the old value before changing tailRot so getLerped has a start point; with alpha
        // 0.5, tailRot 0 and a target of 10, tailRot becomes 5.
        this.tailRotO = this.tailRot;
        this.tailRot += (-(this.mob.f_20883_ - this.mob.f_20884_) - this.tailRot) * alpha;
    }

    public float getLerped() {
        float partialTick = Minecraft.m_91087_().getPartialTick();

        return this.tailRotO + (this.tailRot - this.tailRotO) * partialTick;
    }
}
