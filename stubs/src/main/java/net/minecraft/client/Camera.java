// Stand-in for Minecraft's net.minecraft.client.Camera, written for SkullLIB from the mod's calls.
// The view point: a position and the three axes it looks along. The host runs no frames, so the camera follows
// no entity until a frame is set up on one (setup). Nothing renders from it here.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Vector3f forwards = new Vector3f(0.0f, 0.0f, 1.0f);
    private final Vector3f up = new Vector3f(0.0f, 1.0f, 0.0f);
    private final Vector3f left = new Vector3f(1.0f, 0.0f, 0.0f);
    private Entity entity;
    private boolean detached;

    /** The camera position in the world. */
    public Vec3 m_90583_() {
        return position;
    }

    /** The unit vector the camera looks along. */
    public Vector3f m_253058_() {
        return forwards;
    }

    /** Moves the camera by distances along its forward, up and left axes. */
    public void m_90568_(double forward, double upward, double leftward) {
        double dx = forwards.x() * forward + up.x() * upward + left.x() * leftward;
        double dy = forwards.y() * forward + up.y() * upward + left.y() * leftward;
        double dz = forwards.z() * forward + up.z() * upward + left.z() * leftward;
        position = new Vec3(position.f_82479_ + dx, position.f_82480_ + dy, position.f_82481_ + dz);
    }

    /** The entity the camera follows, or null. */
    public Entity m_90592_() {
        return entity;
    }

    /** Whether the camera is detached from the entity (a third-person view). */
    public boolean m_90594_() {
        return detached;
    }

    /** The near plane of the view, one unit ahead, spanning one unit each way from its centre. */
    public NearPlane m_167684_() {
        return new NearPlane();
    }

    /** The near plane of the view, in directions from the camera. */
    public class NearPlane {
        /** The direction from the camera to the plane's point at x, y (-1..1, right and up). */
        public Vec3 m_167695_(float x, float y) {
            return new Vec3(forwards.x() - left.x() * x + up.x() * y,
                    forwards.y() - left.y() * x + up.y() * y,
                    forwards.z() - left.z() * x + up.z() * y);
        }
    }

    /** Puts the camera at a position. */
    public void m_90581_(Vec3 position) {
        this.position = position;
    }

    /** Sets the camera up for a frame on an entity: at its eyes between two ticks, detached in third person. */
    public void m_90575_(net.minecraft.world.level.BlockGetter level, Entity entity, boolean detached, boolean mirrored,
                         float partialTick) {
        this.entity = entity;
        this.detached = detached;
        this.position = entity.m_20299_(partialTick);
    }
}
