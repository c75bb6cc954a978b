// Stand-in for Minecraft's net.minecraft.client.animation.KeyframeAnimations, written for SkullLIB from the mod's calls.
// Applies a keyframe animation at a point in time onto a hierarchical model's parts (found by bone name),
// and the vector helpers that animation files build their keyframe values with.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

public class KeyframeAnimations {
    /**
     * Samples every channel of the definition at accumulatedMs (wrapped by the length when it loops, held
     * at the ends otherwise), multiplies by scale and adds the result to the model's parts. cache is the
     * scratch vector the samples are written into.
     */
    public static void m_232319_(HierarchicalModel<?> model, AnimationDefinition definition, long accumulatedMs,
                                 float scale, Vector3f cache) {
        float seconds = accumulatedMs / 1000.0F;
        if (definition.f_232256_() && definition.f_232255_() > 0.0F) {
            seconds %= definition.f_232255_();
        }
        for (Map.Entry<String, List<AnimationChannel>> bone : definition.f_232257_().entrySet()) {
            ModelPart part = model.m_233393_(bone.getKey()).orElse(null);
            if (part == null) {
                continue;
            }
            for (AnimationChannel channel : bone.getValue()) {
                Keyframe[] keyframes = channel.f_232212_();
                if (keyframes.length == 0) {
                    continue;
                }
                int current = lastKeyframeAtOrBefore(keyframes, seconds);
                int next = Math.min(keyframes.length - 1, current + 1);
                float alpha = 0.0F;
                if (next != current) {
                    float span = keyframes[next].f_232283_() - keyframes[current].f_232283_();
                    alpha = span > 0.0F ? (seconds - keyframes[current].f_232283_()) / span : 1.0F;
                    alpha = Math.max(0.0F, Math.min(1.0F, alpha));
                }
                keyframes[next].f_232285_().m_232222_(cache, alpha, keyframes, current, next, scale);
                channel.f_232211_().m_232247_(part, cache);
            }
        }
    }

    /** Index of the last keyframe whose time is at or before t (0 when t is before the first). */
    private static int lastKeyframeAtOrBefore(Keyframe[] keyframes, float t) {
        int low = 0;
        int high = keyframes.length - 1;
        int found = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (keyframes[mid].f_232283_() <= t) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return found;
    }

    /** A position value: model units, with y pointing up as in the animation file (the model's y points down). */
    public static Vector3f m_253126_(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }

    /** A rotation value given in degrees, as radians. */
    public static Vector3f m_253186_(float xDegrees, float yDegrees, float zDegrees) {
        return new Vector3f((float) Math.toRadians(xDegrees), (float) Math.toRadians(yDegrees),
                (float) Math.toRadians(zDegrees));
    }

    /** A scale value, stored as the offset from 1 that the scale target adds. */
    public static Vector3f m_253004_(double x, double y, double z) {
        return new Vector3f((float) (x - 1.0), (float) (y - 1.0), (float) (z - 1.0));
    }
}
