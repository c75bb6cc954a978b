/*
 * Blends several keyframe animations onto one hierarchical model by weight. apply normalises the
 * instance weights so they sum to 1, samples every channel of every instance at that instance's
 * own elapsed time, sums the weighted vectors per bone and per target, and finally writes each sum
 * to the matching model part. Bones that cannot be resolved are skipped.
 */
package org.mivira.skulllib.client.anim;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public final class BlendAnimInterpolator {
    /**
     * Weights are normalised. For example, weights 1 and 3 give a total of 4, so the two instances
     * contribute 0.25 and 0.75. A total of zero or less leaves the model untouched.
     */
    public static void apply(@NotNull HierarchicalModel<?> model, @NotNull List<AnimInstance> instances) {
        float totalWeight = (float) instances.stream().mapToDouble(AnimInstance::weight).sum();
        if (totalWeight <= 0) return;
        Map<String, Map<AnimationChannel.Target, Vector3f>> accumMap = new HashMap<>();
        float invTotal = 1f / totalWeight;
        for (AnimInstance ins : instances) {
            processDefinition(ins, invTotal, accumMap);
        }
        
        accumMap.forEach((boneName, targets) -> {
            // Looks up the part by bone name; if that fails, findParentBone is tried instead.
            ModelPart part = model.m_233393_(boneName).orElse(null);
            if (part == null) part = findParentBone(model, boneName);
            if (part != null) {
                ModelPart finalPart = part;
                targets.forEach((target, vector) -> target.m_232247_(finalPart, vector));
            }
        });
    }
    
    @Nullable
    private static ModelPart findParentBone(@NotNull HierarchicalModel<?> model, @NotNull String boneName) {
        // Streams the parts under the root and returns the first one whose direct children include
        // the part found under boneName, or null if none does.
        return model
                .m_142109_()
                .m_171331_()
                .filter(p -> model.m_233393_(boneName).map(child -> isChild(p, child)).orElse(false))
                .findFirst()
                .orElse(null);
    }
    
    private static boolean isChild(@NotNull ModelPart parent, @NotNull ModelPart child) {
        // Checks only direct children, not deeper descendants.
        return parent.f_104213_.containsValue(child);
    }
    
    private static void processDefinition(
            @NotNull AnimInstance ins,
            float invTotal,
            @NotNull Map<String, Map<AnimationChannel.Target, Vector3f>> accumMap) {
        float weight = ins.weight() * invTotal;
        ins.def().f_232257_().forEach((bone, channels) -> {
            Map<AnimationChannel.Target, Vector3f> targets = accumMap.computeIfAbsent(bone, k -> new HashMap<>());
            for (AnimationChannel channel : channels) {
                Vector3f vec = interpolate(channel, ins.def(), ins.accumulatedMs());
                // mul changes vec in place, which is harmless because interpolate returns a new
                // vector on every call. Targets accumulate across instances, so two instances
                // animating the same bone rotation add their weighted values together.
                targets.computeIfAbsent(channel.f_232211_(), t -> new Vector3f()).add(vec.mul(weight));
            }
        });
    }
    
    @NotNull
    private static Vector3f interpolate(
            @NotNull AnimationChannel channel,
            @NotNull AnimationDefinition def,
            long accumMs) {
        // Time is in seconds. For a looping definition it wraps modulo the animation length, so
        // 2.5 s in a 2 s loop samples at 0.5 s.
        Keyframe[] frames = channel.f_232212_();
        float time = accumMs / 1000f;
        if (def.f_232256_()) time %= def.f_232255_();
        
        float finalTime = time;
        // i is the keyframe just before the first keyframe whose time is at or after the current
        // time. For frames at 0, 0.5 and 1.0 and a time of 0.75, the search gives 2, so i = 1, j =
        // 2 and alpha = (0.75 − 0.5) / 0.5 = 0.5. At time 0, i is clamped to 0.
        int i = Math.max(0, Mth.m_14049_(0, frames.length, idx -> finalTime <= frames[idx].f_232283_()) - 1);
        int j = Math.min(frames.length - 1, i + 1);
        
        // When j equals i (a single frame, or a time past the last frame, where the search returns
        // the frame count), that frame is sampled on its own.
        if (j == i) {
            return frames[i].f_232285_().m_232222_(new Vector3f(), 0f, frames, i, j, 1f);
        }
        
        float alpha = Mth.m_14036_(
                (time - frames[i].f_232283_()) / (frames[j].f_232283_() - frames[i].f_232283_()),
                0f, 1f
        );
        
        return frames[j].f_232285_().m_232222_(new Vector3f(), alpha, frames, i, j, 1f);
    }
    
    private BlendAnimInterpolator() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
