/*
 * Exposes shapes keyed by arbitrary ints as a List. get clamps a key outside the stored range to
 * the nearest end instead of failing.
 */
package org.mivira.skulllib.server.block;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VoxelShapeList extends AbstractList<VoxelShape> {
    /**
     * The map and both key bounds are set only in the constructor and never change afterwards.
     */
    private final Map<Integer, VoxelShape> map = new HashMap<>();
    private int minKey = Integer.MAX_VALUE;
    private int maxKey = Integer.MIN_VALUE;

    public VoxelShapeList(@Nullable Map<Integer, VoxelShape> shapes) {
        if (shapes == null || shapes.isEmpty()) {
            throw new IllegalArgumentException("Map must contain at least one shape");
        }

        // putAll copies the entries, so later changes to the caller's map do not show here.
        map.putAll(shapes);

        for (int key : shapes.keySet()) {
            if (key < minKey) {
                minKey = key;
            }
            if (key > maxKey) {
                maxKey = key;
            }
        }
    }

    @Override
    public @NotNull VoxelShape get(int key) {
        // Example with keys 0, 2 and 5: get(9) and the absent in-range key 1 both return the shape
        // for 5, while get(-3) returns the shape for 0.
        if (map.containsKey(key)) {
            return map.get(key);
        }
        if (key < minKey) {
            return map.get(minKey);
        }
        return map.get(maxKey);
    }

    @Override
    public int size() {
        // Counts stored keys, so keys 0, 2 and 5 give 3 even though get accepts any int.
        return map.size();
    }
}
