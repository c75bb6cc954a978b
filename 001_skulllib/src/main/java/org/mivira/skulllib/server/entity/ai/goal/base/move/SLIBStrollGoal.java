/*
 * Adds a caller-supplied gate to the inherited random stroll. The gate is checked in both m_8036_
 * and m_8045_, so turning it false also ends a stroll already running.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.move;

import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;

import org.jetbrains.annotations.NotNull;

public class SLIBStrollGoal extends RandomStrollGoal {

    private BooleanSupplier condition = () -> true;

    public SLIBStrollGoal(@NotNull PathfinderMob pathfinderMob, double speedModifier) {
        super(pathfinderMob, speedModifier);
    }

    public @NotNull SLIBStrollGoal setCondition(@NotNull BooleanSupplier condition) {
        this.condition = condition;
        return this;
    }

    @Override
    public boolean m_8036_() {
        // The inherited check runs first, so the supplier is only called after it passes. The
        // supplier defaults to always true.
        return super.m_8036_() && condition.getAsBoolean();
    }

    @Override
    public boolean m_8045_() {
        return super.m_8045_() && condition.getAsBoolean();
    }
}
