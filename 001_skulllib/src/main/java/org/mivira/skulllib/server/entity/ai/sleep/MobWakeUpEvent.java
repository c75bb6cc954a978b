/*
 * Posted on the Forge event bus by SleepController.wakeUp before the animal is woken. Cancelling
 * it keeps SLEEP set and skips the cooldown reset and source recording. Listeners read the animal
 * from the public entity field, and the cause and optional source through getters; source is null
 * for TIME and EXPLOSION wake-ups.
 */
package org.mivira.skulllib.server.entity.ai.sleep;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Cancelable
public class MobWakeUpEvent extends Event {
    
    @NotNull public final LivingEntity entity;
    @NotNull
    private final WakeUpCause cause;
    @Nullable private final Entity source;

    public MobWakeUpEvent(@NotNull LivingEntity entity, @NotNull WakeUpCause cause, @Nullable Entity source) {
        super();
        this.entity = entity;
        this.cause = cause;
        this.source = source;
    }

    @NotNull
    public WakeUpCause getCause() {
        return cause;
    }

    @Nullable
    public Entity getSource() {
        return source;
    }
}
