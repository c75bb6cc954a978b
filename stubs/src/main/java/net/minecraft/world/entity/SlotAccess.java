// Stand-in for Minecraft's net.minecraft.world.entity.SlotAccess, written for SkullLIB from the mod's calls.
// Reads and writes one item slot of an entity.
package net.minecraft.world.entity;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    /** A slot that holds nothing and refuses every stack. */
    SlotAccess f_147290_ = new SlotAccess() {
        @Override
        public ItemStack m_142196_() {
            return ItemStack.f_41583_;
        }

        @Override
        public boolean m_142104_(ItemStack stack) {
            return false;
        }
    };

    ItemStack m_142196_();

    /** Puts stack in the slot; false if the slot refuses it. */
    boolean m_142104_(ItemStack stack);

    /** A slot of a container that takes any stack. */
    static SlotAccess m_147292_(Container container, int slot) {
        return new SlotAccess() {
            @Override
            public ItemStack m_142196_() {
                return container.m_8020_(slot);
            }

            @Override
            public boolean m_142104_(ItemStack stack) {
                container.m_6836_(slot, stack);
                return true;
            }
        };
    }
}
