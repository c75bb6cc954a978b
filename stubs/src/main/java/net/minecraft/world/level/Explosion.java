// Stand-in for Minecraft's net.minecraft.world.level.Explosion, written for SkullLIB from the mod's calls.
// An explosion: where it went off, how big it was and what caused it. Nothing is destroyed here.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final Vec3 position;
    private final float radius;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.position = new Vec3(x, y, z);
        this.radius = radius;
    }

    /** The centre of the explosion (Forge's accessor). */
    public Vec3 getPosition() {
        return position;
    }
}
