package org.mivira.skulllib.client.model.look;

import org.mivira.skulllib.client.locomotion.math.SpringDamper;

/**
 * Head/neck/torso spring cascade for one look target: the neck takes a share
 * of the yaw, the torso takes what head and neck cannot reach, and the head
 * takes the remainder, each within its limit. Pitch is split between neck and
 * head the same way.
 */
public final class LookChain {
    /** Multiplied by the head half-life to get the lead applied to neck and torso velocity. */
    private static final float RAMP_LAG_PER_HALF_LIFE = 1.1916487F;

    /**
     * The spring half-lives are read only when LookChain is built. headHalfLife is also reread
     * every update for the lead, and the engage and release half-lives are reread by HeadLook.
     */
    public static final class Config {
        public float headHalfLife = 0.12F;
        public float headYawLimit = 25F;
        public float headPitchLimit = 30F;
        public float neckHalfLife = 0.30F;
        public float neckYawShare = 0.6F;
        public float neckYawLimit = 35F;
        /* Down-look (positive pitch) and up-look use separate gains and limits. */
        public float neckPitchDownGain = 1.6F;
        public float neckPitchDownLimit = 35F;
        public float neckPitchUpGain = 1.2F;
        public float neckPitchUpLimit = 20F;
        public float torsoHalfLife = 0.50F;
        public float torsoYawLimit = 10F;

        /** Half-lives {@link HeadLook} uses for its engagement when engaging and releasing. */
        public float engageHalfLife = 0.10F;
        public float releaseHalfLife = 0.40F;
    }

    private final Config config;

    private final SpringDamper headYaw;
    private final SpringDamper neckYaw;
    private final SpringDamper torsoYaw;
    private final SpringDamper headPitch;
    private final SpringDamper neckPitch;

    private boolean seeded;

    public LookChain(Config config) {
        this.config = config;
        this.headYaw = new SpringDamper(config.headHalfLife);
        this.neckYaw = new SpringDamper(config.neckHalfLife);
        this.torsoYaw = new SpringDamper(config.torsoHalfLife);
        this.headPitch = new SpringDamper(config.headHalfLife);
        this.neckPitch = new SpringDamper(config.neckHalfLife);
    }

    public void update(float targetYaw, float targetPitch, float deltaSeconds) {
        // neck takes its share, torso takes what exceeds neck plus head reach
        float neckYawTarget = clamp(targetYaw * config.neckYawShare, config.neckYawLimit);
        // Worked example for yaw 70: neck 70*0.6 = 42, clamped to 35. Torso min(70-35-25, 10) =
        // 10. Head 70-35-10 = 25.
        float torsoTarget = Math.max(0F, Math.min(
                Math.abs(targetYaw) - Math.abs(neckYawTarget) - config.headYawLimit,
                config.torsoYawLimit));
        float torsoYawTarget = Math.copySign(torsoTarget, targetYaw);
        // A gain above 1 can push the neck past the target, and the head then counter-rotates. For
        // pitch 30, the neck is min(48, 35) = 35 and the head is -5.
        float neckPitchTarget = targetPitch >= 0F
                ? Math.min(targetPitch * config.neckPitchDownGain, config.neckPitchDownLimit)
                : Math.max(targetPitch * config.neckPitchUpGain, -config.neckPitchUpLimit);

        // Seeding takes no lead, because every spring starts at rest on its target.
        if (!seeded) {
            neckYaw.reset(neckYawTarget);
            torsoYaw.reset(torsoYawTarget);
            neckPitch.reset(neckPitchTarget);
            headYaw.reset(clamp(targetYaw - neckYawTarget - torsoYawTarget, config.headYawLimit));
            headPitch.reset(clamp(targetPitch - neckPitchTarget, config.headPitchLimit));
            seeded = true;
            return;
        }
        // A zero or negative delta leaves every spring unchanged.
        if (deltaSeconds <= 0F) return;

        // These must run before the head, because the head's target reads their new value and
        // velocity.
        neckYaw.update(neckYawTarget, deltaSeconds);
        torsoYaw.update(torsoYawTarget, deltaSeconds);
        neckPitch.update(neckPitchTarget, deltaSeconds);
        // head aims at the remainder of what neck and torso will hold shortly, extrapolated from their velocity
        float leadScale = config.headHalfLife * RAMP_LAG_PER_HALF_LIFE;
        float heldYaw = neckYaw.value() + torsoYaw.value() + (neckYaw.velocity() + torsoYaw.velocity()) * leadScale;
        float heldPitch = neckPitch.value() + neckPitch.velocity() * leadScale;
        headYaw.update(clamp(targetYaw - heldYaw, config.headYawLimit), deltaSeconds);
        headPitch.update(clamp(targetPitch - heldPitch, config.headPitchLimit), deltaSeconds);
    }

    public float headYaw() { return headYaw.value(); }

    public float neckYaw() { return neckYaw.value(); }

    public float torsoYaw() { return torsoYaw.value(); }

    public float headPitch() { return headPitch.value(); }

    public float neckPitch() { return neckPitch.value(); }

    /** Combined yaw of head, neck and torso. */
    public float aimYaw() { return headYaw.value() + neckYaw.value() + torsoYaw.value(); }

    /**
     * There is no torso term, because the torso only yaws.
     */
    public float aimPitch() { return headPitch.value() + neckPitch.value(); }

    private static float clamp(float value, float limit) {
        return Math.max(-limit, Math.min(limit, value));
    }
}
