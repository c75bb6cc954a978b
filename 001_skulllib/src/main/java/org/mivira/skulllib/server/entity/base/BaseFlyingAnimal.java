/*
 * Base for flying animals built on BaseSleepingAnimal. m_29443_ reports flying whenever m_20096_
 * is false. m_7023_ accelerates along the travel vector, moves by the current velocity and then
 * scales that velocity down.
 */
package org.mivira.skulllib.server.entity.base;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFlyingAnimal<T extends BaseFlyingAnimal<T>> extends BaseSleepingAnimal<T> implements FlyingAnimal {
    public BaseFlyingAnimal(@NotNull EntityType<? extends BaseSleepingAnimal<T>> type, @NotNull Level worldIn) {
        super(type, worldIn);
    }

    @Override
    public void m_7023_(@NotNull Vec3 pTravelVector) {
        if (this.m_6109_()) {
            float speed = !this.m_20069_() && !this.m_20077_() ? this.m_6113_() : 0.02F;
            // Friction is 0.8 in m_20069_, 0.5 in m_20077_ and 0.97 otherwise, with speed 0.02 in
            // either fluid. For example, a velocity of 1.0 in open air becomes 0.97 after one
            // tick.
            double friction = this.m_20069_() ? 0.8 : this.m_20077_() ? 0.5 : 0.97;

            this.m_19920_(speed, pTravelVector);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82490_(friction));
        }

        this.m_267651_(false);
    }

    @Override
    public boolean m_29443_() {
        return !this.m_20096_();
    }
}
