package org.mivira.skulllib.server.registry.blockset;

import lombok.Value;

/**
 * Names one child of a block set and the type it has. The id becomes the suffix of the child's
 * registry name, e.g. "stairs" in "oak_stairs".
 */
@Value
public class BlockKey<T> {
    String id;
    Class<T> type;
}
