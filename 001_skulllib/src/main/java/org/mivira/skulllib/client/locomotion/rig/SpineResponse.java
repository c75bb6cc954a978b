package org.mivira.skulllib.client.locomotion.rig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.locomotion.LocomotionState;
import org.mivira.skulllib.client.locomotion.math.FollowThrough;
import org.mivira.skulllib.client.model.ModelUtils;

/**
 * Spine animation: the transform of each rule kind, how the spine rules relate to one another, and applying them to
 * the bones each frame.
 */
@OnlyIn(Dist.CLIENT)
public final class SpineResponse {
    /** Longest step (one sixtieth of a second) the inertia debt spring is advanced by at once. */
    private static final float MAX_SUBSTEP = 0.016666668F;

    /**
     * Holds only static helpers; never instantiated.
     */
    private SpineResponse() {
    }

    /**
     * Returns {@code -amount * bodyAccumulation}, with {@code amount} clamped to {@code [0, 1]}: at {@code 1} the bone
     * fully counter-rotates the given motion, at smaller values it cancels it partway.
     */
    public static float oppose(float bodyAccumulation, float amount) {
        // Example: amount 1.5 is clamped to 1, so motion 0.2 gives -0.2. Amount 0.5 gives -0.1,
        // and a negative amount gives 0.
        return -Mth.m_14036_(amount, 0f, 1f) * bodyAccumulation;
    }

    /**
     * Returns the offset of the followed pose from the body pose: how far the trailing bone sits behind where the body
     * now points.
     */
    public static float lag(float bodyPose, float followedPose) {
        // Example: body at 10 and followed pose at 7 give -3. This goes to zero once the follower
        // catches up.
        return followedPose - bodyPose;
    }

    /**
     * Builds the rules from the spec, binding each name to the live bone, or returns {@code null} if any named bone
     * cannot be found, is the spine root itself, is not below the spine root, or has no ancestry in the model.
     */
    @Nullable
    public static List<SpineRule> resolve(@NotNull ModelPart modelRoot, @NotNull ModelPart spineRoot, @NotNull List<SpineDeclaration> specs) {
        List<SpineRule> resolved = new ArrayList<>(specs.size());
        // The first bad spec makes the whole result null; no partial list is ever returned.
        for (int written = 0; written < specs.size(); written++) {
            SpineDeclaration spec = specs.get(written);
            ModelPart bone = ModelUtils.findPartByName(modelRoot, spec.bone);
            if (bone == null || bone == spineRoot) return null;
            int depth = depthBelow(spineRoot, bone);
            if (depth < 0) return null;
            SpineRule rule = new SpineRule(bone, spec.bone, spec.kind, spec.amount, spec.halfLife, spec.dampingRatio, spec.ceiling, spec.steerHalfLife, spec.steerGain);
            rule.depth = depth;
            rule.declaredAt = written;
            // Capture the ancestry once: every part on the path from the model root down to the bone, excluding the
            // bone itself, for the inertia rule to sum each tick.
            List<ModelPart> chain = ModelUtils.getModelPartChain(modelRoot, bone);
            // A chain shorter than two means the bone has no parent to sum, so the rule is
            // rejected.
            if (chain == null || chain.size() < 2) return null;
            rule.ancestry = chain.subList(0, chain.size() - 1).toArray(new ModelPart[0]);
            resolved.add(rule);
        }
        // Non-turn rules come first, shallowest bone first; turn rules follow in the order they were declared.
        resolved.sort((a, b) -> {
            boolean aTurn = a.kind == SpineRule.Kind.TURN;
            boolean bTurn = b.kind == SpineRule.Kind.TURN;
            if (aTurn != bTurn) return aTurn ? 1 : -1;
            return aTurn ? Integer.compare(a.declaredAt, b.declaredAt) : Integer.compare(a.depth, b.depth);
        });
        // Runs after the sort, so the indices match the final order. Only strict ancestors count;
        // other rules on the same bone are excluded.
        for (SpineRule rule : resolved) {
            List<Integer> above = new ArrayList<>(2);
            for (int j = 0; j < resolved.size(); j++) {
                SpineRule other = resolved.get(j);
                if (other != rule && depthBelow(other.bone, rule.bone) > 0) above.add(j);
            }
            rule.above = new int[above.size()];
            for (int k = 0; k < above.size(); k++) rule.above[k] = above.get(k);
        }
        return resolved;
    }

