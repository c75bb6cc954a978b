// Stand-in for Minecraft's net.minecraft.client.animation.AnimationChannel, written for SkullLIB from the mod's calls.
// A keyframed channel of one bone: what it drives (position, rotation or scale) and its keyframes in time order.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

public record AnimationChannel(Target f_232211_, Keyframe... f_232212_) {

    /** What a channel drives on a part: adds the sampled vector to the part's pose. */
    @FunctionalInterface
    public interface Target {
        void m_232247_(ModelPart part, Vector3f value);
    }

    /** The channel targets. */
    public static class Targets {
        /** Position offset, model units, added to the pivot. */
        public static final Target f_232250_ = (part, v) -> {
            part.f_104200_ += v.x();
            part.f_104201_ += v.y();
            part.f_104202_ += v.z();
        };
        /** Rotation offset, radians, added to the rotation. */
        public static final Target f_232251_ = (part, v) -> {
            part.f_104203_ += v.x();
            part.f_104204_ += v.y();
            part.f_104205_ += v.z();
        };
        /** Scale offset, added to the scale (a value of 0.2 makes 1.2). */
        public static final Target f_232252_ = (part, v) -> {
            part.f_233553_ += v.x();
            part.f_233554_ += v.y();
            part.f_233555_ += v.z();
        };
    }

    /**
     * Samples between keyframes current and next at alpha (0 to 1), writes the value times scale into
     * dest and returns dest.
     */
    @FunctionalInterface
    public interface Interpolation {
        Vector3f m_232222_(Vector3f dest, float alpha, Keyframe[] keyframes, int current, int next, float scale);
    }

    /** The interpolation modes. */
    public static class Interpolations {
        /** Straight line between the two keyframes. */
        public static final Interpolation f_232229_ = (dest, alpha, keyframes, current, next, scale) -> {
            Vector3f from = keyframes[current].f_232284_();
            Vector3f to = keyframes[next].f_232284_();
            return from.lerp(to, alpha, dest).mul(scale);
        };
        /** Catmull-Rom spline through the two keyframes, shaped by their neighbours (ends repeat). */
        public static final Interpolation f_232230_ = (dest, alpha, keyframes, current, next, scale) -> {
            Vector3f p0 = keyframes[Math.max(0, current - 1)].f_232284_();
            Vector3f p1 = keyframes[current].f_232284_();
            Vector3f p2 = keyframes[next].f_232284_();
            Vector3f p3 = keyframes[Math.min(keyframes.length - 1, next + 1)].f_232284_();
            dest.set(catmullRom(alpha, p0.x(), p1.x(), p2.x(), p3.x()),
                    catmullRom(alpha, p0.y(), p1.y(), p2.y(), p3.y()),
                    catmullRom(alpha, p0.z(), p1.z(), p2.z(), p3.z()));
            return dest.mul(scale);
        };

        /** The uniform Catmull-Rom spline between p1 (t = 0) and p2 (t = 1). */
        private static float catmullRom(float t, float p0, float p1, float p2, float p3) {
            float t2 = t * t;
            float t3 = t2 * t;
            return 0.5F * (2.0F * p1
                    + (p2 - p0) * t
                    + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t2
                    + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t3);
        }
    }
}
