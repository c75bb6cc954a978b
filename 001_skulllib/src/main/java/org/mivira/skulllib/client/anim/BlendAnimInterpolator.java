/*
 * Blends several keyframe clips into one pose per bone and writes it into a HierarchicalModel.
 * Both entry points normalize the instances' weights to sum to one. processDefinition then samples
 * every channel of every clip at that clip's own time and adds the weighted samples into a map
 * keyed by bone name and channel target. apply writes each summed vector straight onto the
 * matching part through m_232247_. applyPlayer instead hands the map to a RigManager, which walks
 * a fixed VirtualBone tree from a "player" root, composing matrices and writing positions and
 * rotations back onto the parts.
 */
package org.mivira.skulllib.client.anim;

import java.util.ArrayList;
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
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Utility class that merges multiple keyframe animations into a single, weighted blend and writes the result into a
 * {@link HierarchicalModel}.
 */
@OnlyIn(Dist.CLIENT)
public final class BlendAnimInterpolator {

    /**
     * Applies a weighted blend of multiple animations to a hierarchical model
     *
     * @param model         Model whose parts are to be modified – must not be {@code null}
     * @param animInstances List of animation instances with their evaluation time and weight
     */
    public static void apply(@NotNull HierarchicalModel<?> model,
                             @NotNull List<AnimInstance> animInstances) {

        // An empty list, or weights summing to zero or less, returns early and leaves the model
        // untouched; this also keeps the division below away from 1/0.
        float totalWeight = (float) animInstances.stream().mapToDouble(AnimInstance::weight).sum();
        if (totalWeight <= 0f) return;

        /* outer key = bone name   (e.g. "head")
         * inner key = channel target (translation / rotation / scale) */
        Map<String, Map<AnimationChannel.Target, Vector3f>> accumMap = new HashMap<>();
        // Normalizing factor: weights 1 and 3 give a total of 4, so the instances contribute 0.25
        // and 0.75 of the pose.
        float normWeight = 1f / totalWeight;

        // Accumulate weighted contributions
        for (AnimInstance inst : animInstances) processDefinition(inst, normWeight, accumMap);

        // Assign accumulated transforms to the model
        accumMap.forEach((boneName, targetMap) -> {
            // A bone not found here falls back to findParentBone; if that also gives null, the
            // bone's blended values are dropped.
            ModelPart part = model.m_233393_(boneName).orElse(null);
            if (part == null) part = findParentBone(model, boneName);

            if (part != null) {
                // The lambda needs an effectively final variable, and part is reassigned above.
                ModelPart finalPart = part;
                targetMap.forEach((tgt, vec) -> tgt.m_232247_(finalPart, vec));
            }
        });
    }

    /**
     * Applies animations specifically for player models using the rig hierarchy system.
     * This method handles the player's hierarchical structure properly.
     *
     * @param model         Player model to animate
     * @param animInstances List of animation instances with their evaluation time and weight
     */
    public static void applyPlayer(
            @NotNull HierarchicalModel<?> model, @NotNull List<AnimInstance> animInstances) {

        float tot = (float) animInstances.stream().mapToDouble(AnimInstance::weight).sum();
        if (tot <= 0f) return;

        Map<String, Map<AnimationChannel.Target, Vector3f>> accum = new HashMap<>();
        float inv = 1f / tot;
        for (AnimInstance inst : animInstances) processDefinition(inst, inv, accum);

        // A new RigManager is built on each call, so its bone tree starts empty each time. Only
        // the seven names it creates are read from accum, and any other keys are ignored.
        RigManager rig = new RigManager(model);
        rig.applyAnimations(accum);
    }

    /**
     * Returns the first part in the m_142109_().m_171331_() stream whose f_104213_ values hold the
     * part that m_233393_ finds for id. Returns null if no part matches or if that lookup is
     * empty.
     */
    private static @Nullable ModelPart findParentBone(@NotNull HierarchicalModel<?> model, @NotNull String id) {
        return model.m_142109_().m_171331_()
                .filter(p -> model.m_233393_(id)
                        .map(child -> isChild(p, child))
                        .orElse(false))
                .findFirst()
                .orElse(null);
    }

    private static boolean isChild(@NotNull ModelPart parent, @NotNull ModelPart child) {
        return parent.f_104213_.containsValue(child);
    }

