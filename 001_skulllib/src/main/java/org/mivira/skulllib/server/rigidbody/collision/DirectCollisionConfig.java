/*
 * Picks the JBullet collision algorithm factory for a pair of broadphase shape types. A table
 * indexed by both types' ordinals is checked first. registerCollisionAlgorithm fills it, and the
 * constructor seeds only the sphere–sphere cell. Pairs with no table entry fall through fixed
 * rules in this order: convex with plane, convex with convex, convex with concave either way,
 * compound on either side, and otherwise the empty algorithm. One simplex solver and one
 * penetration-depth solver are created per config and passed to the convex–convex factory.
 */
package org.mivira.skulllib.server.rigidbody.collision;

import com.bulletphysics.collision.broadphase.BroadphaseNativeType;
import com.bulletphysics.collision.dispatch.CollisionAlgorithmCreateFunc;
import com.bulletphysics.collision.dispatch.CollisionConfiguration;
import com.bulletphysics.collision.dispatch.CompoundCollisionAlgorithm;
import com.bulletphysics.collision.dispatch.ConvexConcaveCollisionAlgorithm;
import com.bulletphysics.collision.dispatch.ConvexConvexAlgorithm;
import com.bulletphysics.collision.dispatch.ConvexPlaneCollisionAlgorithm;
import com.bulletphysics.collision.dispatch.EmptyAlgorithm;
import com.bulletphysics.collision.dispatch.SphereSphereCollisionAlgorithm;
import com.bulletphysics.collision.narrowphase.ConvexPenetrationDepthSolver;
import com.bulletphysics.collision.narrowphase.GjkEpaPenetrationDepthSolver;
import com.bulletphysics.collision.narrowphase.VoronoiSimplexSolver;

import org.jetbrains.annotations.NotNull;

public final class DirectCollisionConfig extends CollisionConfiguration {

    private final VoronoiSimplexSolver simplexSolver = new VoronoiSimplexSolver();
    private final ConvexPenetrationDepthSolver penetrationDepthSolver = new GjkEpaPenetrationDepthSolver();
    /**
     * A square table with one row and one column per enum constant, so any pair's ordinals index
     * within range. Cells are null until set. (A, B) and (B, A) are separate cells, so registering
     * one leaves the other to the fallback rules.
     */
    private final CollisionAlgorithmCreateFunc[][] algorithmTable =
            new CollisionAlgorithmCreateFunc[BroadphaseNativeType.values().length][BroadphaseNativeType.values().length];

    private final CollisionAlgorithmCreateFunc convexConvexFactory;
    private final CollisionAlgorithmCreateFunc convexConcaveFactory = new ConvexConcaveCollisionAlgorithm.CreateFunc();
    private final CollisionAlgorithmCreateFunc swappedConvexConcaveFactory = new ConvexConcaveCollisionAlgorithm.SwappedCreateFunc();
    private final CollisionAlgorithmCreateFunc compoundFactory = new CompoundCollisionAlgorithm.CreateFunc();
    private final CollisionAlgorithmCreateFunc swappedCompoundFactory = new CompoundCollisionAlgorithm.SwappedCreateFunc();
    private final CollisionAlgorithmCreateFunc emptyFactory = new EmptyAlgorithm.CreateFunc();
    private final CollisionAlgorithmCreateFunc sphereSphereFactory = new SphereSphereCollisionAlgorithm.CreateFunc();
    private final CollisionAlgorithmCreateFunc convexPlaneFactory = new ConvexPlaneCollisionAlgorithm.CreateFunc();
    /**
     * Same class as convexPlaneFactory. The constructor marks it swapped so it serves pairs with
     * the plane first.
     */
    private final CollisionAlgorithmCreateFunc planeConvexFactory = new ConvexPlaneCollisionAlgorithm.CreateFunc();

