/*
 * Immutable record of one raycast outcome: its kind, world location, face direction, fraction
 * along the ray, and whichever of a rigid body, entity or block position applies. Each of these
 * last three may be null. Every miss shares one cached instance from miss(). isHit, isMiss and
 * distTo look only at the type, so callers can rank any mix of results with distTo without null
 * checks.
 */
package org.mivira.skulllib.server.rigidbody.raycast;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;

public class BodyHitResult {

    @NotNull private final Type type;
    @NotNull private final Vec3 location;
    @NotNull private final Direction direction;
    /**
     * Fraction of the ray's length at which the hit lies; the shared miss uses 1.0, the ray's end.
     */
    private final float hitFraction;

    @Nullable private final BaseRigidBody body;
    @Nullable private final Entity entity;
    @Nullable private final BlockPos blockPos;

    /**
     * The location and direction of this shared miss carry no meaning, because the MISS type alone
     * marks it; they are only there to satisfy the non-null checks.
     */
    private static final BodyHitResult MISS =
            new BodyHitResult(Type.MISS, Vec3.f_82478_, Direction.UP, 1.0f, null, null, null);

    @Contract(pure = true)
    @NotNull
    public static BodyHitResult miss() {
        return MISS;
    }

    public boolean isHit() {
        return this.type != Type.MISS;
    }

    public boolean isMiss() {
        return this.type == Type.MISS;
    }

    /**
     * A miss reports Double.MAX_VALUE so that taking the smallest distance across several results
     * picks any real hit over a miss; hits delegate to startPoint.m_82554_ with the stored
     * location.
     */
    public double distTo(@NotNull Vec3 startPoint) {
        return this.isMiss() ? Double.MAX_VALUE : startPoint.m_82554_(this.location);
    }

    @NotNull
    public Type getType() {
        return this.type;
    }

    @NotNull
    public Vec3 getLocation() {
        return this.location;
    }

    @NotNull
    public Direction getDirection() {
        return this.direction;
    }

    public float getHitFraction() {
        return this.hitFraction;
    }

    @Nullable
    public BaseRigidBody getBody() {
        return this.body;
    }

    @Nullable
    public Entity getEntity() {
        return this.entity;
    }

    @Nullable
    public BlockPos getBlockPos() {
        return this.blockPos;
    }

    /**
     * Checks type, location and direction in that order and throws for the first null one; body,
     * entity and blockPos are never checked, so a hit may carry none of them.
     */
    public BodyHitResult(@NotNull Type type, @NotNull Vec3 location, @NotNull Direction direction, float hitFraction, @Nullable BaseRigidBody body, @Nullable Entity entity, @Nullable BlockPos blockPos) {
        if (type == null) {
            throw new NullPointerException("type is marked non-null but is null");
        } else if (location == null) {
            throw new NullPointerException("location is marked non-null but is null");
        } else if (direction == null) {
            throw new NullPointerException("direction is marked non-null but is null");
        } else {
            this.type = type;
            this.location = location;
            this.direction = direction;
            this.hitFraction = hitFraction;
            this.body = body;
            this.entity = entity;
            this.blockPos = blockPos;
        }
    }

    @Override
    public String toString() {
        return "BodyHitResult(type=" + this.getType() + ", location=" + this.getLocation() + ", direction=" + this.getDirection() + ", hitFraction=" + this.getHitFraction() + ", body=" + this.getBody() + ", entity=" + this.getEntity() + ", blockPos=" + this.getBlockPos() + ")";
    }

    /**
     * isHit treats every value other than MISS as a hit.
     */
    public enum Type {
        MISS,
        RIGID_BODY,
        VANILLA_PROXY
    }
}
