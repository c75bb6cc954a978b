/*
 * Pairs a texture slot name, such as "layer0", with a texture path.
 */
package org.mivira.skulllib.io.gen.client.item;

import org.jetbrains.annotations.NotNull;

public record ItemLayer(@NotNull String name, @NotNull String texture) {
}
