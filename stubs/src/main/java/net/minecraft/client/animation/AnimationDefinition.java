// Stand-in for Minecraft's net.minecraft.client.animation.AnimationDefinition, written for SkullLIB from the mod's calls.
// A keyframe animation: length in seconds, whether it loops, and its channels per bone name.
package net.minecraft.client.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record AnimationDefinition(float f_232255_, boolean f_232256_, Map<String, List<AnimationChannel>> f_232257_) {

    /** Builds a definition channel by channel. */
    public static class Builder {
        private final float length;
        private final Map<String, List<AnimationChannel>> animations = new LinkedHashMap<>();
        private boolean looping;

        private Builder(float length) {
            this.length = length;
        }

        /** A builder for an animation of this length in seconds. */
        public static Builder m_232275_(float lengthInSeconds) {
            return new Builder(lengthInSeconds);
        }

        /** Makes the animation loop. */
        public Builder m_232274_() {
            this.looping = true;
            return this;
        }

        /** Adds a channel to a bone (a bone may have several channels). */
        public Builder m_232279_(String bone, AnimationChannel channel) {
            animations.computeIfAbsent(bone, b -> new ArrayList<>()).add(channel);
            return this;
        }

        /** The finished definition. */
        public AnimationDefinition m_232282_() {
            return new AnimationDefinition(length, looping, animations);
        }
    }
}
