/*
 * A LookControl that skips its m_8128_ update while the animal has SLEEP or REST set.
 */
package org.mivira.skulllib.server.entity.ai.sleep;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.LookControl;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;

public class SleepingLookControl<T extends BaseSleepingAnimal<T>> extends LookControl {

    public BaseSleepingAnimal<T> animal;

    public SleepingLookControl(@NotNull Mob mob) {
        super(mob);
        // Any other mob is rejected here, though the unchecked cast below cannot confirm that the
        // animal's type matches T.
        if(!(mob instanceof BaseSleepingAnimal)) {
            throw new RuntimeException("The mob class must extends BaseSleepingAnimal");
        }
        this.animal = (BaseSleepingAnimal<T>) mob;
    }

    @Override
    public void m_8128_() {
        if (! BaseSleepingAnimal.SLEEP.get(animal) && ! BaseSleepingAnimal.REST.get(animal)) super.m_8128_();
    }
}
