/*
 * Lets a display object expose its DisplayExtraData, which is declared never null.
 */
package org.mivira.skulllib.client.gui.advancement;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface DisplayInfoExtension {

    @NotNull DisplayExtraData getExtraData();

}
