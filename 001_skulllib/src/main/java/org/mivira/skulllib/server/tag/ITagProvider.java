/*
 * Single-method callback that adds tags to a supplied TagBuilder.
 */
package org.mivira.skulllib.server.tag;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface ITagProvider {
    void addTags(@NotNull TagBuilder builder);
}
