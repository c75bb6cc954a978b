// Stand-in for Minecraft's net.minecraft.world.item.ItemStack, written for SkullLIB from the mod's calls.
// A stack of items: an item, a count and an optional NBT tag. Saved as {id, Count, tag}.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** The empty stack. */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** Reads a stack written by m_41739_; an unknown item gives the empty stack. */
    public static ItemStack m_41712_(CompoundTag saved) {
        ResourceLocation key;
        try {
            key = new ResourceLocation(saved.m_128461_("id"));
        } catch (RuntimeException e) {
            return f_41583_;
        }
        if (!ForgeRegistries.ITEMS.containsKey(key)) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(key), saved.m_128445_("Count"));
        if (saved.m_128425_("tag", 10)) {
            stack.tag = saved.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    /** Writes the stack into a tag and returns that tag. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = item == null ? null : ForgeRegistries.ITEMS.getKey(item);
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    /** True for the empty stack, air, or a count of zero or less. */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** The item, air for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        this.count -= amount;
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null;
    }

    /** The stack's tag, or null when it has none. */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** The stack's tag, made empty first when it has none. */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** A copy with its own tag. */
    /** Whether two stacks hold the same item, count and tag; two empty stacks match. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) {
            return a.m_41619_() && b.m_41619_();
        }
        return a.item == b.item && a.count == b.count && java.util.Objects.equals(a.tag, b.tag);
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) {
            copy.tag = tag.m_6426_();
        }
        return copy;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }

    /** (Forge) How many ticks this stack burns as fuel: its item decides; -1 leaves it to the vanilla fuel list. */
    public int getBurnTime(net.minecraft.world.item.crafting.RecipeType<?> recipeType) {
        return m_41619_() ? 0 : m_41720_().getBurnTime(this, recipeType);
    }

    /** Whether the item is in a tag; no tag data is loaded here, so never. */
    public boolean m_204117_(net.minecraft.tags.TagKey<Item> tag) {
        return false;
    }
}
