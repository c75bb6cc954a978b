/*
 * No-op callbacks that BaseAnimation fires on start, on each playing tick before counting it, and
 * on end.
 */
package org.mivira.skulllib.server.anim;

import org.jetbrains.annotations.NotNull;

/**
 * Listener for animation events
 */
public interface AnimationListener {
	default void onStart(@NotNull BaseAnimation anim) {
	}

	default void onTick(@NotNull BaseAnimation anim, int tick) {
	}

	default void onEnd(@NotNull BaseAnimation anim) {
	}
}
