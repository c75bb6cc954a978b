package org.mivira.skulllib.math.geometry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.PacketSerializable;

/**
 * Mutable 3D line segment defined by a start and end point.
 * Supports direction, distance, and sampling queries.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Line implements PacketSerializable, Cloneable {

    /**
     * The keys "start" and "end" are the encoded format and must stay in step with the getters.
     */
    public static final Codec<Line> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Vec3.f_231074_.fieldOf("start").forGetter(l -> l.start),
            Vec3.f_231074_.fieldOf("end").forGetter(l -> l.end)
    ).apply(instance, Line::new));

    private Vec3 start;
    private Vec3 end;

    /**
     * Returns the direction of the line from start to end, normalized to a unit vector.
     *
     * @return unit direction vector from start to end
     */
    public @NotNull Vec3 getDirection() {
        return end.m_82546_(start).m_82541_();
    }

    /**
     * Returns the Euclidean length of this line segment.
     *
     * @return the distance between start and end
     */
    public double getLength() {
        return start.m_82554_(end);
    }

    /**
     * Returns the point on this line at a normalized parameter {@code t}.
     * {@code t = 0} returns start, {@code t = 1} returns end.
     *
     * @param t parameter in [0, 1]
     * @return interpolated point
     */
    public @NotNull Vec3 getPointAt(double t) {
        // Out-of-range values are clamped, so t = -3 returns start and t = 7 returns end.
        t = Math.max(0, Math.min(1, t));
        return start.m_82549_(end.m_82546_(start).m_82490_(t));
    }

    /**
     * Returns the squared distance from {@code point} to this line segment.
     * Projects the point onto the line, clamping to [0, 1] for segment queries.
     *
     * @param point the query point
     * @return squared distance to the nearest point on the segment
     */
    public double distSquared(@NotNull Vec3 point) {
        var l2 = end.m_82546_(start);
        var lengthSq = l2.m_82556_();
        // A near-zero-length segment is treated as the single point start, which also avoids
        // dividing by lengthSq.
        if (lengthSq < 1e-8) {
            return point.m_82557_(start);
        }

        // This projects the point onto the infinite line and clamps to the segment. With start
        // (0,0,0), end (10,0,0) and point (15,3,0), t = 1.5 clamps to 1, so the result is 25 + 9 =
        // 34.
        var t = Math.max(0f, Math.min(1f,
                (float) (
                        point.m_82546_(start).m_82526_(l2) / lengthSq
                )
        ));

        return point.m_82557_(start.m_82549_(l2.m_82490_(t)));
    }

    /**
     * Samples evenly spaced points along the line at the given interval.
     *
     * @param distance the spacing between successive sample points
     * @return list of sampled {@code Vec3} positions
     */
    public @NotNull List<Vec3> getPoints(double distance) {
        var list = new ArrayList<Vec3>();
        double lng = this.getLength();
        // steps is the floor of length / distance, and the loop runs inclusive from 0. For length
        // 10 and distance 3 the points are at 0, 3, 6 and 9, so end is included only when the
        // length is an exact multiple.
        int steps = (int) (lng / distance);
        var dir = getDirection();

        for (var i = 0; i <= steps; i++) {
            list.add(start.m_82549_(dir.m_82490_(i * distance)));
        }

        return list;
    }

    /**
     * Returns whether this line segment intersects a sphere of the given radius.
     *
     * @param center the sphere center
     * @param radius the sphere radius
     * @return {@code true} if any part of the segment is within the sphere
     */
    public boolean intersectsSphere(@NotNull Vec3 center, double radius) {
        // The test is inclusive, so a sphere that just touches the segment counts as intersecting.
        return this.distSquared(center) <= Mth.m_144952_(radius);
    }

    /** Returns a new line translated by {@code offset}, preserving direction and length. */
    public @NotNull Line translate(@NotNull Vec3 offset) {
        return new Line(start.m_82549_(offset), end.m_82549_(offset));
    }

    /** Returns a new line scaled from its midpoint by {@code factor}. */
    public @NotNull Line scale(double factor) {
        // The midpoint stays fixed and the half-vector is scaled. Start (0,0,0), end (4,0,0) with
        // factor 0.5 gives (1,0,0) to (3,0,0), and a negative factor swaps the ends.
        Vec3 mid = start.m_82549_(end).m_82490_(0.5);
        Vec3 dir = end.m_82546_(start).m_82490_(0.5 * factor);
        return new Line(mid.m_82546_(dir), mid.m_82549_(dir));
    }

    @Override
    public @NotNull Line clone() {
        // Line implements Cloneable, so super.clone cannot throw here. The copy shares the start
        // and end references.
        try {
            return (Line) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    @Override
    public void write(@NotNull FriendlyByteBuf buf) {
        // The field order start x, y, z then end x, y, z must match read.
        buf.writeDouble(start.f_82479_);
        buf.writeDouble(start.f_82480_);
        buf.writeDouble(start.f_82481_);
        buf.writeDouble(end.f_82479_);
        buf.writeDouble(end.f_82480_);
        buf.writeDouble(end.f_82481_);
    }

    @Contract("_ -> new")
    public static @NotNull Line read(@NotNull FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the six reads consume doubles in the order
        // write produced them.
        return new Line(
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble())
        );
    }
}
