package org.mivira.skulllib.client.firstpersonanims.api;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Vector3f;

/**
 * Single client-side store of per-arm state. Each arm holds at most one active animation and one
 * idle pose. The active one wins while it is set, and an arm's render flag stays true while either
 * is present.
 */
public class FirstPersonAnimator {

    @Nullable
    private AnimationData activeLeftAnim;
    @Nullable
    private AnimationData activeRightAnim;
    
    @Nullable
    private AnimationData leftIdlePose;
    @Nullable
    private AnimationData rightIdlePose;
    
    /**
     * Elapsed game ticks of each arm's active animation. They are reset to 0 on play and stop, and
     * wrapped by tick() for looping clips.
     */
    private float leftAnimTicks;
    private float rightAnimTicks;
    
    private boolean renderLeftArm;
    private boolean renderRightArm;

    
    private static final FirstPersonAnimator INSTANCE = new FirstPersonAnimator();

    public static FirstPersonAnimator getInstance() {
        return INSTANCE;
    }

    private FirstPersonAnimator() {
        // Private constructor
    }

    /**
     * Set the idle pose for an arm. This pose is shown when no animation is playing.
     * Automatically enables rendering for that arm.
     * 
     * @param pose The idle pose animation data
     */
    public void setIdlePose(AnimationData pose) {
        // The pose must be non-null, since its arm is read before anything is stored.
        if (pose.getArm() == HumanoidArm.LEFT) {
            leftIdlePose = pose;
            renderLeftArm = true;
        } else {
            rightIdlePose = pose;
            renderRightArm = true;
        }
    }

    /**
     * Clear the idle pose for an arm. This will only disable rendering
     * if no animation is currently playing.
     * 
     * @param arm The arm to clear
     */
    public void clearIdlePose(HumanoidArm arm) {
        if (arm == HumanoidArm.LEFT) {
            leftIdlePose = null;
            if (activeLeftAnim == null) {
                renderLeftArm = false;
            }
        } else {
            rightIdlePose = null;
            if (activeRightAnim == null) {
                renderRightArm = false;
            }
        }
    }

    /**
     * Play an animation on the specified arm.
     * Automatically enables rendering for that arm.
     * 
     * @param animData The animation to play
     */
    public void playAnimation(AnimationData animData) {
        // Replacing an animation restarts it from tick 0, even when it is the same one.
        if (animData.getArm() == HumanoidArm.LEFT) {
            activeLeftAnim = animData;
            leftAnimTicks = 0;
            renderLeftArm = true;
        } else {
            activeRightAnim = animData;
            rightAnimTicks = 0;
            renderRightArm = true;
        }
    }

    /**
     * Stop the current animation on the specified arm.
     * Will only disable rendering if no idle pose is set.
     * 
     * @param arm The arm where the animation should stop
     */
    public void stopAnimation(HumanoidArm arm) {
        // The render flag survives while an idle pose remains, so the arm falls back to that pose.
        if (arm == HumanoidArm.LEFT) {
            activeLeftAnim = null;
            leftAnimTicks = 0;
            if (leftIdlePose == null) {
                renderLeftArm = false;
            }
        } else {
            activeRightAnim = null;
            rightAnimTicks = 0;
            if (rightIdlePose == null) {
                renderRightArm = false;
            }
        }
    }

    /**
     * Clear all animations and idle poses, disabling all arm rendering.
     */
    public void clearAll() {
        activeLeftAnim = null;
        activeRightAnim = null;
        leftIdlePose = null;
        rightIdlePose = null;
        leftAnimTicks = 0;
        rightAnimTicks = 0;
        renderLeftArm = false;
        renderRightArm = false;
    }

    /**
     * Check if an arm should be rendered by the custom system.
     * Returns true if there's an idle pose or active animation for that arm.
     */
    public boolean shouldRenderArm(HumanoidArm arm) {
        return arm == HumanoidArm.LEFT ? renderLeftArm : renderRightArm;
    }

    /**
     * Check if an arm has an active animation playing (not just an idle pose).
     */
    public boolean hasActiveAnimation(HumanoidArm arm) {
        return arm == HumanoidArm.LEFT ? activeLeftAnim != null : activeRightAnim != null;
    }

    /**
     * Update animation timers. Should be called once per game tick.
     * Automatically stops non-looping animations when they complete.
     */
    public void tick() {
        // Static poses never advance time. Duration is in seconds at 20 ticks each. For example, a
        // 1.5 s clip reaches tick 30; a looping clip then wraps to 0, and any other clip is
        // stopped, which drops to the idle pose or turns rendering off.
        if (activeLeftAnim != null && !activeLeftAnim.isStaticPose()) {
            leftAnimTicks += 1.0f;
            float durationTicks = activeLeftAnim.getDuration() * 20.0f;
            if (leftAnimTicks >= durationTicks) {
                if (activeLeftAnim.isLooping()) {
                    leftAnimTicks %= durationTicks;
                } else {
                    // Animation finished, stop it
                    stopAnimation(HumanoidArm.LEFT);
                }
            }
        }
        if (activeRightAnim != null && !activeRightAnim.isStaticPose()) {
            rightAnimTicks += 1.0f;
            float durationTicks = activeRightAnim.getDuration() * 20.0f;
            if (rightAnimTicks >= durationTicks) {
                if (activeRightAnim.isLooping()) {
                    rightAnimTicks %= durationTicks;
                } else {
                    // Animation finished, stop it
                    stopAnimation(HumanoidArm.RIGHT);
                }
            }
        }
    }

