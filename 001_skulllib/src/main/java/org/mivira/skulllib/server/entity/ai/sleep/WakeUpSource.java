/*
 * Pairs an optional entity with the cause of a wake-up, plus a readable one-line summary.
 */
package org.mivira.skulllib.server.entity.ai.sleep;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WakeUpSource {

    @Nullable
    Entity entity();

    @NotNull
    WakeUpCause cause();

    @NotNull
    default String describe() {
        String source;
        Entity entity = this.entity();
        if (entity != null) {
            source = entity.m_7755_().getString();
        } else {
            // With no entity, the summary reads like "explosion from null", since the cause prints
            // as its id.
            source = "null";
        }
        return this.cause() + " from " + source;
    }

}
