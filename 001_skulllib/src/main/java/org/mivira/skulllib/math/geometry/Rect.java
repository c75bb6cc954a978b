package org.mivira.skulllib.math.geometry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Immutable 2D axis-aligned rectangle defined by origin point and size.
 */
public record Rect(int x, int y, int width, int height) {

    /**
     * The field keys are the encoded format, so renaming one breaks decoding of existing data.
     */
    public static final Codec<Rect> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("x").forGetter(Rect::x),
            Codec.INT.fieldOf("y").forGetter(Rect::y),
            Codec.INT.fieldOf("width").forGetter(Rect::width),
            Codec.INT.fieldOf("height").forGetter(Rect::height)
    ).apply(instance, Rect::new));

    @Contract("_, _, _, _ -> new")
    public static @NotNull Rect of(int x, int y, int w, int h) {
        return new Rect(x, y, w, h);
    }

    /** Returns the leftmost x coordinate of this rectangle. */
    public int minX() {
        return x;
    }

    /** Returns the topmost y coordinate of this rectangle. */
    public int minY() {
        return y;
    }

    /** Returns the rightmost x coordinate ({@code x + width}). */
    public int maxX() {
        return x + width;
    }

    /** Returns the bottommost y coordinate ({@code y + height}). */
    public int maxY() {
        return y + height;
    }

    /**
     * Checks whether the given point lies within this rectangle.
     * The right and bottom edges are exclusive.
     *
     * @param px x coordinate
     * @param py y coordinate
     * @return {@code true} if the point is inside the rectangle
     */
    public boolean contains(int px, int py) {
        // The range is half-open, so a rectangle with zero or negative width or height contains no
        // point.
        return px >= minX() && px < maxX()
                && py >= minY() && py < maxY();
    }

    /**
     * Checks whether this rectangle overlaps with another.
     *
     * @param other the other rectangle
     * @return {@code true} if the two rectangles intersect
     */
    public boolean intersects(@NotNull Rect other) {
        // The comparisons are strict, so rectangles that only share an edge do not intersect.
        // Rect(0,0,10,10) and Rect(10,0,5,5) fail because maxX 10 is not greater than 10.
        return maxX() > other.minX() && minX() < other.maxX()
                && maxY() > other.minY() && minY() < other.maxY();
    }

    /** Returns a new rectangle positioned at {@code pos} with this rectangle's size. */
    @Contract("_ -> new")
    public @NotNull Rect move(@NotNull Position pos) {
        // Only the position's coordinates are used, and the size is kept.
        return new Rect(pos.getX(), pos.getY(), width, height);
    }

    /** Returns a new rectangle translated by the given offsets. */
    @Contract("_, _ -> new")
    public @NotNull Rect offset(int dx, int dy) {
        return new Rect(x + dx, y + dy, width, height);
    }
}
