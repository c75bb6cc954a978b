// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState, written for SkullLIB from the mod's calls.
// The fluid in one block: its kind and how high it stands. It never flows here.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public final class FluidState {
    private final Fluid fluid;
    private final float height;

    FluidState(Fluid fluid, float height) {
        this.fluid = fluid;
        this.height = height;
    }

    /** True when there is no fluid. */
    public boolean m_76178_() {
        return fluid == Fluids.f_76191_;
    }

    /**
     * Whether the fluid is in a tag. Tags are not loaded here; a fluid belongs to the vanilla fluid
     * tag of its own kind (water to minecraft:water).
     */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid.tagName() != null && fluid.tagName().equals(tag.f_203868_());
    }

    /** The direction the fluid flows at a position; still fluids don't. */
    public Vec3 m_76179_(BlockGetter level, BlockPos pos) {
        return Vec3.f_82478_;
    }

    /** How high the fluid stands in its block, 0 to 1. */
    public float m_76155_(BlockGetter level, BlockPos pos) {
        return height;
    }

    @Override
    public String toString() {
        return fluid + "[height=" + height + "]";
    }

    /** Whether this is a source of the fluid; nothing flows here, so every fluid state is its fluid's source. */
    public boolean m_192917_(Fluid fluid) {
        return this.fluid == fluid;
    }
}
