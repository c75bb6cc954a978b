// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory, written for SkullLIB from the mod's calls.
// A player's item slots: 36 main slots (the first 9 the hotbar), 4 armour slots and the offhand, and the
// selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private static final int OFFHAND = 40;

    public final Player f_35978_;
    /** The selected hotbar slot, 0 to 8. */
    public int f_35977_;
    private final ItemStack[] items = new ItemStack[41];

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(items, ItemStack.f_41583_);
    }

    /** The stack in the selected hotbar slot. */
    public ItemStack m_36056_() {
        return items[f_35977_];
    }

    /** The offhand stack (slot 40). */
    ItemStack offhand() {
        return items[OFFHAND];
    }

    void setOffhand(ItemStack stack) {
        items[OFFHAND] = stack;
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < items.length) {
            items[slot] = stack == null ? ItemStack.f_41583_ : stack;
        }
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return f_35978_.m_6084_() && player.m_20280_(f_35978_) <= 64.0;
    }
}
