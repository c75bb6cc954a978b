/*
 * Receiver of key inputs, with a hook to veto use-item or attack actions; by default no action is
 * vetoed.
 */
package org.mivira.skulllib.io.input;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface Inputable {

    void handleInput(@NotNull Key key, @NotNull InputType type);

    default boolean isActionDenied(@NotNull ActionType type) {
        return false;
    }

}
