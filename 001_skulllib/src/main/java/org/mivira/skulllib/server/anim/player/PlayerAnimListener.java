package org.mivira.skulllib.server.anim.player;

import org.jetbrains.annotations.NotNull;

/**
 * Observer-style listener for player animation lifecycle events.
 *
 * <p>Implementations can react to the start, tick, end, or interruption of
 * an {@link BasePlayerAnim}. All methods have safe default no-op implementations,
 * so you only override what you need.
 *
 * <h3>Usage:</h3>
 * <pre>{@code
 * public class SoundEffectListener implements PlayerAnimListener {
 *     @Override
 *     public void onStart(BasePlayerAnim anim, PlayerAnimContext ctx) {
 *         ctx.getPlayer().playSound(SOUND_EVENT, 1.0F, 1.0F);
 *     }
 * }
 * }</pre>
 *
 * <h3>Registration:</h3>
 * <pre>{@code
 * PlayerAnimListenerList listeners = new PlayerAnimListenerList()
 *     .addListener(new MyListener());
 * }</pre>
 */
public interface PlayerAnimListener {

    /**
     * Called when the animation starts.
     *
     * @param anim animation instance
     * @param ctx  current player context
     */
    default void onStart(@NotNull BasePlayerAnim anim, @NotNull PlayerAnimContext ctx) {}

    /**
     * Called on every tick while the animation is active.
     *
     * @param anim  animation instance
     * @param tick  ticks elapsed since start
     * @param ctx   current player context
     */
    default void onTick(@NotNull BasePlayerAnim anim, int tick, @NotNull PlayerAnimContext ctx) {}

    /**
     * Called when the animation finishes normally (not interrupted).
     *
     * @param anim animation instance
     * @param ctx  current player context
     */
    default void onEnd(@NotNull BasePlayerAnim anim, @NotNull PlayerAnimContext ctx) {}

    /**
     * Called when a new animation interrupts the current one.
     *
     * @param oldAnim the animation being interrupted
     * @param newAnim the replacing animation
     */
    default void onInterrupted(@NotNull BasePlayerAnim oldAnim, @NotNull BasePlayerAnim newAnim) {}
}
