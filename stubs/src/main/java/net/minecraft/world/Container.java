// Stand-in for Minecraft's net.minecraft.world.Container, written for SkullLIB from the mod's calls.
// A fixed number of item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    /** The number of slots. */
    int m_6643_();

    /** The stack in a slot (the empty stack when none). */
    ItemStack m_8020_(int slot);

    /** Puts a stack into a slot. */
    void m_6836_(int slot, ItemStack stack);

    /** Called after the contents changed. */
    void m_6596_();

    /** Whether a player may still use this container. */
    boolean m_6542_(Player player);
}
