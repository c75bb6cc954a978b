/*
 * Joins rigid bodies into chains with Point2PointConstraint joints, adds each joint to the world
 * from storage.world(), and records it in one list in order of creation. buildChain links a start
 * anchor through the segments to an end anchor. updateChainLength later rewrites solver settings
 * and pivot distances on every recorded joint, and destroy removes them all. Joints from repeated
 * buildChain calls collect in the same list until destroy.
 */
package org.mivira.skulllib.server.rigidbody.u441onstraint;

import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.constraintsolver.Point2PointConstraint;
import com.bulletphysics.dynamics.constraintsolver.TypedConstraint;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3f;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;

/**
 * ConstraintManager links chains of rigid bodies together using Point2Point constraints.
 */
public class ConstraintManager {
    private final LevelRigidBodyStorage storage;
    /**
     * Every joint this manager added, oldest first; updateChainLength and destroy act on exactly
     * these.
     */
    private final List<TypedConstraint> constraints = new ArrayList<>();

    /**
     * Default tension factor tau
     */
    private final float defaultTau = 0.05f;
    private final float defaultDamping = 1.0f;
    /**
     * Given to each new joint by createConstraint; updateChainLength does not change it.
     */
    private final float defaultImpulseClamp = 60f;

    public ConstraintManager(LevelRigidBodyStorage storage) {
        this.storage = storage;
    }

    /**
     * Links an anchored chain series of segmented rigid body elements together.
     */
    public void buildChain(@NotNull BaseRigidBody startAnchor, @NotNull List<BaseRigidBody> segments, @NotNull BaseRigidBody endAnchor, float segmentLen, @Nullable Vector3f endPivot) {
        // An empty segment list adds no joints, not even one between the two anchors.
        if (segments.isEmpty()) return;

        RigidBody startRaw = extractRaw(startAnchor);
        if (startRaw == null) return;

        RigidBody prev = startRaw;

        // Wire up start anchor to segment chain
        for (int i = 0; i < segments.size(); i++) {
            RigidBody currentRaw = extractRaw(segments.get(i));
            // A segment without a body is skipped and prev stays on the last linked body, so the
            // next joint bridges the gap.
            if (currentRaw == null) continue;

            // With segmentLen 2, the first joint goes from the anchor at (0,0,0) to segment 0 at
            // (0,-1,0), then segment 0 at (0,1,0) to segment 1 at (0,-1,0). If segment 0 is
            // skipped, i is 1 at the first joint, so the anchor gets (0,1,0).
            Vector3f pivotA = i == 0 ? new Vector3f(0, 0, 0) : new Vector3f(0, segmentLen / 2f, 0);
            Vector3f pivotB = new Vector3f(0, -segmentLen / 2f, 0);

            Point2PointConstraint joint = createConstraint(prev, currentRaw, pivotA, pivotB);
            storage.world().addConstraint(joint, true);
            constraints.add(joint);

            prev = currentRaw;
        }

        // Join the last segment to the end anchor
        RigidBody endRaw = extractRaw(endAnchor);
        // A missing end body leaves the chain open; if every segment was skipped, prev is still
        // the start anchor and the anchors are joined directly.
        if (endRaw != null) {
            Vector3f finalPivotA = new Vector3f(0, segmentLen / 2f, 0);
            Vector3f finalPivotB = endPivot != null ? endPivot : new Vector3f(0, 0, 0);

            Point2PointConstraint lastJoint = createConstraint(prev, endRaw, finalPivotA, finalPivotB);
            storage.world().addConstraint(lastJoint, true);
            constraints.add(lastJoint);
        }
    }

    /**
     * Updates the solver settings of every joint and rescales its non-zero pivots to the new segment length.
     */
    public void updateChainLength(double newSegmentLength, float dynamicTau, float dynamicDamping) {
        if (constraints.isEmpty()) return;

        for (TypedConstraint constraint : constraints) {
            if (constraint instanceof Point2PointConstraint p2p) {
                p2p.setting.tau = dynamicTau;
                p2p.setting.damping = dynamicDamping;

                Vector3f pivotA = p2p.getPivotInA(new Vector3f());
                // Pivots shorter than 0.01 stay at zero; others keep their direction and take
                // length newSegmentLength/2, so (0,1,0) with length 3 becomes (0,1.5,0) and an end
                // pivot (3,4,0) becomes (0.9,1.2,0).
                if (pivotA.lengthSquared() > 0.0001f) {
                    pivotA.normalize();
                    pivotA.scale((float) (newSegmentLength / 2.0));
                    p2p.setPivotA(pivotA);
                }

                Vector3f pivotB = p2p.getPivotInB(new Vector3f());
                if (pivotB.lengthSquared() > 0.0001f) {
                    pivotB.normalize();
                    pivotB.scale((float) (newSegmentLength / 2.0));
                    p2p.setPivotB(pivotB);
                }
            }
        }
    }

    public void destroy() {
        if (constraints.isEmpty()) return;

        // Removes newest first, then empties the list so later calls find nothing.
        for (int i = constraints.size() - 1; i >= 0; i--) {
            storage.world().removeConstraint(constraints.get(i));
        }
        constraints.clear();
    }

    @Nullable
    private RigidBody extractRaw(@NotNull BaseRigidBody body) {
        // Null when there is no mcBody; callers then skip that body.
        return body.mcBody() != null ? body.mcBody().getRaw() : null;
    }

    @NotNull
    private Point2PointConstraint createConstraint(@NotNull RigidBody a, @NotNull RigidBody b, @NotNull Vector3f pivotA, @NotNull Vector3f pivotB) {
        Point2PointConstraint joint = new Point2PointConstraint(a, b, pivotA, pivotB);
        joint.setting.tau = defaultTau;
        joint.setting.damping = defaultDamping;
        joint.setting.impulseClamp = defaultImpulseClamp;
        return joint;
    }
}
