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

    /** Fired while the camera's angles and position are computed for a frame. */
    public static class ComputeCameraAngles extends ViewportEvent {
        public ComputeCameraAngles(Camera camera) {
            super(camera);
        }
    }
}
