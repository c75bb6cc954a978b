// Stand-in for Minecraft's net.minecraft.world.phys.HitResult, written for SkullLIB from the mod's calls.
// The result of a ray trace: where it ended and what kind of thing (if any) it hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 f_82445_;

    protected HitResult(Vec3 location) {
        this.f_82445_ = location;
    }

    /** The point where the trace ended. */
    public Vec3 m_82450_() {
        return f_82445_;
    }

    public abstract Type m_6662_();

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
