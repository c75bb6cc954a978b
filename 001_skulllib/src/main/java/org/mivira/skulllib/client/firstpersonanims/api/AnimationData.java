/*
 * Holds, in final fields, one first-person arm animation: the AnimationDefinition, the arm it
 * drives, whether it loops, and a bone name derived from the arm. FirstPersonAnimAPI builds these
 * at registration and passes them to FirstPersonAnimator.
 */
package org.mivira.skulllib.client.firstpersonanims.api;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.world.entity.HumanoidArm;

public class AnimationData {
    private final AnimationDefinition animation;
    private final HumanoidArm arm;
    private final boolean looping;
    private final String boneName;

    public AnimationData(AnimationDefinition animation, HumanoidArm arm, boolean looping) {
        this.animation = animation;
        this.arm = arm;
        this.looping = looping;
        // Any arm other than LEFT, including null, maps to "RightArm".
        this.boneName = arm == HumanoidArm.LEFT ? "LeftArm" : "RightArm";
    }

    public AnimationDefinition getAnimation() {
        return animation;
    }

    public HumanoidArm getArm() {
        return arm;
    }

    public boolean isLooping() {
        return looping;
    }

    public String getBoneName() {
        return boneName;
    }

    public float getDuration() {
        return animation.f_232255_();
    }

    /**
     * Check if this animation has zero length (static pose).
     */
    public boolean isStaticPose() {
        return animation.f_232255_() == 0.0f;
    }
}
