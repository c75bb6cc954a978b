package org.mivira.skulllib.math;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Represents an immutable rectangle in 2D space. The rectangle is defined by the top-left corner (x, y) coordinates,
 * and its width and height.
 * <ul>
 *   <li><strong>x, y:</strong> Coordinates of the top-left corner.</li>
 *   <li><strong>width, height:</strong> Dimensions of the rectangle.</li>
 * </ul>
 *
 * <p>The {@code Rect} record provides common rect operations including:</p>
 * <ul>
 *   <li>Retrieving the minimum and maximum edges.</li>
 *   <li>Checking for point containment.</li>
 *   <li>Verifying intersections with other rectangles.</li>
 *   <li>Moving and offsetting the rectangle.</li>
 * </ul>
 *
 * <p>Example usage:</p>
 * <pre>{@code
 * Rect r = new Rect(0, 0, 10, 5);
 * boolean isContained = r.contains(5, 2);  // true
 * int right = r.maxX();                    // 10
 * }</pre>
 *
 */
public record Rect(
        int x,
        int y,
        int width,
        int height
) {

    /**
     * Static codec for serializing and deserializing a {@link Rect} record,
     * used for game data storage or network transmission.
     */
    public static final Codec<Rect> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    Codec.INT.fieldOf("x").forGetter(Rect::x),
                    Codec.INT.fieldOf("y").forGetter(Rect::y),
                    Codec.INT.fieldOf("width").forGetter(Rect::width),
                    Codec.INT.fieldOf("height").forGetter(Rect::height)
            ).apply(instance, Rect::new)
    );

    /**
     * Static factory method to create a new {@code Rect} instance.
     *
     * @param x      the x-coordinate of the top-left corner.
     * @param y      the y-coordinate of the top-left corner.
     * @param width  the width of the rectangle.
     * @param height the height of the rectangle.
     * @return a new {@code Rect} instance.
     */
    @Contract("_, _, _, _ -> new")
    public static @NotNull Rect of(int x, int y, int width, int height) {
        // Same as the constructor. Width and height are not checked.
        return new Rect(x, y, width, height);
    }

    public int minX() {
        return x;
    }

    public int minY() {
        return y;
    }

    public int maxX() {
        // This is the exclusive right edge: Rect(0, 0, 10, 5) has maxX 10, yet contains(10, y) is
        // false. The sum wraps on int overflow, so x = Integer.MAX_VALUE with width 1 gives
        // Integer.MIN_VALUE.
        return x + width;
    }

    public int maxY() {
        // Exclusive bottom edge, with the same overflow wrapping as maxX.
        return y + height;
    }

    // Containment and intersection

    /**
     * Checks if the given point {@code (px, py)} lies within the boundaries of the rectangle.
     * <p>
     * The minimum edges are inclusive, the maximum edges exclusive.
     * </p>
     *
     * @param px The x-coordinate of the point to check.
     * @param py The y-coordinate of the point to check.
     * @return {@code true} if the point lies within the rectangle; {@code false} otherwise.
     */
    public boolean contains(int px, int py) {
        // If width or height is zero or negative, no value satisfies both bounds on that axis, so
        // contains is always false.
        return px >= minX() && px < maxX() && py >= minY() && py < maxY();
    }

    /**
     * Determines if this rectangle intersects with another rectangle.
     * <p>
     * Two rectangles intersect if they overlap in any area.
     * </p>
     *
     * @param other The other {@code Rect} to check for intersection.
     * @return {@code true} if the two rectangles intersect; {@code false} otherwise.
     */
    public boolean intersects(@NotNull Rect other) {
        // The comparisons are strict, so rectangles that only share an edge, such as x 0..10 and
        // 10..20, do not intersect.
        return maxX() > other.minX() && minX() < other.maxX() && maxY() > other.minY() && minY() < other.maxY();
    }

    // Move and offset

    /**
     * Moves the rectangle to a new position while retaining the same dimensions.
     * <ul>
     *     <li>{@code x = pos.getX()}</li>
     *     <li>{@code y = pos.getY()}</li>
     * </ul>
     *
     * @param pos The new position for the top-left corner, should represent a {@link Position} object containing the
     *            X and Y coordinates.
     * @return A new {@code Rect} instance with the same dimensions but a different position.
     */
    @Contract("_ -> new")
    public @NotNull Rect move(@NotNull Position pos) {
        // Only the corner is replaced; width and height are kept.
        return new Rect(pos.getX(), pos.getY(), width, height);
    }

    /**
     * Moves the rectangle by the specified delta values while retaining the same dimensions.
     * <ul>
     * <li>{@code x = x + dx}</li>
     * <li>{@code y = y + dy}</li>
     * </ul>
     *
     * @param dx The x-axis offset.
     * @param dy The y-axis offset.
     * @return A new {@code Rect} instance with the same dimensions but a shifted position.
     */
    @Contract("_, _ -> new")
    public @NotNull Rect offset(int dx, int dy) {
        // Shifts the corner and keeps the size. The sums wrap on int overflow.
        return new Rect(x + dx, y + dy, width, height);
    }
}
