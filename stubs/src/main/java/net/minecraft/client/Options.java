// Stand-in for Minecraft's net.minecraft.client.Options, written for SkullLIB from the mod's calls.
// The client's settings; the stand-in keeps only the point of view, which starts in first person.
package net.minecraft.client;

public class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** The current point of view. */
    public CameraType m_92176_() {
        return cameraType;
    }

    /** Whether the F3 debug screen is shown. */
    public boolean f_92063_;
}
