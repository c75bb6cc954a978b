/*
 * Gives no-op defaults for start, tick and stop, so an implementor only has to supply getAnim.
 */
package org.mivira.skulllib.server.anim.player;

import org.jetbrains.annotations.NotNull;

public interface EmptyPlayerAnimInstance extends IPlayerAnimInstance {

    @Override
    default void start(final @NotNull PlayerAnimContext ctx) {
    }

    @Override
    default void tick(final @NotNull PlayerAnimContext ctx) {
    }

    @Override
    default void stop(final @NotNull PlayerAnimContext ctx) {
    }
}
