// Stand-in for Forge's net.minecraftforge.client.event.ViewportEvent, written for SkullLIB from the mod's calls.
// Events about the rendered view, fired on the Forge bus with the camera being set up.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public abstract class ViewportEvent extends Event {
    private final Camera camera;

    protected ViewportEvent(Camera camera) {
        this.camera = camera;
    }

    /** The camera being set up. */
    public Camera getCamera() {
        return camera;
    }

    /** Fired while the camera's angles and position are computed for a frame; listeners may add roll. */
    public static class ComputeCameraAngles extends ViewportEvent {
        private float roll;

        public ComputeCameraAngles(Camera camera) {
            super(camera);
        }

        /** The camera's roll in degrees (0 unless a listener sets it). */
        public float getRoll() {
            return roll;
        }

        public void setRoll(float roll) {
            this.roll = roll;
        }

        private double partialTick;
        private float yaw;
        private float pitch;

        /** The angles of a frame as the game computed them: yaw and pitch of the camera, roll 0 (degrees). */
        public ComputeCameraAngles(Camera camera, double partialTick, float yaw, float pitch, float roll) {
            super(camera);
            this.partialTick = partialTick;
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        /** How far the frame is between two ticks. */
        public double getPartialTick() {
            return partialTick;
        }

        public float getYaw() {
            return yaw;
        }

        public void setYaw(float yaw) {
            this.yaw = yaw;
        }

        public float getPitch() {
            return pitch;
        }

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }
    }

    /** Fired while the field of view is computed for a frame; listeners may change it. */
    public static class ComputeFov extends ViewportEvent {
        private double fov;

        public ComputeFov(Camera camera, double fov) {
            super(camera);
            this.fov = fov;
        }

        /** The field of view in degrees. */
        public double getFOV() {
            return fov;
        }

        public void setFOV(double fov) {
            this.fov = fov;
        }
    }
}
