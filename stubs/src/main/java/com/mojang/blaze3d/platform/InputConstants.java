// Stand-in for blaze3d's com.mojang.blaze3d.platform.InputConstants, written for SkullLIB from the mod's calls.
// Input kinds and keys, named by a kind and a GLFW code; no input is read from a device here.
package com.mojang.blaze3d.platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InputConstants {
    /** The kind of input a key code belongs to. */
    public enum Type {
        /** Keyboard keys by GLFW key code. */
        KEYSYM;

        private final Map<Integer, Key> keys = new ConcurrentHashMap<>();

        /** The key of this kind with the given code (one shared instance per code). */
        public Key m_84895_(int code) {
            return keys.computeIfAbsent(code, c -> new Key(this, c));
        }
    }

    /** One key: its kind and its code. */
    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public String toString() {
            return type + ":" + value;
        }
    }
}
