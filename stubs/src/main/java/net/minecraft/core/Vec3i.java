// Stand-in for Minecraft's net.minecraft.core.Vec3i, written for SkullLIB from the mod's calls.
// A vector of three ints; compared and hashed by its coordinates.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    /** Whether other lies within distance of this (strictly closer). */
    public boolean m_123314_(Vec3i other, double distance) {
        return m_123331_(other) < distance * distance;
    }

    /** The squared distance to other. */
    public double m_123331_(Vec3i other) {
        return m_203202_(other.x, other.y, other.z);
    }

    /** The squared distance from this corner to the point. */
    public double m_203202_(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The sum of the coordinate differences. */
    public int m_123333_(Vec3i other) {
        return Math.abs(other.x - x) + Math.abs(other.y - y) + Math.abs(other.z - z);
    }

    /** Lets the mutable block position move itself. */
    protected void setCoordinates(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Vec3i v && x == v.m_123341_() && y == v.m_123342_() && z == v.m_123343_());
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    /** Orders by y, then z, then x. */
    @Override
    public int compareTo(Vec3i other) {
        if (y != other.m_123342_()) {
            return Integer.compare(y, other.m_123342_());
        }
        if (z != other.m_123343_()) {
            return Integer.compare(z, other.m_123343_());
        }
        return Integer.compare(x, other.m_123341_());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
