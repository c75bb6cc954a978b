/*
 * Makes a female BaseAnimal with HAS_EGGS stand still, and after BIRTH_TIME ticks of m_8037_,
 * spawns a baby from m_142606_ at her position and clears HAS_EGGS. m_8036_ rejects males, animals
 * without eggs, animals with m_20160_ set or with a m_5448_ or m_21188_ value, sleeping or resting
 * animals, and those under a SIT order. m_8045_ requires only HAS_EGGS and a null m_5448_, so
 * clearing HAS_EGGS in giveBirth ends the goal.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.breed;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.common.time.TimeUnit;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.entity.ai.data.TamableOrders;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SLIBGiveBirth<T extends BaseAnimal<T>> extends Goal {
    private static final Logger log = LoggerFactory.getLogger(SLIBGiveBirth.class);
    private final BaseAnimal<T> animal;
    private int birthTimer = 0;
    public static final int BIRTH_TIME = TimeUnit.SECONDS.toTicks(3);

    public SLIBGiveBirth(@NotNull BaseAnimal<T> animal) {
        this.animal = animal;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (BaseAnimal.GENDER.get(animal) != Gender.FEMALE) return false;
        if (!BaseAnimal.HAS_EGGS.get(animal)) return false;

        if (animal.m_20160_()) return false;
        if (animal.m_5448_() != null) return false;
        if (animal.m_21188_() != null) return false;

        if (animal instanceof BaseSleepingAnimal<?> sleeping) {
            if (BaseSleepingAnimal.SLEEP.get(sleeping) || BaseSleepingAnimal.REST.get(sleeping)) return false;
        }

        TamableOrders order = animal.getOrder();
        if (order == TamableOrders.SIT) return false;

        return true;
    }

    @Override
    public void m_8056_() {
        // The count restarts at each start, and m_8041_ zeroes it as well, so an interrupted birth
        // begins again from 0.
        this.birthTimer = 0;
        this.animal.m_21573_().m_26573_();
    }

    @Override
    public boolean m_8045_() {
        return BaseAnimal.HAS_EGGS.get(animal) && animal.m_5448_() == null;
    }

    @Override
    public void m_8037_() {
        this.birthTimer++;
        if (this.birthTimer >= BIRTH_TIME) {
            giveBirth();
        }
    }

    @Override
    public void m_8041_() {
        this.birthTimer = 0;
    }

    private void giveBirth() {
        // Outside a ServerLevel, nothing is spawned and HAS_EGGS stays set.
        if (!(animal.m_9236_() instanceof ServerLevel serverLevel))
            return;

        AgeableMob baby = animal.m_142606_(serverLevel, animal);
        if (baby != null) {
            baby.m_6863_(true);
            // The baby takes the mother's coordinates and her m_146908_ value.
            baby.m_7678_(animal.m_20185_(), animal.m_20186_(), animal.m_20189_(), animal.m_146908_(), 0f);
            serverLevel.m_7967_(baby);

            // 18: heart particles
            serverLevel.m_7605_(animal, (byte) 18);
        }

        // The eggs are cleared even when m_142606_ returns null, so a failed spawn still uses them
        // up. Clearing them also makes m_8045_ return false.
        BaseAnimal.HAS_EGGS.set(animal, false);
    }
}
