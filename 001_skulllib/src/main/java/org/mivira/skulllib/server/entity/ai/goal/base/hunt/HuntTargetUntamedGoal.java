/*
 * Nearest-target selection that runs only for a BaseAnimal whose m_21824_ is false and whose
 * hunger reports it as hungry. It keeps its target only while m_21824_ stays false, the mob's
 * m_5448_ is still the chosen target, and the targeting conditions still accept it.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.hunt;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;

import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

public class HuntTargetUntamedGoal<T extends LivingEntity> extends NearestAttackableTargetGoal<T> {

    private final BaseAnimal tamableMob;

    public HuntTargetUntamedGoal(BaseAnimal animal, Class<T> classs, int chance, boolean canSee, boolean canReach, @Nullable Predicate<LivingEntity> predicate) {
        super(animal, classs, chance, canSee, canReach, predicate);
        this.tamableMob = animal;
    }

    @Override
    public boolean m_8036_() {
        if (tamableMob.m_21824_()) return false;
        assert tamableMob.hunger != null;
        return tamableMob.hunger.isHungry() && super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        // Hunger is checked only when the goal starts, so an animal that is fed mid-chase keeps
        // pursuing its target.
        if (tamableMob.m_21824_() || f_26135_.m_5448_() != this.f_26050_) return false;
        assert f_26050_ != null;
        return f_26051_.m_26885_(f_26135_, this.f_26050_);
    }
}
