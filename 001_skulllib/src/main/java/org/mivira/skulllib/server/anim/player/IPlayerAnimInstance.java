package org.mivira.skulllib.server.anim.player;

import org.jetbrains.annotations.NotNull;

/**
 * One run of an animation. BasePlayerAnim is its own instance and returns itself from getAnim.
 */
public interface IPlayerAnimInstance {

    /**
     * @return the animation that the instance is running
     */
    @NotNull
    IPlayerAnim getAnim();

    /**
     * Called when the animation is started
     */
    void start(final @NotNull PlayerAnimContext ctx);

    /**
     * Called when the animation is running
     */
    void tick(final @NotNull PlayerAnimContext ctx);

    /**
     * Called when the animation is stopped
     */
    void stop(final @NotNull PlayerAnimContext ctx);
}
