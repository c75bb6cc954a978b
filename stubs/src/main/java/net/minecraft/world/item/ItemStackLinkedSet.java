// Stand-in for Minecraft's net.minecraft.world.item.ItemStackLinkedSet, written for SkullLIB from the mod's calls.
// Holds the rule by which creative tab entries count as the same: same item and same tag, whatever the count.
package net.minecraft.world.item;

import java.util.Objects;

import it.unimi.dsi.fastutil.Hash;

public class ItemStackLinkedSet {
    public static final Hash.Strategy<ItemStack> TYPE_AND_TAG = new Hash.Strategy<>() {
        @Override
        public int hashCode(ItemStack stack) {
            return stack == null ? 0 : Objects.hash(stack.m_41720_(), stack.m_41783_());
        }

        @Override
        public boolean equals(ItemStack a, ItemStack b) {
            return a == b || a != null && b != null && a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41783_(), b.m_41783_());
        }
    };
}