    /**
     * Get animation values without applying to a model.
     * Returns interpolated values at the given partial tick time.
     * 
     * @param arm The arm to get values for
     * @param partialTick The partial tick time (0.0 to 1.0) for smooth interpolation
     * @return float array: [xRot, yRot, zRot, posX, posY, posZ, scaleX, scaleY, scaleZ]
     */
    @Nullable
    public float[] getAnimationValues(HumanoidArm arm, float partialTick) {
        AnimationData activeAnim = arm == HumanoidArm.LEFT ? activeLeftAnim : activeRightAnim;
        AnimationData idlePose = arm == HumanoidArm.LEFT ? leftIdlePose : rightIdlePose;
        float animTicks = arm == HumanoidArm.LEFT ? leftAnimTicks : rightAnimTicks;

        // Determine which animation to use (Active animation takes precedence over Idle)
        AnimationData toApply = activeAnim != null ? activeAnim : idlePose;
        // Null means the arm has neither an animation nor an idle pose.
        if (toApply == null) {
            return null;
        }

        // Calculate animation time
        float timeSeconds = 0;
        // Only a playing, non-static animation gets a time; idle and static poses are sampled at
        // 0. For example, 10 ticks plus partialTick 0.5 gives 0.525 s, and a looping 0.5 s clip
        // reads 0.025 s. The duration check keeps a zero-length clip out of the modulo.
        // Non-looping clips hold their end pose until tick() stops them.
        if (activeAnim != null && !activeAnim.isStaticPose()) {
            timeSeconds = (animTicks + partialTick) / 20.0f;
            float duration = activeAnim.getDuration();
            if (activeAnim.isLooping() && duration > 0) {
                timeSeconds = timeSeconds % duration;
            } else {
                timeSeconds = Math.min(timeSeconds, duration);
            }
        }

        // Accumulate values from all channels
        float xRot = 0, yRot = 0, zRot = 0;
        float posX = 0, posY = 0, posZ = 0;
        // Scale starts at 1 and channels add offsets, matching applyToModel. A scale channel value
        // of 0.2 gives 1.2.
        float scaleX = 1.0f, scaleY = 1.0f, scaleZ = 1.0f;

        AnimationDefinition anim = toApply.getAnimation();
        String boneName = toApply.getBoneName();

        Map<String, List<AnimationChannel>> boneAnimations = anim.f_232257_();
        // A bone with no channels yields the base values: zero rotation and position, and unit
        // scale.
        List<AnimationChannel> channels = boneAnimations.get(boneName);

        if (channels != null) {
            for (AnimationChannel channel : channels) {
                // Static poses ignore the time and take the first keyframe.
                Vector3f result = getInterpolatedValue(channel, timeSeconds, anim.f_232255_(), toApply.isStaticPose());
                
                if (channel.f_232211_() == AnimationChannel.Targets.f_232251_) {
                    xRot += result.x();
                    yRot += result.y();
                    zRot += result.z();
                } else if (channel.f_232211_() == AnimationChannel.Targets.f_232250_) {
                    posX += result.x();
                    posY += result.y();
                    posZ += result.z();
                } else if (channel.f_232211_() == AnimationChannel.Targets.f_232252_) {
                    scaleX += result.x();
                    scaleY += result.y();
                    scaleZ += result.z();
                }
            }
        }

        // The nine values come in a fixed order that callers index into.
        return new float[]{xRot, yRot, zRot, posX, posY, posZ, scaleX, scaleY, scaleZ};
    }

    /**
     * Only the chosen arm and its sleeve are written. Position is added onto what the part already
     * holds, because resetModelPart clears only rotation and scale, so callers must set the
     * position first.
     */
    public void applyToModel(PlayerModel<?> model, HumanoidArm arm, float partialTick) {
        AnimationData activeAnim = arm == HumanoidArm.LEFT ? activeLeftAnim : activeRightAnim;
        AnimationData idlePose = arm == HumanoidArm.LEFT ? leftIdlePose : rightIdlePose;
        float animTicks = arm == HumanoidArm.LEFT ? leftAnimTicks : rightAnimTicks;

        // Determine which animation to use (Active animation takes precedence over Idle)
        AnimationData toApply = activeAnim != null ? activeAnim : idlePose;
        if (toApply == null) {
            return;
        }

        // Calculate animation time
        float timeSeconds = 0;
        // This time logic must match getAnimationValues so that both report the same pose.
        if (activeAnim != null && !activeAnim.isStaticPose()) {
            timeSeconds = (animTicks + partialTick) / 20.0f;
            float duration = activeAnim.getDuration();
            if (activeAnim.isLooping() && duration > 0) {
                timeSeconds = timeSeconds % duration;
            } else {
                timeSeconds = Math.min(timeSeconds, duration);
            }
        }

        // Get the arm to animate
        ModelPart targetArm = arm == HumanoidArm.LEFT ? model.f_102812_ : model.f_102811_;
        ModelPart targetSleeve = arm == HumanoidArm.LEFT ? model.f_103374_ : model.f_103375_;
        
        // Reset transformations before applying animation to prevent accumulation
        resetModelPart(targetArm);
        
        // Apply all component transforms to the specific arm part only
        applyAnimationToModelPart(toApply, targetArm, timeSeconds);
        
        // Sync sleeve pose with arm
        targetSleeve.m_104315_(targetArm);
    }

