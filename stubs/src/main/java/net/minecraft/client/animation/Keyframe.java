// Stand-in for Minecraft's net.minecraft.client.animation.Keyframe, written for SkullLIB from the mod's calls.
// One key of a channel: time in seconds, target value, and how to interpolate towards it.
package net.minecraft.client.animation;

import org.joml.Vector3f;

public record Keyframe(float f_232283_, Vector3f f_232284_, AnimationChannel.Interpolation f_232285_) {
}
