package org.mivira.skulllib.math.geometry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Immutable 2D circle. Supports area, containment, intersection, and transform queries.
 */
public record Circle(float x, float y, float radius) {

    /**
     * The field keys "x", "y" and "radius" are the encoded format, so renaming one stops older
     * data from decoding.
     */
    public static final Codec<Circle> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("x").forGetter(Circle::x),
            Codec.FLOAT.fieldOf("y").forGetter(Circle::y),
            Codec.FLOAT.fieldOf("radius").forGetter(Circle::radius)
    ).apply(instance, Circle::new));

    @Contract("_, _, _ -> new")
    public static @NotNull Circle of(float x, float y, float radius) {
        return new Circle(x, y, radius);
    }

    /** The diameter of this circle. */
    public float diameter() {
        return radius * 2f;
    }

    /** The area of this circle using π·r². */
    public float area() {
        return (float) (Math.PI * radius * radius);
    }

    /** The circumference of this circle using 2π·r, with π taken at float precision. */
    public float circumference() {
        // Only the π factor is narrowed to float; the multiplication itself runs in double before
        // the final cast.
        return (float) (2.0 * (float) Math.PI * (double) radius);
    }

    /**
     * Whether the given point lies within or on this circle's boundary.
     */
    public boolean contains(float px, float py) {
        // The radius enters only as radius * radius, so a negative radius tests the same as its
        // magnitude.
        return Mth.m_14207_(px - x) + Mth.m_14207_(py - y) <= this.radius * this.radius;
    }

    /**
     * Whether this circle overlaps with another.
     */
    public boolean intersects(@NotNull Circle other) {
        return Mth.m_14207_(other.x - this.x)
                + Mth.m_14207_(other.y - this.y)
                <= Mth.m_14207_(this.radius + other.radius);
    }

    /** Returns a new circle translated by the given offsets. */
    @Contract("_, _ -> new")
    public @NotNull Circle offset(float dx, float dy) {
        return new Circle(x + dx, y + dy, radius);
    }

    /** Returns a new circle scaled proportionally from its center. */
    @Contract("_ -> new")
    public @NotNull Circle scale(float s) {
        return new Circle(x, y, radius * s);
    }

    /** The center of this circle as an integer position. */
    public @NotNull Position center() {
        // The casts truncate toward zero rather than flooring: x = 2.7 gives 2, x = -2.7 gives -2.
        return new Position((int) x, (int) y);
    }

    @Override
    public @NotNull String toString() {
        return String.format("Circle[x=%.3f, y=%.3f, r=%.3f]", x, y, radius);
    }
}
