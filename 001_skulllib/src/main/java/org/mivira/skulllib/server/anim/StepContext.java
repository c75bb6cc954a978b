package org.mivira.skulllib.server.anim;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable context object passed to step listeners during walk animations.
 * Contains timing information and control flags for footstep event handling.
 *
 * @param entity      The entity that triggered the event
 * @param eventId     Identifier of the triggered event
 * @param cycle       Current animation cycle number
 * @param timeInCycle Position within the current cycle, in animation ticks
 * @param global      Whether this event is also sent to the server
 */
public record StepContext(@NotNull LivingEntity entity, @NotNull String eventId, int cycle, float timeInCycle,
                          boolean global) {

    @NotNull
    @Override
    public LivingEntity entity() {
        return entity;
    }

    @NotNull
    @Override
    public String eventId() {
        return eventId;
    }

}
