// Stand-in for Minecraft's net.minecraft.client.KeyMapping, written for SkullLIB from the mod's calls.
// A named key binding with a click counter: each press (setDown going down, or click on its key) adds one
// click, and consumeClick takes them one at a time. No keyboard is read; the host presses keys.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping {
    /** Every mapping made so far, for click by key. */
    private static final List<KeyMapping> ALL = new CopyOnWriteArrayList<>();

    private final String name;
    private final InputConstants.Key key;
    private final String category;
    private boolean down;
    private int clickCount;

    /** A keyboard mapping for a GLFW key code. */
    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    /** Forge's form with a conflict context and a modifier (neither is checked here). */
    public KeyMapping(String name, KeyConflictContext context, KeyModifier modifier, InputConstants.Type type,
                      int keyCode, String category) {
        this(name, type, keyCode, category);
    }

    private KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.m_84895_(keyCode);
        this.category = category;
        ALL.add(this);
    }

    /** Takes one pending click; false when none is left. */
    public boolean m_90859_() {
        synchronized (this) {
            if (clickCount == 0) {
                return false;
            }
            clickCount--;
            return true;
        }
    }

    /** Sets the held state; going from up to down counts as one click. */
    public void m_7249_(boolean value) {
        synchronized (this) {
            if (value && !down) {
                clickCount++;
            }
            down = value;
        }
    }

    /** Adds one click to every mapping bound to the key. */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                synchronized (mapping) {
                    mapping.clickCount++;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "KeyMapping[" + name + " " + key + " in " + category + "]";
    }

    /** Whether a key event (GLFW key code and scan code) is this mapping's keyboard key. */
    public boolean m_90832_(int keyCode, int scanCode) {
        return key == InputConstants.Type.KEYSYM.m_84895_(keyCode);
    }
}
