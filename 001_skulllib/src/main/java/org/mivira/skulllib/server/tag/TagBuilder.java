/*
 * Collects EntityTag instances in insertion order for ITagProvider callbacks, with add returning
 * the builder for chaining.
 */
package org.mivira.skulllib.server.tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.UnmodifiableView;

public final class TagBuilder {

    private final List<EntityTag<?>> tags = new ArrayList<>();

    @Contract("_ -> this")
    @NotNull
    public TagBuilder add(@NotNull EntityTag<?> tag) {
        tags.add(tag);
        return this;
    }

    @Contract(pure = true)
    @NotNull
    public @UnmodifiableView List<EntityTag<?>> build() {
        // The result is a read-only view over the live list, so tags added after build still
        // appear in it; duplicates are kept.
        return Collections.unmodifiableList(tags);
    }
}
