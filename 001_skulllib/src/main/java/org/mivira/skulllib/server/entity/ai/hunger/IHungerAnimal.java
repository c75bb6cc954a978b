package org.mivira.skulllib.server.entity.ai.hunger;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.ai.hunger.diet.MobDiet;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

/**
 * Hunger state and diet for an animal. T is bounded by BaseAnimal of itself so that the controller
 * is typed to the concrete animal.
 */
public interface IHungerAnimal<T extends BaseAnimal<T>>
{
    /**
     * Gets the hunger controller, if any.
     */
    @NotNull
    Optional<HungerController<T>> getHungerControl();

    /**
     * Gets the hunger points.
     */
    int getHunger();

    /**
     * Mutates the hunger points.
     */
    void setHunger(int hunger);

    /**
     * Gets the current starvation ticks.
     */
    int getStarvationTicks();

    /**
     * Mutates the starvation ticks.
     */
    void setStarvationTicks(int ticks);

    /**
     * Gets the maximum hunger points.
     */
    int getMaxHunger();

    /**
     * Gets the animal mob diet.
     */
    @NotNull
    MobDiet getDiet();

}
