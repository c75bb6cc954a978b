package org.mivira.skulllib.client.model.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.anim.AnimBlend;
import org.mivira.skulllib.client.locomotion.LocomotionRig;
import org.mivira.skulllib.client.model.ModelUtils;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IAnimation;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

/**
 * Base for entity models animated via a {@link MobAnimator}.
 *
 * <p>{@link #m_6973_} runs each frame: it resets poses, applies the
 * {@link #applyLook head look}, the {@link #dynamicTail dynamic tail},
 * the walk cycle ({@link AnimBlend#applyWalk}), any blended "extra"
 * animation layers ({@link AnimBlend#applyBlended}), and the optional
 * {@link #locomotionRig locomotion rig}.
 *
 * <h2>Cross-fade across animation transitions</h2>
 * An animation that only keys some parts leaves the other parts at their
 * rest pose, so switching animations can make those parts jump.
 * {@link #blendFromLastPose} smooths this: each frame it snapshots every
 * part's pose; when the playing animation <em>changes</em>, it keeps that
 * snapshot and, for {@link BaseAnimation#getBlendMs the new animation's
 * blend duration}, eases each part from the snapshot toward the freshly
 * applied pose with a smoothstep curve. It works on the model's final local
 * transforms, before any {@link LocomotionRig} is applied.
 */
@OnlyIn(Dist.CLIENT)
public abstract class BaseAnimalModel<T extends BaseAnimal<T>> extends HierarchicalModel<T> {

    /** Floats stored per part in a pose snapshot. */
    private static final int POSE_STRIDE = 9; // xRot,yRot,zRot, x,y,z, xScale,yScale,zScale
    /** Maximum age (ticks) of the last snapshot for it to be used as a blend source. */
    private static final float STALE_POSE_TICKS = 2.0F;

    @Override
    public void m_6973_(@NotNull T entity, float limbSwing, float limbSwingAmount,
            float ageInTicks, float headYaw, float headPitch) {
        // Parts keep last frame's values until reset. Every later step writes on top of the rest
        // pose.
        ModelUtils.resetPoses(this);
        applyLook(entity, headYaw, headPitch, limbSwingAmount, ageInTicks);
        dynamicTail(entity);
        MobAnimator<T> anim = entity.getAnimator();
        AnimBlend.applyWalk(this, anim, limbSwing, limbSwingAmount, Minecraft.m_91087_().m_91296_(), getWalkBlendDuration());
        for (int layer : anim.getLayers().keySet()) {
            AnimBlend.applyBlended(this, anim, ageInTicks, getBlendDuration(), layer);
        }
        // Runs after walk and layers but before the rig, so the rig's output is neither faded nor
        // captured in the snapshot.
        blendFromLastPose(entity, anim, ageInTicks);
        LocomotionRig<T> rig = locomotionRig();
        if (rig != null) rig.apply(entity, this, Minecraft.m_91087_().getPartialTick());
    }

    /** Per-entity cross-fade bookkeeping (see class javadoc). */
    private static final class PoseBlend {
        /** Last seen playing-animation name per layer (null = no animation). */
        final Map<Integer, String> currentByLayer = new HashMap<>();
        /** Pose (local transforms) at the last captured frame. */
        float[] lastPose;
        float lastPoseAgeTicks;
        /** Non-null while an eased transition is in progress. */
        float[] fromPose;
        float startAgeTicks;
        long durationMs;
    }

    /**
     * Weak keys: blend state does not keep an entity reachable, and its entry disappears once the
     * entity is collected.
     */
    private final Map<T, PoseBlend> poseBlends =
            new WeakHashMap<>();

