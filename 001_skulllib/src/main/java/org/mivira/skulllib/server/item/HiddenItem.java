package org.mivira.skulllib.server.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class HiddenItem extends Item {

    /**
     * The minimal constructor for this item.
     *
     * @param props the properties to use
     */
    public HiddenItem(final @NotNull Item.Properties props) {
        super(props);
    }

    /**
     * Always returns an empty string, whatever the stack.
     */
    @Override
    @NotNull
    public String m_5671_(final @NotNull ItemStack itemStack) {
        return "";
    }
}