    /**
     * Rotation goes to 0 and scale to 1. Position is left untouched.
     */
    private void resetModelPart(ModelPart part) {
        part.f_104203_ = 0.0f;
        part.f_104204_ = 0.0f;
        part.f_104205_ = 0.0f;
        part.f_233553_ = 1.0f;
        part.f_233554_ = 1.0f;
        part.f_233555_ = 1.0f;
    }

    private void applyAnimationToModelPart(AnimationData animData, ModelPart part, float timeSeconds) {
        AnimationDefinition anim = animData.getAnimation();
        String boneName = animData.getBoneName();
        
        // Get animations for this specific bone
        Map<String, List<AnimationChannel>> boneAnimations = anim.f_232257_();
        List<AnimationChannel> channels = boneAnimations.get(boneName);
        
        // Without channels for the bone, the part stays as reset.
        if (channels == null) return;
        
        // Apply each channel (rotation, position, scale) to the part
        for (AnimationChannel channel : channels) {
            Vector3f result = getInterpolatedValue(channel, timeSeconds, anim.f_232255_(), animData.isStaticPose());
            
            // Values add, so several channels with the same target on one bone sum.
            if (channel.f_232211_() == AnimationChannel.Targets.f_232251_) {
                // Rotation
                part.f_104203_ += result.x();
                part.f_104204_ += result.y();
                part.f_104205_ += result.z();
            } else if (channel.f_232211_() == AnimationChannel.Targets.f_232250_) {
                // Position
                part.f_104200_ += result.x();
                part.f_104201_ += result.y();
                part.f_104202_ += result.z();
            } else if (channel.f_232211_() == AnimationChannel.Targets.f_232252_) {
                // Scale - added as an offset to the base of 1.0
                part.f_233553_ += result.x();
                part.f_233554_ += result.y();
                part.f_233555_ += result.z();
            }
        }
    }

    private Vector3f getInterpolatedValue(AnimationChannel channel, float timeSeconds, float animLength, boolean isStatic) {
        Keyframe[] keyframes = channel.f_232212_();
        // A channel without keyframes contributes nothing.
        if (keyframes.length == 0) return new Vector3f(0, 0, 0);
        
        // Helper to handle static poses or single-keyframe animations
        if (isStatic || keyframes.length == 1) {
            // The vector is copied so the keyframe's own vector is never handed to the caller.
            Vector3f target = keyframes[0].f_232284_();
            return new Vector3f(target);
        }
        
        // Clamp time to valid range [0, animLength]
        float clampedTime = Math.max(0.0f, Math.min(timeSeconds, animLength));
        
        // Find the two keyframes to interpolate between
        int nextIdx = keyframes.length; // Default to end (for clamping at end)
        // Keyframes must be in ascending time order. The search finds the first keyframe strictly
        // later than the time. Before the first keyframe both indices become 0, and after the last
        // both become the last index, so the value is held at either end.
        for (int i = 0; i < keyframes.length; i++) {
            if (keyframes[i].f_232283_() > clampedTime) {
                nextIdx = i;
                break;
            }
        }
        int prevIdx = Math.max(0, nextIdx - 1);
        nextIdx = Math.min(keyframes.length - 1, nextIdx);
        
        // If at or past the last keyframe, return last value
        if (prevIdx == nextIdx) {
            Vector3f target = keyframes[prevIdx].f_232284_();
            return new Vector3f(target);
        }
        
        // Get the two surrounding keyframes
        Keyframe prevKf = keyframes[prevIdx];
        Keyframe nextKf = keyframes[nextIdx];
        
        // Calculate local interpolation factor (0.0 to 1.0) between these two keyframes
        float timeBetween = nextKf.f_232283_() - prevKf.f_232283_();
        // Because prev time <= time < next time, timeBetween is above zero. For example, keyframes
        // at 0, 0.5 and 1.0 s with time 0.6 give indices 1 and 2 and progress 0.2.
        float progress = (clampedTime - prevKf.f_232283_()) / timeBetween;
        progress = Math.max(0.0f, Math.min(1.0f, progress));
        
        // The blend is delegated to the value carried by the later keyframe, which receives the
        // full array and both indices.
        return nextKf.f_232285_().m_232222_(new Vector3f(), progress, keyframes, prevIdx, nextIdx, 1.0f);
    }
}
