// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid, written for SkullLIB from the mod's calls.
// A kind of fluid, known by the name of the fluid tag it belongs to ("water"; none for the empty fluid).
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public class Fluid {
    private final ResourceLocation tagName;
    private final FluidState defaultState;

    protected Fluid(ResourceLocation tagName) {
        this.tagName = tagName;
        this.defaultState = new FluidState(this, 0.0F);
    }

    /** The fluid's plain state. */
    public final FluidState m_76145_() {
        return defaultState;
    }

    /** The id of the vanilla fluid tag holding this fluid, or null for the empty fluid. */
    ResourceLocation tagName() {
        return tagName;
    }

    @Override
    public String toString() {
        return "Fluid{" + (tagName == null ? "empty" : tagName) + "}";
    }
}
