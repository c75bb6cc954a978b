/*
 * Names item model shapes, each with a Model callback that builds the model for one item through
 * ItemModelTools; more shapes can be added through Forge's extensible enum mechanism.
 */
package org.mivira.skulllib.io.gen.client.item;

import java.util.Locale;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.IExtensibleEnum;

import org.jetbrains.annotations.NotNull;

public enum ItemModelType implements IExtensibleEnum {

    GENERATED(new Model() {
        @Override
        public void create(@NotNull ItemModelTools tools, @NotNull Item item) {
            // The layer0 texture is "item/" plus item.toString(), lowercased with Locale.ROOT so
            // the default locale cannot change the letters.
            tools.builder(item)
                    .parent(ItemParent.GENERATED)
                    .layer(new ItemLayer("layer0", "item/" + item.toString().toLowerCase(Locale.ROOT)))
                    .build();
        }
    }),

    SPAWN_EGG(new Model() {
        @Override
        public void create(@NotNull ItemModelTools tools, @NotNull Item item) {
            // Adds no layers, so the look comes from the spawn egg template parent.
            tools.builder(item).parent(ItemParent.SPAWN_EGG).build();
        }
    });

    public static @NotNull ItemModelType create(String name, @NotNull Model model) {
        // Forge replaces this body when extending the enum; the throw only runs if that did not
        // happen.
        throw new IllegalStateException("Enum not extended");
    }

    private final Model model;
    public Model getModel() {
        return model;
    }

    ItemModelType(Model model) {
        this.model = model;
    }

    @FunctionalInterface
    public interface Model {
        void create(@NotNull ItemModelTools tools, @NotNull Item item);
    }

}
