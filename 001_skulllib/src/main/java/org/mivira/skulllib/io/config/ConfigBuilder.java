package org.mivira.skulllib.io.config;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * A functional interface for configuring child nodes of a {@link ConfigGroup}.
 *
 * <p>Used to populate a group during construction.</p>
 */
@FunctionalInterface
public interface ConfigBuilder {

    /**
     * Configures one or more child nodes and adds them to the given consumer.
     *
     * @param consumer the target consumer for child nodes
     */
    void configure(@NotNull Consumer<ConfigNode> consumer);
}
