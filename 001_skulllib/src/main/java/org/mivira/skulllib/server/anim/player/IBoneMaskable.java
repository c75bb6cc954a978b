/*
 * Single-method test deciding whether an animation applies to a named bone.
 */
package org.mivira.skulllib.server.anim.player;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface IBoneMaskable {

    boolean evaluateBone(final @NotNull String boneName);
}
