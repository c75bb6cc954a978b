/*
 * Lets vanilla AABB act as a CollisionShape through double dispatch: intersects passes this box to
 * the other shape's intersectsAABB, so each shape type decides how it tests against a box.
 * Box-to-box tests use m_82381_, and OBB tests defer to the OBB.
 */
package org.mivira.skulllib.mixin.server;

import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.math.box.CollisionShape;
import org.mivira.skulllib.math.box.OBB;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(AABB.class)
public abstract class AABBMixin implements CollisionShape {
    @Override
    public boolean intersects(@NotNull CollisionShape other) {
        return other.intersectsAABB(((AABB) (Object) this));
    }

    @Override
    public boolean intersectsAABB(@NotNull AABB other) {
        return ((AABB) (Object) this).m_82381_(other);
    }

    @Override
    public boolean intersectsOBB(@NotNull OBB other) {
        return other.intersectsAABB(((AABB) (Object) this));
    }

    @Override
    public @NotNull AABB getBoundingBox() {
        return ((AABB) (Object) this);
    }
}