    /**
     * Levels from {@code ancestor} down to {@code bone} ({@code 0} when identical), or {@code -1} when {@code bone}
     * is not in {@code ancestor}'s subtree.
     */
    private static int depthBelow(@NotNull ModelPart ancestor, @NotNull ModelPart bone) {
        // Depth-first search. The cost grows with the subtree size, and it runs once per rule pair
        // during resolve.
        if (ancestor == bone) return 0;
        for (ModelPart child : ancestor.f_104213_.values()) {
            int below = depthBelow(child, bone);
            if (below >= 0) return 1 + below;
        }
        return -1;
    }

    /**
     * The yaw (degrees) the rules delivered at a bone: the sum of the yaw deltas the last {@link #apply} recorded for
     * every rule on that bone or on one of its ancestors. Returns zero when the state holds fewer outputs than there
     * are rules.
     */
    public static float yawDeliveredAt(@NotNull List<SpineRule> rules, @NotNull LocomotionState state, @NotNull ModelPart bone) {
        // Guards against a state not yet sized for these rules.
        if (state.spineOutYaw.length < rules.size()) return 0f;
        float rad = 0f;
        for (int i = 0; i < rules.size(); i++) {
            SpineRule rule = rules.get(i);
            // Includes the rules on the bone itself as well as those on its ancestors. The sum is
            // kept in radians until the return.
            if (rule.bone == bone || depthBelow(rule.bone, bone) > 0) rad += state.spineOutYaw[i];
        }
        return (float) Math.toDegrees(rad);
    }

