package org.mivira.skulllib.math;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Represents a circle entity in 2D space. The circle is defined by:
 * <ul>
 *   <li><strong>x, y:</strong> Center coordinates in 2D space.</li>
 *   <li><strong>radius:</strong> Radius of the circle.</li>
 * </ul>
 *
 * <p>The {@code Circle} record provides common circle operations including:</p>
 * <ul>
 *   <li>Area and circumference calculations.</li>
 *   <li>Diameter calculation.</li>
 *   <li>Hit detection with points or other circles.</li>
 *   <li>Shape translation and scaling.</li>
 * </ul>
 *
 * <p>Example usage:</p>
 * <pre>{@code
 * Circle c = new Circle(0, 0, 5);
 * float area = c.area();           // ~78.54
 * boolean hit = c.contains(3, 3);  // true
 * }</pre>
 *
 */
public record Circle(
        float x,
        float y,
        float radius
) {

    /**
     * Static codec for serializing and deserializing a {@link Circle} record,
     * used for game data storage or network transmission.
     */
    public static final Codec<Circle> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    Codec.FLOAT.fieldOf("x").forGetter(Circle::x),
                    Codec.FLOAT.fieldOf("y").forGetter(Circle::y),
                    Codec.FLOAT.fieldOf("radius").forGetter(Circle::radius)
            ).apply(instance, Circle::new)
    );

    /**
     * Static factory method to create a new {@code Circle} instance.
     *
     * @param x the x-coordinate of the circle's center.
     * @param y the y-coordinate of the circle's center.
     * @param r the radius of the circle.
     * @return a new {@code Circle} instance.
     */
    @Contract("_, _, _ -> new")
    public static @NotNull Circle of(float x, float y, float r) {
        // Same as the constructor. The radius is not checked, so zero or negative values are
        // accepted.
        return new Circle(x, y, r);
    }

    // Derived properties

    /**
     * Calculates the diameter of the circle.
     *
     * @return the diameter of the circle.
     */
    public float diameter() { return radius * 2; }

    /**
     * Calculates the area of the circle using the formula πr².
     *
     * @return the area of the circle.
     */
    public float area() { return (float) (Math.PI * radius * radius); }

    /**
     * Calculates the circumference of the circle using the formula 2πr.
     *
     * @return the circumference of the circle.
     */
    public float circumference() { return (float) (2.0 * (float) Math.PI * radius); }

    // Containment logic

    /**
     * Checks if a point {@code (px, py)} lies within the circle.
     * A point is considered inside the circle if its distance from the circle's center is less than or equal to the radius.
     *
     * @param px the x-coordinate of the point.
     * @param py the y-coordinate of the point.
     * @return {@code true} if the point lies inside the circle; {@code false} otherwise.
     */
    public boolean contains(float px, float py) {
        // Compares against radius * radius, so no square root is needed. Points exactly on the
        // edge count as inside, and a negative radius behaves like its absolute value.
        return (Mth.m_14207_(px - x) + Mth.m_14207_(py - y)) <= radius * radius;
    }

    /**
     * Checks if this circle intersects with another circle.
     * Intersection is determined by checking if the distance between the centers of the circles is less than or equal to the sum of their radii.
     *
     * @param other another {@code Circle} to check for intersection.
     * @return {@code true} if the two circles intersect; {@code false} otherwise.
     */
    public boolean intersects(@NotNull Circle other) {
        // The test is <=, so circles that only touch count as intersecting. A circle lying fully
        // inside the other also counts.
        return (Mth.m_14207_(other.x - x) + Mth.m_14207_(other.y - y)) <= Mth.m_14207_(radius + other.radius);
    }

    // Translate/scale

    /**
     * Returns a new circle shifted by the given deltas:
     * <ul>
     *   <li>{@code x' = x + dx}</li>
     *   <li>{@code y' = y + dy}</li>
     * </ul>
     *
     * @param dx the x-axis offset.
     * @param dy the y-axis offset.
     * @return a new translated {@code Circle}.
     */
    @Contract("_, _ -> new")
    public @NotNull Circle offset(float dx, float dy) {
        // Only the centre moves; the radius is unchanged.
        return new Circle(x + dx, y + dy, radius);
    }

    /**
     * Returns a new circle scaled by the given multiplier:
     * <ul>
     *   <li>{@code radius' = radius * s}</li>
     * </ul>
     *
     * @param s the scaling factor.
     * @return a new scaled {@code Circle}.
     */
    @Contract("_ -> new")
    public @NotNull Circle scale(float s) {
        // Only the radius changes. A negative s gives a negative radius: contains and area still
        // use its square, but diameter and circumference come out negative.
        return new Circle(x, y, radius * s);
    }

    /**
     * Returns a position at the center of the circle.
     * The position coordinates are cast to integers.
     *
     * @return a {@link Position} object representing the center of the circle.
     */
    public @NotNull Position center() {
        // The int cast truncates toward zero rather than flooring, so 2.7 becomes 2 and -2.7
        // becomes -2.
        return new Position(
                (int) x,
                (int) y
        );
    }

    /**
     * Provides a formatted string representation of the circle with 3 decimal points.
     *
     * @return a formatted string showing the circle's coordinates and radius.
     */
    @Override
    public @NotNull String toString() {
        return String.format("Circle[x=%.3f, y=%.3f, r=%.3f]", x, y, radius);
    }
}