    private void blendFromLastPose(@NotNull T entity, @NotNull MobAnimator<T> anim, float ageInTicks) {
        // Snapshot slots are matched to parts by list index, so this list must keep the same order
        // from frame to frame.
        List<ModelPart> parts = m_142109_().m_171331_().toList();
        PoseBlend blend = poseBlends.computeIfAbsent(entity, e -> new PoseBlend());

        // Detect which layer's playing animation changed this frame and how
        // long the new one asks to blend over (max across layers; one wins).
        long blendMs = 0;
        for (int layer : anim.getLayers().keySet()) {
            IAnimation playing = anim.getCurrent(layer);
            String name = (playing == MobAnimator.EMPTY || !playing.isPlaying())
                    ? null : playing.getName();
            // put returns the name stored last frame, or null on first sight. A fade is triggered
            // only when a layer starts a different animation. Stopping, or keeping the same name,
            // triggers nothing.
            String prev = blend.currentByLayer.put(layer, name);
            // Only BaseAnimation supplies a blend time, so other IAnimation types switch without
            // fading. When several layers change in one frame, the longest blend applies.
            if (name != null && !name.equals(prev) && playing instanceof BaseAnimation ba) {
                blendMs = Math.max(blendMs, ba.getBlendMs());
            }
        }

        // The last captured pose is the previous frame's; only use it if it
        // matches the current part count and is recent enough.
        boolean lastPoseFresh = blend.lastPose != null
                && blend.lastPose.length == parts.size() * POSE_STRIDE
                && (ageInTicks - blend.lastPoseAgeTicks) <= STALE_POSE_TICKS;

        // On a transition, fade in from the previous final pose, eased over
        // the new animation's blend duration.
        if (blendMs > 0 && lastPoseFresh) {
            // Copy, not alias: the capture at the end of this method overwrites lastPose in place
            // every frame, so an aliased fromPose would follow the previous frame instead of
            // staying fixed at the pre-transition pose.
            blend.fromPose = blend.lastPose.clone();
            // Starting at this frame gives t = 0, so the first blended frame shows exactly the
            // previous pose.
            blend.startAgeTicks = ageInTicks;
            blend.durationMs = blendMs;
        }

        // Apply the eased blend-from-last-pose if a transition is in progress.
        if (blend.fromPose != null) {
            float blendAge = ageInTicks - blend.startAgeTicks;
            // A tick is 50 ms. With a 300 ms blend, 3 ticks in gives t = 150 / 300 = 0.5, and 6
            // ticks in gives t = 1, which ends the fade. durationMs is never 0 here, because
            // fromPose is only set when blendMs > 0.
            float t = (blendAge * 50f) / blend.durationMs; // ticks → ms
            // The fade is dropped once it completes or the part count no longer matches the
            // snapshot layout, so later frames skip this block.
            if (t >= 1f || blend.fromPose.length != parts.size() * POSE_STRIDE) {
                blend.fromPose = null;
            } else {
                // A negative t (ageInTicks below startAgeTicks) clamps to 0, so the part holds the
                // snapshot pose.
                float alpha = Math.max(t, 0f);
                // Eases in and out, with a slope of 0 at both ends. Example: alpha 0.25 gives s =
                // 0.0625 * 2.5 ≈ 0.156, and alpha 0.5 gives s = 0.5.
                float s = alpha * alpha * (3f - 2f * alpha); // smoothstep
                float[] from = blend.fromPose;
                for (int i = 0; i < parts.size(); i++) {
                    ModelPart p = parts.get(i);
                    int o = i * POSE_STRIDE;
                    // s = 0 shows the snapshot and s = 1 the pose just applied. All nine stored
                    // fields follow the POSE_STRIDE order.
                    p.f_104203_ = from[o]     + (p.f_104203_ - from[o])     * s;
                    p.f_104204_ = from[o + 1] + (p.f_104204_ - from[o + 1]) * s;
                    p.f_104205_ = from[o + 2] + (p.f_104205_ - from[o + 2]) * s;
                    p.f_104200_ = from[o + 3] + (p.f_104200_ - from[o + 3]) * s;
                    p.f_104201_ = from[o + 4] + (p.f_104201_ - from[o + 4]) * s;
                    p.f_104202_ = from[o + 5] + (p.f_104202_ - from[o + 5]) * s;
                    p.f_233553_ = from[o + 6] + (p.f_233553_ - from[o + 6]) * s;
                    p.f_233554_ = from[o + 7] + (p.f_233554_ - from[o + 7]) * s;
                    p.f_233555_ = from[o + 8] + (p.f_233555_ - from[o + 8]) * s;
                }
            }
        }

        // Capture this frame as the "previous" pose for the next transition.
        if (blend.lastPose == null || blend.lastPose.length != parts.size() * POSE_STRIDE) {
            blend.lastPose = new float[parts.size() * POSE_STRIDE];
        }
        // This stamp feeds the staleness check. If the model skips rendering for more than 2
        // ticks, the next transition snaps instead of fading from an outdated pose.
        blend.lastPoseAgeTicks = ageInTicks;
        float[] last = blend.lastPose;
        for (int i = 0; i < parts.size(); i++) {
            ModelPart p = parts.get(i);
            int o = i * POSE_STRIDE;
            last[o]     = p.f_104203_; last[o + 1] = p.f_104204_; last[o + 2] = p.f_104205_;
            last[o + 3] = p.f_104200_; last[o + 4] = p.f_104201_; last[o + 5] = p.f_104202_;
            last[o + 6] = p.f_233553_; last[o + 7] = p.f_233554_; last[o + 8] = p.f_233555_;
        }
    }

