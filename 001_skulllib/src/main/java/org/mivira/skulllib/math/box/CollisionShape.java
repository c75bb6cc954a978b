package org.mivira.skulllib.math.box;

import java.util.Optional;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Common interface for collision shapes in SkullLib.
 *
 * <p>Provides queries for intersection testing, containment, ray clipping
 * and bounding-box retrieval.
 *
 * @see AABB
 * @see OBB
 */
public interface CollisionShape {

  /**
   * Tests whether this shape intersects another collision shape.
   *
   * @param other the other collision shape
   * @return {@code true} if the two shapes intersect
   */
  boolean intersects(@NotNull CollisionShape other);

  /**
   * Tests whether this shape intersects an axis-aligned bounding box.
   *
   * @param bb an axis-aligned bounding box
   * @return {@code true} if this shape intersects the given AABB
   */
  boolean intersectsAABB(@NotNull AABB bb);

  /**
   * Tests whether this shape intersects an oriented bounding box.
   *
   * @param other an oriented bounding box
   * @return {@code true} if this shape intersects the given OBB
   */
  boolean intersectsOBB(@NotNull OBB other);

  /**
   * Tests whether a point lies inside this shape.
   *
   * @param point the point to test
   * @return {@code true} if the point is inside this shape
   */
  boolean contains(@NotNull Vec3 point);

  /**
   * Clips a ray segment against this shape.
   *
   * @param start the ray origin
   * @param end   the ray end point
   * @return an {@link Optional} containing the hit point if the ray intersects this shape,
   *         or {@link Optional#empty()} if no intersection occurs
   */
  @NotNull
  Optional<Vec3> clip(@NotNull Vec3 start, @NotNull Vec3 end);

  /**
   * Returns the axis-aligned bounding box that encloses this shape.
   *
   * @return the bounding box
   */
  @NotNull AABB getBoundingBox();
}
