// Stand-in for Minecraft's net.minecraft.world.item.alchemy.Potions, written for SkullLIB from the mod's calls.
// The vanilla potions the mod names.
package net.minecraft.world.item.alchemy;

public class Potions {
    /** The awkward potion, the base most potions are brewed from. */
    public static final Potion f_43602_ = new Potion("awkward");
}
