package org.mivira.skulllib.io.input;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The keys whose state a ridden mount receives. Loaded on both sides: PlayerInputPacket sends the
 * ordinal as one byte, so the order of the constants is part of the protocol.
 */
public enum Key {
    CTRL(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL),
    MOUSE_LEFT(GLFW.GLFW_MOUSE_BUTTON_LEFT);

    private final int[] codes;

    Key(int... codes) {
        this.codes = codes;
    }

    /**
     * Maps a GLFW key code or a mouse-button code to its key. The two ranges do not overlap: mouse
     * buttons are 0 to 7 and key codes start at 32. Unknown codes give null.
     */
    public static @Nullable Key fromKeyCode(int code) {
        for (Key key : values()) {
            for (int c : key.codes) {
                if (c == code) {
                    return key;
                }
            }
        }
        return null;
    }
}
