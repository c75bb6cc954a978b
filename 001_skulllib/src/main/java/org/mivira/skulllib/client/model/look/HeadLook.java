package org.mivira.skulllib.client.model.look;

import org.mivira.skulllib.client.locomotion.math.SpringDamper;

/**
 * Drives a {@link LookChain} toward a look target and fades its output with two
 * springs: a weight that drops to zero while suppressed, and an engagement that
 * scales the target while the entity is looking at something.
 */
public final class HeadLook {

    /** Half-life of the weight spring. */
    public static final float WEIGHT_HALF_LIFE = 0.12f;

    private final LookChain.Config config;
    private final LookChain chain;
    private final SpringDamper weight = new SpringDamper(WEIGHT_HALF_LIFE);

    /**
     * Engagement 0..1: rises toward 1 while looking at a target using the
     * config's engage half-life, falls toward 0 using its release half-life.
     */
    private final SpringDamper engagement;

    /** Last target received while looking at a target. */
    private float heldYaw;
    private float heldPitch;
    private boolean seeded;

    /**
     * The engagement starts on the engage half-life, and update switches it every frame.
     */
    public HeadLook(LookChain.Config config) {
        this.config = config;
        this.chain = new LookChain(config);
        this.engagement = new SpringDamper(config.engageHalfLife);
    }

    /** Head yaw left over after the turn already delivered, wrapped to [-180, 180). */
    public static float residualYaw(float netHeadYaw, float turnDelivered) {
        return wrapDegrees(netHeadYaw - turnDelivered);
    }

    /**
     * When no target is being looked at, nothing has been delivered toward it, so the full head
     * yaw is used.
     */
    public static float lookYaw(float netHeadYaw, float turnDelivered, boolean lookingAtTarget) {
        return lookingAtTarget ? residualYaw(netHeadYaw, turnDelivered) : wrapDegrees(netHeadYaw);
    }

    /**
     * One frame. {@code suppressed} fades the whole output out; {@code lookingAtTarget}
     * updates the held target and drives the engagement.
     */
    public void update(float targetYaw, float targetPitch, boolean lookingAtTarget,
                       boolean suppressed, float dt) {
        // Held values persist after looking stops, so the output eases to zero as engagement falls
        // instead of snapping.
        if (lookingAtTarget) {
            heldYaw = targetYaw;
            heldPitch = targetPitch;
        }
        float weightTarget = suppressed ? 0F : 1F;
        float engagementTarget = lookingAtTarget ? 1F : 0F;
        // The first call snaps both springs to their targets, so the look does not fade in from
        // zero.
        if (!seeded) {
            weight.reset(weightTarget);
            engagement.reset(engagementTarget);
            seeded = true;
        } else {
            weight.update(weightTarget, dt);
            // engage with the engage half-life, release with the release half-life
            engagement.setHalfLife(engagementTarget > engagement.value()
                    ? config.engageHalfLife : config.releaseHalfLife);
            engagement.update(engagementTarget, dt);
        }
        // The spring can overshoot, so the clamp keeps the input scaling within 0..1.
        float eng = clamp01(engagement.value());
        chain.update(heldYaw * eng, heldPitch * eng, dt);
    }

    public float yaw() { return chain.aimYaw() * fade(); }
    public float pitch() { return chain.aimPitch() * fade(); }

    public float headYaw() { return chain.headYaw() * fade(); }
    public float neckYaw() { return chain.neckYaw() * fade(); }
    public float torsoYaw() { return chain.torsoYaw() * fade(); }
    public float headPitch() { return chain.headPitch() * fade(); }
    public float neckPitch() { return chain.neckPitch() * fade(); }
    /** Combined weight and engagement, both clamped to 0..1. */
    public float weight() { return fade() * clamp01(engagement.value()); }
    /**
     * The getters scale by weight only, because engagement has already scaled the chain's input.
     */
    private float fade() { return clamp01(weight.value()); }

    private static float clamp01(float value) { return Math.max(0F, Math.min(1F, value)); }

    /**
     * Java % keeps the sign of the dividend. For example, 540 becomes 180 and then -180, and -190
     * becomes 170.
     */
    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360F;
        if (wrapped >= 180F) wrapped -= 360F;
        if (wrapped < -180F) wrapped += 360F;
        return wrapped;
    }
}
