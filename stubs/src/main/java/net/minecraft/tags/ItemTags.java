// Stand-in for Minecraft's net.minecraft.tags.ItemTags, written for SkullLIB from the mod's calls.
// Keys of the vanilla item tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    // The items of a wood set's pieces.
    public static final TagKey<Item> f_13174_ = create("wooden_stairs");
    public static final TagKey<Item> f_13175_ = create("wooden_slabs");
    public static final TagKey<Item> f_13176_ = create("wooden_fences");
    public static final TagKey<Item> f_254662_ = create("fence_gates");
    public static final TagKey<Item> f_13173_ = create("wooden_doors");
    public static final TagKey<Item> f_13178_ = create("wooden_trapdoors");
    public static final TagKey<Item> f_13177_ = create("wooden_pressure_plates");
    public static final TagKey<Item> f_13170_ = create("wooden_buttons");
    /** Sign items and hanging sign items. */
    public static final TagKey<Item> f_13157_ = create("signs");
    public static final TagKey<Item> f_244389_ = create("hanging_signs");

    private ItemTags() {
    }

    private static TagKey<Item> create(String name) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(name));
    }
}
