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

    /** Whether every slot is empty. */
    default boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    /** Takes up to count items out of a slot and returns them. */
    default ItemStack m_7407_(int slot, int count) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || count <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = stack.m_41777_();
        taken.m_41764_(Math.min(count, stack.m_41613_()));
        stack.m_41774_(taken.m_41613_());
        m_6596_();
        return taken;
    }
}