    private static void processDefinition(@NotNull AnimInstance inst,
                                          float weight, @NotNull Map<String, Map<AnimationChannel.Target, Vector3f>> m) {

        // This is the instance weight times the normalizing factor, and each channel sample is
        // multiplied by it.
        float scaled = inst.weight() * weight;
        inst.def().f_232257_().forEach((bone, channels) -> {
            var targetMap = m.computeIfAbsent(bone, b -> new HashMap<>());
            for (AnimationChannel ch : channels) {
                Vector3f sample = interpolate(ch, inst.def(), inst.accumulatedMs());
                // Slots are created on first use, starting from zero, so clips that share a bone
                // and target add into one vector. A target animated by only one of two clips gets
                // just that clip's share, for example 0.25 of its value.
                targetMap.computeIfAbsent(ch.f_232211_(), t -> new Vector3f()).add(sample.mul(scaled));
            }
        });
    }

    /**
     * Evaluates a single {@link AnimationChannel} at {@code accumMs}.
     *
     * @param ch      Channel to evaluate
     * @param def     Parent animation definition (provides length/loop flag)
     * @param accumMs Local playback time in milliseconds
     * @return Interpolated vector for that channel at the specified time
     */
    private static @NotNull Vector3f interpolate(
            @NotNull AnimationChannel ch, @NotNull AnimationDefinition def, long accumMs) {

        Keyframe[] kf = ch.f_232212_();
        // Milliseconds are converted to seconds. When f_232256_ is true, time wraps modulo
        // f_232255_, so 2500 ms with a value of 2 gives 0.5.
        float t = accumMs / 1000f;
        if (def.f_232256_()) t %= def.f_232255_();

        float finalTime = t;
        // i is the m_14049_ result for the predicate finalTime <= keyframe time, minus one and
        // floored at 0. j is the next index, capped at the last keyframe.
        int i = Math.max(0,
                Mth.m_14049_(0, kf.length, idx -> finalTime <= kf[idx].f_232283_()) - 1
        );
        int j = Math.min(kf.length - 1, i + 1);

        // With a single keyframe, or with i at the last index, keyframe i is evaluated with alpha
        // 0 between identical indices.
        if (j == i) return kf[i].f_232285_().m_232222_(
                new Vector3f(), 0f, kf, i, j, 1f);

        // This is the fraction of the way from keyframe i to j, clamped to 0..1: keyframes at 0.0
        // and 0.4 s with t = 0.1 give 0.25. Keyframe j's function then interpolates the segment.
        float alpha = Mth.m_14036_((t - kf[i].f_232283_()) / (kf[j].f_232283_() - kf[i].f_232283_()), 0f, 1f);
        return kf[j].f_232285_().m_232222_(
                new Vector3f(), alpha, kf, i, j, 1f);
    }

    /**
     * Private constructor to prevent instantiation
     */
    private BlendAnimInterpolator() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Builds the player's virtual bone rig and writes the resulting transforms to the model
     */
    private static class RigManager {

        private final @NotNull HierarchicalModel<?> model;
        /**
         * getOrCreate returns one VirtualBone per name, so each bone is linked once per call.
         */
        private final @NotNull Map<String, VirtualBone> bones = new HashMap<>();

        public void applyAnimations(
                @NotNull Map<String, Map<AnimationChannel.Target, Vector3f>> animations
        ) {
            // Builds a fixed tree: a "player" root, with body under it and head, arms and legs
            // under body. Calling this twice on one instance would link the children again.
            VirtualBone player = getOrCreate("player");
            VirtualBone body = getOrCreate("body");
            VirtualBone head = getOrCreate("head");
            VirtualBone leftArm = getOrCreate("left_arm");
            VirtualBone rightArm = getOrCreate("right_arm");
            VirtualBone leftLeg = getOrCreate("left_leg");
            VirtualBone rightLeg = getOrCreate("right_leg");

            player.addChild(body);

            body.addChild(head);
            body.addChild(leftArm);
            body.addChild(rightArm);
            body.addChild(leftLeg);
            body.addChild(rightLeg);

            bones.values().forEach(bone -> {
                Map<AnimationChannel.Target, Vector3f> transforms = animations.get(bone.getName());
                if (transforms != null) {
                    // A target is copied only when the blend produced it. Otherwise the bone keeps
                    // zero position and rotation and unit scale.
                    Vector3f pos = transforms.get(AnimationChannel.Targets.f_232250_);
                    if (pos != null) bone.getAnimPos().set(pos);

                    Vector3f rot = transforms.get(AnimationChannel.Targets.f_232251_);
                    if (rot != null) bone.getAnimRot().set(rot);

                    Vector3f scale = transforms.get(AnimationChannel.Targets.f_232252_);
                    // Blended scale is read as an offset from 1, so a sum of 0.2 gives 1.2 and a
                    // sum of 0 leaves the axis unscaled.
                    if (scale != null) bone.getAnimScale().set(scale).add(1f, 1f, 1f);
                }
            });

            // Starts from an identity root and sets the parts depth-first, parents before
            // children.
            Matrix4f rootMatrix = new Matrix4f();
            player.computeGlobal(rootMatrix, model);
        }

