package org.mivira.skulllib.server.anim;

import org.jetbrains.annotations.NotNull;

/**
 * Basic animation implementation with no additional features.
 * Use this when you need a straightforward animation without
 * special listeners, transitions, or step callbacks.
 */
public class SimpleAnimation extends BaseAnimation {

    /**
     * Creates a new simple animation.
     *
     * @param name     unique identifier
     * @param data     animation data
     * @param loop     loop behavior
     * @param layer    layer index for concurrent animation support
     * @param priority priority for interruption rules (higher = more important)
     * @param duration animation duration
     */
    public SimpleAnimation(@NotNull String name, @NotNull AnimData data, @NotNull Loop loop, int layer, int priority, float duration) {
        // Every argument is passed through unchanged. Loop, priority and duration handling all
        // live in BaseAnimation.
        super(name, data, loop, layer, priority, duration);
    }
}
