/*
 * Maps each kind of key input to a test on a KeyState, so callers check a key against a mode
 * through matches.
 */
package org.mivira.skulllib.io.input;

import org.jetbrains.annotations.NotNull;

public enum InputType {

    HOLD(KeyState::isPressed),
    PRESSED(KeyState::isPressedOnce),
    RELEASED(KeyState::isReleasedOnce),
    DOUBLE_PRESSED(KeyState::isDoublePressed),
    /**
     * NONE holds whenever the key is not pressed, the exact inverse of HOLD.
     */
    NONE(state -> !state.isPressed());

    private final Matcher predicate;

    public boolean matches(@NotNull KeyState state) {
        return predicate.matches(state);
    }

    InputType(Matcher predicate) {
        this.predicate = predicate;
    }

    @FunctionalInterface
    public interface Matcher {

        boolean matches(@NotNull KeyState state);

    }

}
