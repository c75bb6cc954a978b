/*
 * Carries the failing config path and a Reason category alongside the message; the static
 * factories build the message text for common failures.
 */
package org.mivira.skulllib.io.config;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Exception thrown when configuration access or manipulation fails.
 */
public final class ConfigException extends RuntimeException {

    /**
     * Reason categories for configuration errors.
     */
    public enum Reason {
        NODE_NOT_FOUND,
        NOT_A_VALUE,
        TYPE_MISMATCH,
        IO_ERROR,
        FORMAT_ERROR
    }

    /**
     * May be null: Config.load and Config.deserializeNode pass null when a failure has no node
     * path.
     */
    private final String path;
    private final Reason reason;

    public ConfigException(String message, String path, Reason reason) {
        super(message);
        this.path = path;
        this.reason = reason;
    }

    @Contract("_ -> new")
    @NotNull
    public static ConfigException nodeNotFound(String path) {
        return new ConfigException(String.format("Config node not found: %s", path), path, Reason.NODE_NOT_FOUND);
    }

    @NotNull
    public static ConfigException ioError(String path, @NotNull Throwable cause) {
        // The constructor sets no cause, so initCause can attach one here; the cause's message is
        // also copied into the text.
        var ex = new ConfigException(String.format("I/O error while accessing config: %s (%s)", path, cause.getMessage()), path, Reason.IO_ERROR);
        ex.initCause(cause);
        return ex;
    }

    @Contract("_ -> new")
    @NotNull
    public static ConfigException notAValue(String path) {
        return new ConfigException(String.format("Config node is not a ValueNode: %s", path), path, Reason.NOT_A_VALUE);
    }

    @Contract("_, _, _ -> new")
    @NotNull
    public static ConfigException typeMismatch(String path, @NotNull Class<?> expected, @NotNull Class<?> actual) {
        // Example: typeMismatch("a.b", RangedIntNode.class, ValueNode.class) gives "Type mismatch
        // at 'a.b': expected RangedIntNode, got ValueNode".
        return new ConfigException(String.format("Type mismatch at '%s': expected %s, got %s",
                path, expected.getSimpleName(), actual.getSimpleName()), path, Reason.TYPE_MISMATCH);
    }

    public String getPath() {
        return path;
    }

    public Reason getReason() {
        return reason;
    }
}
