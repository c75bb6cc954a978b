package org.mivira.skulllib.io.config;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a node within a hierarchical configuration structure.
 * <p>
 * Each {@code ConfigNode} is identified by a name and can serialize itself into a
 * {@link Map} structure.
 */
public interface ConfigNode {

    /**
     * Returns the name of this configuration node.
     *
     * @return the node name, never {@code null}
     */
    @NotNull
    String getName();

    /**
     * Serializes the node into a map representation.
     * <p>
     * The returned map should represent the aggregated structure or value(s) of
     * this node and all nested children if applicable.
     *
     * @return a map representing this node's content
     */
    @NotNull
    Map<String, Object> toMap();
}
