package org.mivira.skulllib.math;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.PacketSerializable;

/**
 * Represents a basic line segment in 3D space. The line is mainly defined by:
 * <ul>
 *   <li><strong>Start:</strong> The starting point of the line.</li>
 *   <li><strong>End:</strong> The ending point of the line.</li>
 * </ul>
 *
 * <p>This class provides common operations including:</p>
 * <ul>
 *   <li>Calculating the length of the line and the direction vector.</li>
 *   <li>Getting points along the line and performing intersection tests.</li>
 *   <li>Transforming the line by translation and scaling.</li>
 * </ul>
 *
 * <p>Example usage:</p>
 * <pre>{@code
 * Vec3Line line = new Vec3Line(new Vec3(0, 0, 0), new Vec3(10, 0, 0));
 * double length = line.getLength();  // 10.0
 * Vec3 point = line.getPointAt(0.5); // Midpoint (5, 0, 0)
 * }</pre>
 *
 */
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@Data
public class Vec3Line implements PacketSerializable, Cloneable {

    /**
     * Static codec for serializing and deserializing a {@link Vec3Line} object,
     * used for game data storage or network transmission.
     */
    public static final Codec<Vec3Line> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Vec3.f_231074_.fieldOf("start").forGetter(Vec3Line::getStart),
                    Vec3.f_231074_.fieldOf("end").forGetter(Vec3Line::getEnd)
            ).apply(instance, Vec3Line::new)
    );

    /**
     * The first endpoint of the line segment.
     */
    private Vec3 start;

    /**
     * The second endpoint of the line segment.
     */
    private Vec3 end;

    /**
     * Retrieves the normalized direction vector from start to end.
     * This is the **forward direction** of the line from its `start` to the `end`.
     *
     * @return A normalized vector pointing from start to end.
     */
    public @NotNull Vec3 getDirection() {
        // getPoints relies on this having unit length, so that i * interval is a distance along
        // the line.
        return end.m_82546_(start).m_82541_(); // Normalized delta vector
    }

    /**
     * Calculates the Euclidean length of the line segment from start to end.
     * <p>
     * Unlike the direction vector, this returns the actual physical distance in the game world's coordinate system.
     * </p>
     *
     * @return The distance between the start and end endpoints.
     */
    public double getLength() {
        return start.m_82554_(end);
    }

    /**
     * Returns a point at the given progress along the line.
     *
     * @param t The interpolation factor (0.0 to 1.0).
     * @return A point on the line.
     */
    public @NotNull Vec3 getPointAt(double t) {
        // Clamping means no extrapolation: t = 1.5 returns end and t = -1 returns start.
        t = Math.max(0, Math.min(1, t)); // Clamp t to [0, 1]
        return start.m_82549_(end.m_82546_(start).m_82490_(t));
    }

    /**
     * Calculates the squared distance between the given point and this line segment.
     *
     * @param point The point to check.
     * @return The minimum distance squared.
     */
    public double distSquared(@NotNull Vec3 point) {
        Vec3 lineVector = end.m_82546_(start);
        double lengthSquared = lineVector.m_82556_(); // Magnitude squared of the line

        // A segment whose squared length is under 1e-8 (length about 1e-4) is treated as the
        // single point start. This avoids dividing by a near-zero length.
        if (lengthSquared < 1e-8) {
            return point.m_82557_(start);
        }

        // Clamping t to [0, 1] keeps the projected point on the segment, so a point past either
        // end is measured to that end, not to the infinite line. Note that t is held as a float.
        float t = Math.max(0, Math.min(
                1, (float) (point.m_82546_(start).m_82526_(lineVector) / lengthSquared)
        ));
        Vec3 projection = start.m_82549_(lineVector.m_82490_(t));
        return point.m_82557_(projection);
    }

    /**
     * Generates evenly spaced points along the line.
     *
     * @param interval The gap between points.
     * @return A list of points along the line.
     */
    public @NotNull List<Vec3> getPoints(double interval) {
        List<Vec3> lineVecs = new ArrayList<>();
        double distance = getLength();
        // Points sit at start + i * interval for i = 0..numPoints. Truncation drops the remainder,
        // so the end point appears only when the length is a multiple of interval. For example,
        // length 10 with interval 3 gives points at 0, 3, 6 and 9. An interval of 0 gives
        // Infinity, which the int cast turns into Integer.MAX_VALUE.
        int numPoints = (int)(distance / interval);
        Vec3 direction = getDirection();

        for (int i = 0; i <= numPoints; i++) {
            lineVecs.add(start.m_82549_(direction.m_82490_(i * interval)));
        }
        return lineVecs;
    }

    /**
     * Checks if the line intersects with another spherical region defined by its center and radius.
     * <p>
     * The line is considered to intersect the sphere if any part of the line segment lies inside the sphere.
     * This uses the squared distance for performance.
     * </p>
     *
     * @param sphereCenter The center of the spherical region.
     * @param sphereRadius The radius of the spherical region.
     * @return {@code true} if the line intersects the sphere, otherwise {@code false}.
     */
    public boolean intersectsSphere(@NotNull Vec3 sphereCenter, double sphereRadius) {
        // Uses the segment distance from distSquared, so a sphere beyond either end counts only if
        // it reaches that end. Touching counts, since the test is <=.
        return distSquared(sphereCenter) <= Mth.m_144952_(sphereRadius);
    }

    /**
     * Translates the line by the specified delta values.
     * <ul>
     *      <li>{@code start = start + translation}</li>
     *      <li>{@code end = end + translation}</li>
     *  </ul>
     *
     * @param translation The translation delta.
     * @return A new translated {@code Vec3Line} instance.
     */
    public @NotNull Vec3Line translate(@NotNull Vec3 translation) {
        return new Vec3Line(start.m_82549_(translation), end.m_82549_(translation));
    }

    /**
     * Scales the line around its midpoint by a uniform scaling factor.
     * The line is scaled by altering the positions of the start and end endpoints relative to the line's center.
     *
     * @param scale The scaling factor to scale the line. A value greater than 1 will increase the line's length,
     *              while a value between 0 and 1 will decrease its size.
     * @return A new {@code Vec3Line} instance representing the scaled line.
     */
    public @NotNull Vec3Line scale(double scale) {
        // Scale 1 reproduces the line, and 0 collapses both ends onto the midpoint. A negative
        // scale swaps which end is start.
        Vec3 center = start.m_82549_(end).m_82490_(0.5); // Midpoint
        Vec3 halfVec = end.m_82546_(start).m_82490_(0.5 * scale); // Scale direction
        return new Vec3Line(center.m_82546_(halfVec), center.m_82549_(halfVec));
    }

    /**
     * The clone is shallow and shares the start and end objects with this instance.
     */
    @Override
    public @NotNull Vec3Line clone() {
        try {
            return (Vec3Line) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(); // Should never happen since Cloneable is implemented
        }
    }

    /**
     * Writes six doubles, 48 bytes: start, then end. read consumes them in this order.
     */
    @Override
    public void write(@NotNull FriendlyByteBuf buf) {
        buf.writeDouble(start.f_82479_);
        buf.writeDouble(start.f_82480_);
        buf.writeDouble(start.f_82481_);
        buf.writeDouble(end.f_82479_);
        buf.writeDouble(end.f_82480_);
        buf.writeDouble(end.f_82481_);
    }

    /**
     * Arguments evaluate left to right, so the first three reads form start.
     */
    @Contract("_ -> new")
    public static @NotNull Vec3Line read(@NotNull FriendlyByteBuf buf) {
        return new Vec3Line(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
    }
}
