// Stand-in for Minecraft's net.minecraft.client.model.geom.PartPose, written for SkullLIB from the mod's calls.
// The rest pose of a model part: pivot offset (model units, 1/16 block) and rotation (radians).
package net.minecraft.client.model.geom;

public final class PartPose {
    final float x;
    final float y;
    final float z;
    final float xRot;
    final float yRot;
    final float zRot;

    private PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    /** A pose with a pivot offset and no rotation. */
    public static PartPose m_171419_(float x, float y, float z) {
        return new PartPose(x, y, z, 0.0F, 0.0F, 0.0F);
    }

    /** A pose with a pivot offset and a rotation in radians. */
    public static PartPose m_171423_(float x, float y, float z, float xRot, float yRot, float zRot) {
        return new PartPose(x, y, z, xRot, yRot, zRot);
    }

    @Override
    public String toString() {
        return "PartPose[" + x + ", " + y + ", " + z + " / " + xRot + ", " + yRot + ", " + zRot + "]";
    }
}
