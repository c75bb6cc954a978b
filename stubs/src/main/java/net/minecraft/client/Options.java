// Stand-in for Minecraft's net.minecraft.client.Options, written for SkullLIB from the mod's calls.
// The client's settings; the stand-in keeps only the point of view, which starts in first person.
package net.minecraft.client;

public class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** The current point of view. */
    public CameraType m_92176_() {
        return cameraType;
    }

    /** The jump key (space). */
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");

    /** Sets the point of view. */
    public void m_92157_(CameraType type) {
        this.cameraType = type;
    }

    /** Whether the debug screen (F3) is shown. */
    public boolean f_92063_;
}