    public DirectCollisionConfig() {
        // Set here rather than inline because field initializers run before the constructor body,
        // so both solvers already exist when the factory receives them.
        this.convexConvexFactory = new ConvexConvexAlgorithm.CreateFunc(simplexSolver, penetrationDepthSolver);

        this.planeConvexFactory.swapped = true;

        // The table is read before the convex rules, so this entry sends sphere pairs to the
        // sphere algorithm instead of the convex–convex one.
        this.algorithmTable[BroadphaseNativeType.SPHERE_SHAPE_PROXYTYPE.ordinal()][BroadphaseNativeType.SPHERE_SHAPE_PROXYTYPE.ordinal()] = sphereSphereFactory;
    }

    public void registerCollisionAlgorithm(
            @NotNull BroadphaseNativeType typeA,
            @NotNull BroadphaseNativeType typeB,
            @NotNull CollisionAlgorithmCreateFunc factory
    ) {
        // Overwrites whatever the cell held, including the seeded sphere–sphere entry, for this
        // ordered pair only.
        algorithmTable[typeA.ordinal()][typeB.ordinal()] = factory;
    }

    @Override
    public @NotNull CollisionAlgorithmCreateFunc getCollisionAlgorithmCreateFunc(@NotNull BroadphaseNativeType proxyType0, @NotNull BroadphaseNativeType proxyType1) {
        // A registered entry wins over every rule below.
        CollisionAlgorithmCreateFunc tableFunction = algorithmTable[proxyType0.ordinal()][proxyType1.ordinal()];
        if (tableFunction != null) return tableFunction;

        // Plane pairs are tested before the general convex and concave rules, so they get the
        // plane algorithm.
        if (proxyType0.isConvex() && proxyType1 == BroadphaseNativeType.STATIC_PLANE_PROXYTYPE) {
            return convexPlaneFactory;
        }

        if (proxyType1.isConvex() && proxyType0 == BroadphaseNativeType.STATIC_PLANE_PROXYTYPE) {
            return planeConvexFactory;
        }

        if (proxyType0.isConvex() && proxyType1.isConvex()) {
            return convexConvexFactory;
        }

        if (proxyType0.isConvex() && proxyType1.isConcave()) {
            return convexConcaveFactory;
        }

        if (proxyType1.isConvex() && proxyType0.isConcave()) {
            return swappedConvexConcaveFactory;
        }

        // proxyType0 is tested first, so a compound–compound pair uses the unswapped compound
        // factory.
        if (proxyType0.isCompound()) {
            return compoundFactory;
        }

        if (proxyType1.isCompound()) {
            return swappedCompoundFactory;
        }

        // Any remaining pair gets the empty algorithm, which produces no contacts.
        return emptyFactory;
    }

    public VoronoiSimplexSolver getSimplexSolver() {
        return simplexSolver;
    }

    public ConvexPenetrationDepthSolver getPenetrationDepthSolver() {
        return penetrationDepthSolver;
    }

    /**
     * Returns the live array, so writes to it change lookups just as registerCollisionAlgorithm
     * does.
     */
    public CollisionAlgorithmCreateFunc[][] getAlgorithmTable() {
        return algorithmTable;
    }

    public CollisionAlgorithmCreateFunc getConvexConvexFactory() {
        return convexConvexFactory;
    }

    public CollisionAlgorithmCreateFunc getConvexConcaveFactory() {
        return convexConcaveFactory;
    }

    public CollisionAlgorithmCreateFunc getSwappedConvexConcaveFactory() {
        return swappedConvexConcaveFactory;
    }

    public CollisionAlgorithmCreateFunc getCompoundFactory() {
        return compoundFactory;
    }

    public CollisionAlgorithmCreateFunc getSwappedCompoundFactory() {
        return swappedCompoundFactory;
    }

    public CollisionAlgorithmCreateFunc getEmptyFactory() {
        return emptyFactory;
    }

    public CollisionAlgorithmCreateFunc getSphereSphereFactory() {
        return sphereSphereFactory;
    }

    public CollisionAlgorithmCreateFunc getConvexPlaneFactory() {
        return convexPlaneFactory;
    }

    public CollisionAlgorithmCreateFunc getPlaneConvexFactory() {
        return planeConvexFactory;
    }
}
