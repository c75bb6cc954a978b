/*
 * Declares a test animal on BaseAnimal that opts out of hunger: it has no hunger controller, a
 * maximum hunger of zero, and a new MobDiet built on every getDiet call.
 */
package org.mivira.skulllib.server.entity.test;

import java.util.Optional;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.ai.hunger.HungerController;
import org.mivira.skulllib.server.entity.ai.hunger.diet.MobDiet;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

public class Broom extends BaseAnimal<Broom> {
    public Broom(@NotNull EntityType<? extends TamableAnimal> entityType, @NotNull Level level) {
        super(entityType, level);
    }

    @Override
    @NotNull
    public Optional<HungerController<Broom>> getHungerControl() {
        return Optional.empty();
    }

    @Override
    public int getMaxHunger() {
        return 0;
    }

    @Override
    @NotNull
    public MobDiet getDiet() {
        return new MobDiet();
    }

    /**
     * Public mutable pose values that start at zero; nothing in this class reads or changes them.
     */
    public float bodyPitch = 0f;
    public float bodyRoll = 0f;
    public float roll = 0f;
}
