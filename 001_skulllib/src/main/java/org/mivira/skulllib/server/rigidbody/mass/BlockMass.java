/*
 * Holds an immutable float mass, handing out one shared instance per distinct value from a static
 * cache, so repeated lookups of equal masses reuse the same object.
 */
package org.mivira.skulllib.server.rigidbody.mass;

import it.unimi.dsi.fastutil.floats.Float2ObjectOpenHashMap;

import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class BlockMass
{
    private static final Map<Float, BlockMass> CACHE = new Float2ObjectOpenHashMap<>();
    /**
     * Built directly rather than through the cache, so of(0.0F) returns a different instance.
     */
    public static final BlockMass ZERO = new BlockMass(0.0F);
    
    private final float value;

    @Contract("_ -> new")
    public static @NotNull BlockMass of(float value)
    {
        return CACHE.computeIfAbsent(value, BlockMass::new);
    }
    
    private BlockMass(float value)
    {
        this.value = value;
    }
    
    public float value()
    {
        return value;
    }
}
