/*
 * Lists the reasons an animal can wake, each with a lowercase id that serves as its printed form,
 * its serialized name and its lookup key.
 */
package org.mivira.skulllib.server.entity.ai.sleep;

import java.util.Arrays;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public enum WakeUpCause implements StringRepresentable {
    PLAYER_NEAR("player_near"),
    EXPLOSION("explosion"),
    DAMAGE("damage"),
    ALERTED("alerted"),
    TIME("time"),
    OTHER("other"),
    NONE("none");

    private final String id;

    WakeUpCause(final String id) {
        this.id = id;
    }

    @Override
    public @NotNull String toString() {
        return this.id;
    }

    @Override
    public @NotNull String m_7912_() {
        return this.id;
    }

    @NotNull
    public static WakeUpCause fromId(final String id) {
        return Arrays.stream(values())
            .filter(cause -> cause.id.equals(id))
            .findFirst()
            .orElse(NONE);
    }

}
