// Stand-in for Minecraft's net.minecraft.world.level.ClipContext, written for SkullLIB from the mod's calls.
// The segment and modes of a ray trace through a level's blocks.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    /** The start of the segment. */
    public Vec3 m_45702_() {
        return from;
    }

    /** The end of the segment. */
    public Vec3 m_45693_() {
        return to;
    }

    /** Which block shapes stop the trace. */
    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    /** Which fluids stop the trace. */
    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}