    /**
     * Runs every rule in order, writing each bone's offset additively onto its current pose, and records the per-rule
     * outputs, labels and demand in the state.
     *
     * <p>{@code accumulatedPitch}/{@code accumulatedRoll} are the frame's body motion; {@code dt} drives every spring;
     * when {@code springsReady} is false the springs are reset instead of stepped. Rules must be in the order
     * {@link #resolve} produces so a stabilise rule reads the offsets of the rules above it.
     */
    public static void apply(@NotNull List<SpineRule> rules, @NotNull LocomotionState state,
                             float accumulatedPitch, float accumulatedRoll, float dt, boolean springsReady) {
        // Turn rules are chained: each one follows the smoothed output of the previous one, starting from the heading gap.
        float upstream = state.headingGap;
        // Every per-rule array in the state is indexed by rule position and must hold at least
        // rules.size() entries.
        for (int index = 0; index < rules.size(); index++) {
            SpineRule rule = rules.get(index);
            // Snapshot the bone before this rule runs so its yaw and bank output are recorded as deltas.
            float baseYaw = rule.bone.f_104204_;
            float baseBank = rule.bone.f_104205_;
            float offsetPitch = 0f;
            float offsetRoll = 0f;
            float demand = 0f;
            switch (rule.kind) {
                case LAG: {
                    float followedPitch = trail(state.spinePitch[index], accumulatedPitch, rule, dt, springsReady);
                    float followedRoll = trail(state.spineRoll[index], accumulatedRoll, rule, dt, springsReady);
                    // The gap of the followed pose behind the body, which goes to rest once the spring settles.
                    offsetPitch = lag(accumulatedPitch, followedPitch);
                    offsetRoll = lag(accumulatedRoll, followedRoll);
                    break;
                }
                case COUNTERWEIGHT: {
                    float followedPitch = trail(state.spinePitch[index], accumulatedPitch, rule, dt, springsReady);
                    float followedRoll = trail(state.spineRoll[index], accumulatedRoll, rule, dt, springsReady);
                    // Opposes the smoothed motion rather than the raw motion, so the
                    // counter-rotation lags behind the body.
                    offsetPitch = oppose(followedPitch, rule.amount);
                    offsetRoll = oppose(followedRoll, rule.amount);
                    break;
                }
                case STABILISE: {
                    // Cancels the body motion plus the offsets already applied by the rules on ancestor bones.
                    float anchoredPitch = accumulatedPitch;
                    float anchoredRoll = accumulatedRoll;
                    // Ancestor non-turn rules are shallower, so they ran earlier this frame and
                    // these outputs are current.
                    for (int above : rule.above) {
                        anchoredPitch += state.spineOutPitch[above];
                        anchoredRoll += state.spineOutRoll[above];
                    }
                    offsetPitch = oppose(anchoredPitch, rule.amount);
                    offsetRoll = oppose(anchoredRoll, rule.amount);
                    break;
                }
                case TURN: {
                    // Writes a yaw directly rather than through the pitch/roll offsets.
                    FollowThrough offset = state.spineTurn[index];
                    float followed;
                    // Seeding at the upstream value keeps a later enable from starting with a
                    // jump.
                    if (!springsReady) {
                        offset.reset(upstream);
                        followed = upstream;
                    } else {
                        offset.setHalfLife(rule.halfLife);
                        offset.setDampingRatio(rule.dampingRatio);
                        followed = offset.update(upstream, dt);
                    }
                    // The next turn rule follows this unclamped, unscaled value, not the clamped
                    // delivery.
                    upstream = followed;
                    // Example: followed 40, amount 0.5, ceiling 15 gives 20, clamped to 15
                    // degrees.
                    float delivered = Mth.m_14036_(followed * rule.amount, -rule.ceiling, rule.ceiling);
                    rule.bone.f_104204_ += (float) Math.toRadians(delivered);
                    break;
                }
                case INERTIA: {
                    // Sum of the ancestors' yaw in degrees.
                    float carrierSum = 0f;
                    // Reads the ancestors' yaw after the earlier rules have changed it this frame.
                    for (ModelPart cpart : rule.ancestry) carrierSum += (float) Math.toDegrees(cpart.f_104204_);

                    // The steering heading eases towards the body yaw with the steer half-life.
                    if (springsReady && state.spineSteerSeen[index]) {
                        if (rule.steerHalfLife > 0f && dt > 0f) {
                            // The wrapped difference takes the short way round, so crossing ±180
                            // counts as a small turn.
                            float targetDelta = Mth.m_14177_(state.bodyYaw - state.spineSteerHeading[index]);
                            // Example: with dt equal to the half-life, retain is 0.5 and half the
                            // gap closes this frame.
                            float retain = (float) Math.pow(0.5, dt / rule.steerHalfLife);
                            state.spineSteerHeading[index] += targetDelta * (1f - retain);
                        } else {
                            // No half-life: follow the body yaw directly.
                            state.spineSteerHeading[index] = state.bodyYaw;
                        }
                    } else {
                        // On the first run, or when springs are not ready, the heading snaps to
                        // the body so no turn is counted.
                        state.spineSteerHeading[index] = state.bodyYaw;
                        state.spineSteerSeen[index] = true;
                    }
                    float coupledHeading = state.spineSteerHeading[index] + carrierSum;

                    float heldDrive = 0f;

                    // Ancestor yaw and steering heading as recorded on the previous run.
                    float deliveredGap = state.spineParentClip[index];
                    // The stored yaw was the steering heading plus the ancestor sum. Subtracting
                    // the stored sum recovers the previous steering heading.
                    float deliveredHeading = state.spineParentYaw[index] - deliveredGap;

                    state.spineDroveByClip[index] = Math.abs(Mth.m_14177_(carrierSum - deliveredGap));
                    state.spineDroveByBody[index] = Math.abs(Mth.m_14177_(state.spineSteerHeading[index] - deliveredHeading) * rule.steerGain);

                    // Safe to overwrite here because the step below uses the local copy.
                    state.spineParentClip[index] = carrierSum;

                    FollowThrough inertiaDebt = state.spineDebt[index];
                    // On the first run the debt starts at zero, so the whole current heading is
                    // not counted as a turn.
                    if (springsReady && state.spineParentSeen[index]) {
                        // The turn since the last run: ancestor yaw change plus the steering change weighted by the gain.
                        float stepClip = Mth.m_14177_(carrierSum - deliveredGap);
                        float stepBody = Mth.m_14177_(state.spineSteerHeading[index] - deliveredHeading) * rule.steerGain;
                        heldDrive = stepClip + stepBody;

                        inertiaDebt.setHalfLife(rule.halfLife);
                        inertiaDebt.setDampingRatio(rule.dampingRatio);
                        // Step the debt in substeps no longer than MAX_SUBSTEP, spreading the turn evenly across them.
                        int steps = Math.max(1, Mth.m_14167_(dt / MAX_SUBSTEP));
                        float stepDt = dt / steps;
                        // Splitting the drive keeps the total nudge equal to heldDrive whatever
                        // the step count.
                        float perStep = heldDrive / steps;
                        for (int k = 0; k < steps; k++) {
                            inertiaDebt.nudge(perStep);
                            inertiaDebt.update(0f, stepDt);
                        }
                    } else {
                        inertiaDebt.reset(0f);
                        state.spineParentSeen[index] = true;
                    }

                    state.spineParentYaw[index] = coupledHeading;
                    // This is recorded before the debt is capped, so it can exceed the ceiling.
                    demand = inertiaDebt.value() * rule.amount;
                    float trailing = Mth.m_14036_(demand, -rule.ceiling, rule.ceiling);
                    // Clamp the debt itself, not just its delivery, so it never grows past what the ceiling can deliver.
                    float debtCap = rule.ceiling / Math.max(Math.abs(rule.amount), 1e-4f);
                    float settled = Mth.m_14036_(inertiaDebt.value(), -debtCap, debtCap);
                    if (settled != inertiaDebt.value()) inertiaDebt.nudge(settled - inertiaDebt.value());
                    // The trailing yaw opposes the turn.
                    rule.bone.f_104204_ -= (float) Math.toRadians(trailing);
                    break;
                }
                default: break;
            }
            state.spineLabels[index] = rule.name + " " + rule.kind.name().toLowerCase();
            state.spineOutPitch[index] = offsetPitch;
            state.spineOutRoll[index] = offsetRoll;
            // Only turn and inertia rules change yaw, so the other kinds record 0. Pitch and roll
            // are added below, after the bank is recorded.
            state.spineOutYaw[index] = rule.bone.f_104204_ - baseYaw;
            state.spineOutBank[index] = rule.bone.f_104205_ - baseBank;
            state.spineDemand[index] = demand;

            // Apply to the bone additively so an existing pitch / roll on the same axis is preserved.
            rule.bone.f_104203_ += offsetPitch;
            rule.bone.f_104205_ += offsetRoll;
        }
    }

    /** Steps (or seeds) one follow-through at the given target, using this rule's half-life and damping. */
    private static float trail(@NotNull FollowThrough spring, float target, @NotNull SpineRule rule, float dt, boolean springsReady) {
        // Returning the target makes the lag output zero and the counterweight oppose the raw
        // motion on this frame.
        if (!springsReady) { spring.reset(target); return target; }
        spring.setHalfLife(rule.halfLife);
        spring.setDampingRatio(rule.dampingRatio);
        return spring.update(target, dt);
    }

}
