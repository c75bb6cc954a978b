package org.mivira.skulllib.server.anim.player;

/**
 * Specifies whether a mask should include or exclude the specified parts.
 */
public enum PlayerAnimMaskMode {
    INCLUDE,    // Apply animation only to these parts
    EXCLUDE     // Apply animation to everything except these parts
}
