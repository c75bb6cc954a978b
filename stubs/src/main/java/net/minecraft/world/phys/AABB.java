// Stand-in for Minecraft's net.minecraft.world.phys.AABB, written for SkullLIB from the mod's calls.
// An axis-aligned box given by its min and max corners: sizes, tests, growing, moving and a segment clip test.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    private static final double EPSILON = 1.0E-7D;

    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    /** The box spanned by two corners, in any order. */
    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    /** The unit box of a block. */
    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    /** The box spanned by two corner points. */
    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    public double m_82362_() {
        return f_82291_ - f_82288_;
    }

    public double m_82376_() {
        return f_82292_ - f_82289_;
    }

    public double m_82385_() {
        return f_82293_ - f_82290_;
    }

    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2.0, (f_82289_ + f_82292_) / 2.0, (f_82290_ + f_82293_) / 2.0);
    }

    /** Whether the point lies inside (min inclusive, max exclusive). */
    public boolean m_82393_(double x, double y, double z) {
        return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_;
    }

    /** Whether the boxes overlap (touching faces do not count). */
    public boolean m_82381_(AABB other) {
        return f_82288_ < other.f_82291_ && f_82291_ > other.f_82288_ && f_82289_ < other.f_82292_
                && f_82292_ > other.f_82289_ && f_82290_ < other.f_82293_ && f_82293_ > other.f_82290_;
    }

    /** Grown by x, y, z on each side (shrunk for negative amounts). */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82400_(double amount) {
        return m_82377_(amount, amount, amount);
    }

    public AABB m_82406_(double amount) {
        return m_82400_(-amount);
    }

    /** Stretched toward a direction: the side the vector points to moves by it. */
    public AABB m_82369_(Vec3 v) {
        return new AABB(f_82288_ + Math.min(0, v.f_82479_), f_82289_ + Math.min(0, v.f_82480_), f_82290_ + Math.min(0, v.f_82481_),
                f_82291_ + Math.max(0, v.f_82479_), f_82292_ + Math.max(0, v.f_82480_), f_82293_ + Math.max(0, v.f_82481_));
    }

    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82383_(Vec3 v) {
        return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public AABB m_82338_(BlockPos pos) {
        return m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /**
     * Where the segment from {@code from} to {@code to} first enters the box through one of its faces, or empty
     * when it enters through none (it misses, falls short, or starts inside).
     */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        double best = Double.POSITIVE_INFINITY;
        best = face(best, dx, from.f_82479_, f_82288_, f_82291_, dy, from.f_82480_, f_82289_, f_82292_, dz, from.f_82481_, f_82290_, f_82293_);
        best = face(best, dy, from.f_82480_, f_82289_, f_82292_, dx, from.f_82479_, f_82288_, f_82291_, dz, from.f_82481_, f_82290_, f_82293_);
        best = face(best, dz, from.f_82481_, f_82290_, f_82293_, dx, from.f_82479_, f_82288_, f_82291_, dy, from.f_82480_, f_82289_, f_82292_);
        if (best == Double.POSITIVE_INFINITY) {
            return Optional.empty();
        }
        return Optional.of(new Vec3(from.f_82479_ + dx * best, from.f_82480_ + dy * best, from.f_82481_ + dz * best));
    }

    /** Tests the face of one axis that the segment moves towards; returns the smaller of best and its hit time. */
    private static double face(double best, double d, double start, double min, double max,
                               double d1, double s1, double min1, double max1,
                               double d2, double s2, double min2, double max2) {
        double plane;
        if (d > EPSILON) {
            plane = min;
        } else if (d < -EPSILON) {
            plane = max;
        } else {
            return best;
        }
        double t = (plane - start) / d;
        if (t < 0.0D || t > 1.0D || t >= best) {
            return best;
        }
        double p1 = s1 + d1 * t;
        double p2 = s2 + d2 * t;
        if (p1 < min1 - EPSILON || p1 > max1 + EPSILON || p2 < min2 - EPSILON || p2 > max2 + EPSILON) {
            return best;
        }
        return t;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof AABB b
                && Double.compare(b.f_82288_, f_82288_) == 0 && Double.compare(b.f_82289_, f_82289_) == 0
                && Double.compare(b.f_82290_, f_82290_) == 0 && Double.compare(b.f_82291_, f_82291_) == 0
                && Double.compare(b.f_82292_, f_82292_) == 0 && Double.compare(b.f_82293_, f_82293_) == 0);
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(f_82288_);
        result = 31 * result + Double.hashCode(f_82289_);
        result = 31 * result + Double.hashCode(f_82290_);
        result = 31 * result + Double.hashCode(f_82291_);
        result = 31 * result + Double.hashCode(f_82292_);
        return 31 * result + Double.hashCode(f_82293_);
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }

    /** Stretched toward (x, y, z). */
    public AABB m_82363_(double x, double y, double z) {
        return m_82369_(new Vec3(x, y, z));
    }
}
