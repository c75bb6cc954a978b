/*
 * Wraps the standard move control so that a sleeping or resting animal ignores movement. Both
 * overrides check the animal's SLEEP and REST flags and defer to the inherited behaviour only when
 * both are false.
 */
package org.mivira.skulllib.server.entity.ai.sleep;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;

public class SleepingMoveControl<T extends BaseSleepingAnimal<T>> extends MoveControl {

    public BaseSleepingAnimal<T> animal;

    @SuppressWarnings("unchecked")
    public SleepingMoveControl(@NotNull Mob mob) {
        super(mob);
        // Any other mob fails at construction, so the later cast and flag lookups always have a
        // valid animal.
        if (!(mob instanceof BaseSleepingAnimal<?>)) {
            throw new RuntimeException("The mob class must extends BaseSleepingAnimal");
        }
        this.animal = (BaseSleepingAnimal<T>) mob;
    }

    @Override
    public void m_8126_() {
        if (!BaseSleepingAnimal.SLEEP.get(animal) && !BaseSleepingAnimal.REST.get(animal)) {
            super.m_8126_();
        }
    }

    @Override
    public void m_6849_(double x, double y, double z, double speed) {
        // A target given while asleep or resting is never passed on, so it is not stored for
        // later.
        if (!BaseSleepingAnimal.SLEEP.get(animal) && !BaseSleepingAnimal.REST.get(animal)) {
            super.m_6849_(x, y, z, speed);
        }
    }

}
