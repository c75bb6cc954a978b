/*
 * Runtime exception that carries the ShakeInstance it concerns along with a message and an
 * optional cause, so a handler can read the failing shake through getInstance.
 */
package org.mivira.skulllib.client.camera;

import org.jetbrains.annotations.NotNull;

public class ShakeRuntimeException extends RuntimeException {
    @NotNull
    private final ShakeInstance instance;

    public ShakeRuntimeException(@NotNull String message, @NotNull ShakeInstance inst) {
        super(message);
        this.instance = inst;
    }

    public ShakeRuntimeException(@NotNull String message, @NotNull Throwable cause, @NotNull ShakeInstance inst) {
        super(message, cause);
        this.instance = inst;
    }

    public @NotNull ShakeInstance getInstance() {
        return this.instance;
    }
}
