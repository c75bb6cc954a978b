/*
 * A DirectionalMoveControl that freezes movement while its animal has SLEEP or REST set, skipping
 * both the tick in m_8126_ and new requests in m_6849_.
 */
package org.mivira.skulllib.server.entity.ai.sleep;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.ai.pathing.DirectionalMoveControl;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;

public class SleepingDirectionalMoveControl<T extends BaseSleepingAnimal<T>> extends DirectionalMoveControl<T> {

    private final T animal;

    public SleepingDirectionalMoveControl(@NotNull T mob) {
        super(mob);
        this.animal = mob;
    }

    @Override
    public void m_8126_() {
        if(!BaseSleepingAnimal.SLEEP.get(animal) && !BaseSleepingAnimal.REST.get(animal)) super.m_8126_();
    }

    @Override
    public void m_6849_(double pX, double pY, double pZ, double pSpeed) {
        // A request made while asleep or resting is dropped rather than stored, so it has to be
        // issued again after waking.
        if(!BaseSleepingAnimal.SLEEP.get(animal) && !BaseSleepingAnimal.REST.get(animal)) super.m_6849_(pX, pY, pZ, pSpeed);
    }
}
