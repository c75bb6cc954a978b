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

    private final OptionInstance<Double> fovEffectScale = new OptionInstance<>("options.fovEffectScale",
            OptionInstance.m_231498_(), (caption, value) -> net.minecraft.network.chat.Component.m_237113_(caption.getString() + ": " + value),
            null, 1.0, value -> {
            });

    /** How strongly effects (speed, bows) change the field of view, 0 to 1. */
    public OptionInstance<Double> m_231925_() {
        return fovEffectScale;
    }
}
