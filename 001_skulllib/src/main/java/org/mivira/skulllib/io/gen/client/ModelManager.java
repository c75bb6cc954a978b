/*
 * Builds model references under one fixed namespace, placing item and block models in their usual
 * subfolders and any other path as given.
 */
package org.mivira.skulllib.io.gen.client;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class ModelManager {

    private final String id;

    public @NotNull @Contract("_ -> new") ModelRef item(@NotNull String name) {
        // With id "ex", item("sword") yields "ex:item/sword".
        return new ModelRef(id + ":item/" + name);
    }

    public @NotNull @Contract("_ -> new") ModelRef block(@NotNull String name) {
        return new ModelRef(id + ":block/" + name);
    }

    public @NotNull @Contract("_ -> new") ModelRef custom(@NotNull String path) {
        return new ModelRef(id + ":" + path);
    }

    public ModelManager(String id) {
        this.id = id;
    }

}