    /** Optional procedural locomotion rig; null = authored walk only. */
    @Nullable
    protected LocomotionRig<T> locomotionRig() { return null; }

    /** Override to transform the mob's tail here, AFTER {@code resetPoses} and
     * the head look, and BEFORE the animator plays. Anything written to a part
     * after this (authored keyframes, a locomotion rig) overrides this.
     * Default is a no-op (authored/animated tail only). */
    protected void dynamicTail(@NotNull T entity) {}

    /**
     * Override to rotate the head from the given yaw/pitch. Called after
     * ModelUtils.resetPoses and before the animator runs, so animations that
     * key the head overwrite it.
     */
    protected void applyHeadRotation(@NotNull T entity, float headYaw, float headPitch, float ageInTicks) {}

    /**
     * Look-yaw/pitch hook; defaults to {@link #applyHeadRotation}.
     */
    protected void applyLook(@NotNull T entity, float headYaw, float headPitch,
                             float limbSwingAmount, float ageInTicks) {
        applyHeadRotation(entity, headYaw, headPitch, ageInTicks);
    }

    /** @return texture for this entity, or {@code null} for the renderer default. */
    @Nullable
    public ResourceLocation getTexture(@NotNull T entity) { return null; }

    public float shadowRadius() { return 1f; }

    /** Cross-fade duration (ms) when the playing walk animation changes. */
    public long getWalkBlendDuration() { return 300L; }

    /** Cross-fade duration (ms) when a blended extra animation starts/stops. */
    public long getBlendDuration() { return 200L; }

    /** Slash path below the root to {@code target} (e.g. {@code "legs/leg0"}), or null. */
    @Nullable
    public String getModelPartPath(@NotNull ModelPart target) {
        // The search starts at the root's children, so passing the root itself returns null. The
        // first match in map iteration order wins.
        for (Map.Entry<String, ModelPart> child : this.m_142109_().f_104213_.entrySet()) {
            String path = findPartPath(child.getKey(), child.getValue(), target);
            if (path != null) return path;
        }
        return null;
    }

    @Nullable
    private String findPartPath(String currentPath, @NotNull ModelPart current, @NotNull ModelPart target) {
        if (current == target) return currentPath;
        for (Map.Entry<String, ModelPart> child : current.f_104213_.entrySet()) {
            String childPath = currentPath + "/" + child.getKey();
            String result = findPartPath(childPath, child.getValue(), target);
            if (result != null) return result;
        }
        return null;
    }

    /** Depth-first by name; null if absent. */
    @Nullable
    public ModelPart findPartByName(@NotNull ModelPart current, @NotNull String name) {
        // Direct children are checked before any subtree, so a match at this level beats a deeper
        // one.
        ModelPart c = current.f_104213_.get(name);
        if (c != null) return c;
        for (ModelPart child : current.f_104213_.values()) {
            ModelPart found = findPartByName(child, name);
            if (found != null) return found;
        }
        return null;
    }

    /** {@code [root, ..., target]} via DFS, or null if unreachable. */
    @Nullable
    public List<ModelPart> getModelPartChain(@NotNull ModelPart target) {
        List<ModelPart> chain = new ArrayList<>();
        // If target is the root, the chain is just [root].
        if (buildPartChain(m_142109_(), target, chain)) return chain;
        return null;
    }

    private boolean buildPartChain(@NotNull ModelPart current, @NotNull ModelPart target,
                                   @NotNull List<ModelPart> out) {
        out.add(current);
        if (current == target) return true;
        for (ModelPart child : current.f_104213_.values()) {
            if (buildPartChain(child, target, out)) return true;
        }
        // Pops the failed branch so that on success out holds only the path from root to target.
        out.remove(out.size() - 1);
        return false;
    }
}
