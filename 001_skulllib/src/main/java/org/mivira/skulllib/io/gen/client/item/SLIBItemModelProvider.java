/*
 * Base item model provider that sets itself up from a GatherDataEvent and a mod id and owns an
 * ItemModelTools that writes into itself.
 */
package org.mivira.skulllib.io.gen.client.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

public abstract class SLIBItemModelProvider extends ItemModelProvider {

    protected final ItemModelTools tools;

    public SLIBItemModelProvider(@NotNull GatherDataEvent event, String id) {
        super(event.getGenerator().getPackOutput(), id, event.getExistingFileHelper());
        tools = new ItemModelTools(this, id);
    }

    protected void create(@NotNull RegistryObject<Item> item, @NotNull ItemModelType type) {
        // Delegates to the type's Model; e.g. GENERATED gives the item a generated parent and one
        // layer0 texture.
        type.getModel().create(tools, item.get());
    }

    public ItemModelTools getTools() {
        return this.tools;
    }

}
