/*
 * Orders objects by their distance from a fixed origin, nearest first. Each comparison maps both
 * objects to a Vec3 through the stored mapper and compares their squared distances to the origin.
 * Factory methods set this up for entities, starting from one entity's position, or for block
 * positions around a given origin.
 */
package org.mivira.skulllib.common.sort;

import java.util.Comparator;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class DistSorter<T> implements Comparator<T> {

    private final Vec3 origin;
    private final Function<T, Vec3> positionMapper;

    @Override
    public int compare(@NotNull T a, @NotNull T b) {
        // Equal distances give 0, so sorting with a stable sort keeps tied elements in their input
        // order.
        return Double.compare(distanceSqr(a), distanceSqr(b));
    }

    private double distanceSqr(@NotNull T obj) {
        // Nothing is cached, so the mapper runs twice on every comparison, about n log n times for
        // a sort of n items.
        return positionMapper.apply(obj).m_82557_(origin);
    }

    @Contract("_ -> new")
    public static @NotNull DistSorter<Entity> forEntity(@NotNull Entity entity) {
        return new DistSorter<>(entity.m_20182_(), Entity::m_20182_);
    }

    @Contract("_ -> new")
    public static @NotNull DistSorter<BlockPos> forBlockPos(@NotNull Vec3 origin) {
        return new DistSorter<>(origin, BlockPos::m_252807_);
    }

    public DistSorter(Vec3 origin, Function<T, Vec3> positionMapper) {
        this.origin = origin;
        this.positionMapper = positionMapper;
    }
}
