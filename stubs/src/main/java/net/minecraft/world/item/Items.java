// Stand-in for Minecraft's net.minecraft.world.item.Items, written for SkullLIB from the mod's calls.
// The vanilla items the mod names.
package net.minecraft.world.item;

public class Items {
    /** Air: the item of an empty stack. */
    public static final Item f_41852_ = new Item(new Item.Properties());
    /** The potion bottle. */
    public static final Item f_42589_ = new Item(new Item.Properties());
}
