/*
 * A plain WakeUpSource record that pairs a wake-up cause with the entity behind it, which may be
 * null; SleepController.wakeUp creates one for each wake-up that goes through.
 */
package org.mivira.skulllib.server.entity.ai.sleep;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record DefaultWakeUpSource(@NotNull WakeUpCause cause, @Nullable Entity entity) implements WakeUpSource {

    @NotNull
    @Override
    public WakeUpCause cause() {
        return cause;
    }

    @Nullable
    @Override
    public Entity entity() {
        return entity;
    }

}
