/*
 * Lists parent model paths without a namespace, so they resolve in the default one when
 * Builder.build uses them unchecked.
 */
package org.mivira.skulllib.io.gen.client.item;

public enum ItemParent {

    GENERATED("item/generated"),
    HANDHELD("item/handheld"),
    SPAWN_EGG("item/template_spawn_egg");

    private final String path;

    public String getPath() {
        return this.path;
    }

    ItemParent(String path) {
        this.path = path;
    }

}
