// Stand-in for Minecraft's net.minecraft.world.item.alchemy.PotionUtils, written for SkullLIB from the mod's calls.
// Puts a potion on a stack (the "Potion" string in its tag) and reads it back.
package net.minecraft.world.item.alchemy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /** Every potion put on a stack, by the name it was stored under. */
    private static final Map<String, Potion> KNOWN = new ConcurrentHashMap<>();

    /** Stores the potion in the stack's tag and returns the same stack. */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        String name = potion.tagName();
        KNOWN.put(name, potion);
        stack.m_41784_().m_128359_("Potion", name);
        return stack;
    }

    /** The potion stored in a stack's tag, or null when it holds none. */
    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("Potion")) {
            return null;
        }
        return KNOWN.get(tag.m_128461_("Potion"));
    }
}
