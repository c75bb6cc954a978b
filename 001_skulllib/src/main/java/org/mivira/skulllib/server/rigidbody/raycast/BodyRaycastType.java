/*
 * Enumerates raycast modes, each holding a lambda that adapts one shared seven-argument call to a
 * BodyRaycaster method; execute() simply forwards to it. BULLET and HYBRID wrap their single
 * result in a one-element list, while PIERCING returns the raycaster's list unchanged. Only HYBRID
 * reads vanillaCtx and throws when it is null, and it ignores group and mask; the other two ignore
 * vanillaCtx.
 */
package org.mivira.skulllib.server.rigidbody.raycast;

import com.bulletphysics.collision.dispatch.CollisionObject;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;

public enum BodyRaycastType implements StringRepresentable {

    BULLET((storage, start, end, group, mask, filter, vanillaCtx) ->
            Collections.singletonList(BodyRaycaster.castBullet(storage, start, end, group, mask, filter))),

    PIERCING((storage, start, end, group, mask, filter, vanillaCtx) ->
            BodyRaycaster.castPiercing(storage, start, end, group, mask, filter)),

    HYBRID((storage, start, end, group, mask, filter, vanillaCtx) -> {
        if (vanillaCtx == null) {
            throw BodyRaycastException.missingCtx("HYBRID", "ClipContext");
        }
        return Collections.singletonList(BodyRaycaster.castHybrid(storage, start, end, filter, vanillaCtx));
    });

    /**
     * Cached once, because every values() call builds a new array.
     */
    public static final BodyRaycastType[] VALUES = values();

    private final Executor executor;

    @FunctionalInterface
    private interface Executor {
        @NotNull
        List<BodyHitResult> run(@NotNull LevelRigidBodyStorage storage, @NotNull Vec3 start, @NotNull Vec3 end,
                                short group, short mask,
                                @Nullable Predicate<CollisionObject> filter,
                                @Nullable ClipContext vanillaCtx);
    }

    public @NotNull List<BodyHitResult> execute(@NotNull LevelRigidBodyStorage storage, @NotNull Vec3 start, @NotNull Vec3 end,
                                                short group, short mask,
                                                @Nullable Predicate<CollisionObject> filter,
                                                @Nullable ClipContext vanillaCtx) {
        return this.executor.run(storage, start, end, group, mask, filter, vanillaCtx);
    }

    @NotNull
    public String m_7912_() {
        return this.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return "BodyRaycastType." + this.name() + "(executor=" + this.executor + ")";
    }

    BodyRaycastType(Executor executor) {
        this.executor = executor;
    }
}