        private @NotNull VirtualBone getOrCreate(@NotNull String name) {
            return bones.computeIfAbsent(name, VirtualBone::new);
        }

        public RigManager(@NotNull HierarchicalModel<?> pModel) {
            if (pModel == null) {
                throw new NullPointerException("model is marked non-null but is null");
            }
            model = pModel;
        }
    }

    /**
     * Represents a virtual bone with animation transforms
     */
    @OnlyIn(Dist.CLIENT)
    private static class VirtualBone {

        private final String name;
        private final List<VirtualBone> children = new ArrayList<>();
        private final Vector3f animPos = new Vector3f(); // In pixels
        private final Vector3f animRot = new Vector3f(); // In radians
        private final Vector3f animScale = new Vector3f(1, 1, 1);

        public void addChild(@NotNull VirtualBone child) {
            children.add(child);
        }

        public void computeGlobal(@NotNull Matrix4f parentTransform, @NotNull HierarchicalModel<?> model) {
            Matrix4f transform = new Matrix4f(parentTransform);
            ModelPart part = model.m_233393_(name).orElse(null);

            if (part != null) {
                // The part's f_104200_..f_104202_ values are divided by 16, the same factor used
                // for animPos, and multiplied back when written.
                float px = part.f_104200_ / 16f;
                float py = part.f_104201_ / 16f;
                float pz = part.f_104202_ / 16f;

                transform.translate(px, py, pz);

                transform.translate(animPos.x() / 16f, animPos.y() / 16f, animPos.z() / 16f);

                // Rotates in Z, Y, X order, matching the ZYX Euler read below. An axis is skipped
                // only when both the animation angle and the part angle are zero.
                if (animRot.z() != 0 || part.f_104205_ != 0) transform.rotateZ(animRot.z() + part.f_104205_);
                if (animRot.y() != 0 || part.f_104204_ != 0) transform.rotateY(animRot.y() + part.f_104204_);
                if (animRot.x() != 0 || part.f_104203_ != 0) transform.rotateX(animRot.x() + part.f_104203_);

                transform.scale(animScale.x(), animScale.y(), animScale.z());

                // Undoing the offset makes rotation and scale act about it; children receive this
                // matrix.
                transform.translate(-px, -py, -pz);

                // Re-adding the offset recovers the part's resulting position. With an identity
                // parent and no animation or rotation, the part keeps its values.
                Matrix4f local = new Matrix4f(transform);
                local.translate(px, py, pz);

                Vector3f newPos = new Vector3f();
                local.getTranslation(newPos);
                part.f_104200_ = newPos.x() * 16f;
                part.f_104201_ = newPos.y() * 16f;
                part.f_104202_ = newPos.z() * 16f;

                Quaternionf newRot = new Quaternionf();
                // The composed rotation, including parent rotations, is read back as ZYX Euler
                // angles into the part's three angle fields.
                local.getUnnormalizedRotation(newRot);
                Vector3f eulerRot = new Vector3f();
                newRot.getEulerAnglesZYX(eulerRot);
                part.f_104203_ = eulerRot.x();
                part.f_104204_ = eulerRot.y();
                part.f_104205_ = eulerRot.z();
            } else {
                // With no matching part, only the animation offsets are composed, so children
                // still inherit them.
                transform.translate(animPos.x() / 16f, animPos.y() / 16f, animPos.z() / 16f);

                if (animRot.z() != 0) transform.rotateZ(animRot.z());
                if (animRot.y() != 0) transform.rotateY(animRot.y());
                if (animRot.x() != 0) transform.rotateX(animRot.x());

                transform.scale(animScale.x(), animScale.y(), animScale.z());
            }

            for (VirtualBone child : children) child.computeGlobal(transform, model);
        }

        public String getName() {
            return name;
        }

        public List<VirtualBone> getChildren() {
            return children;
        }

        public Vector3f getAnimPos() {
            return animPos;
        }

        public Vector3f getAnimRot() {
            return animRot;
        }

        public Vector3f getAnimScale() {
            return animScale;
        }

        public VirtualBone(String pName) {
            name = pName;
        }
    }
}
