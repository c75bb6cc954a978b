package org.mivira.skulllib.client.anim;

/**
 * Blending strategies for combining multiple animations
 */
public enum BlendMode {
}
