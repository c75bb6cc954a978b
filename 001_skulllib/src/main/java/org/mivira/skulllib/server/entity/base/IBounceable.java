package org.mivira.skulllib.server.entity.base;

import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.ai.data.BounceData;

/**
 * Every default method casts this to Entity, so implementors must be Entity subclasses or a
 * ClassCastException is thrown.
 */
public interface IBounceable {

    /**
     * Gets the mass of this bounceable entity.
     * @return The mass of the entity in kilograms (kg). Must be greater than 0.
     * <p>
     * Higher mass entities require more force to change velocity and have more momentum
     * during collisions. The mass affects:
     * <ul>
     *   <li>How much velocity changes from impulses: v = F/m</li>
     *   <li>The magnitude of impact forces during bounces</li>
     *   <li>Kinetic energy: KE = ½mv²</li>
     * </ul>
     * </p>
     */
    double getMass();

    /**
     * Sets the mass of this bounceable entity.
     * @param mass The mass in kilograms (kg). Must be greater than 0.
     */
    void setMass(double mass);

    /**
     * Gets the coefficient of restitution (bounciness) of this entity.
     * @return The coefficient between 0 and 1, where:
     * <ul>
     *   <li>0 = perfectly inelastic (no bounce, stops on contact)</li>
     *   <li>1 = perfectly elastic (bounces with same energy)</li>
     *   <li>Values 0.3-0.8 are typical for real objects</li>
     * </ul>
     * <p>
     * The restitution coefficient determines the ratio of relative velocity
     * after collision to relative velocity before collision:
     * v_after = -e × v_before
     * </p>
     */
    double getRestitution();

    /**
     * Sets the coefficient of restitution (bounciness).
     * @param restitution The desired coefficient between 0 and 1
     */
    void setRestitution(double restitution);

    /**
     * Gets the kinetic friction coefficient of this entity.
     * @return The combined friction coefficient (typically 0-1)
     * <p>
     * Kinetic friction applies when the entity is moving and determines
     * how much velocity is lost on each contact with a surface. Higher values
     * mean more friction and faster deceleration.
     * </p>
     */
    double getKineticFriction();

    /**
     * Sets the kinetic friction coefficient.
     * @param friction The friction coefficient
     */
    void setKineticFriction(double friction);

    /**
     * Gets the static threshold velocity below which the entity stops bouncing.
     * @return The velocity magnitude in blocks/tick
     * <p>
     * When the entity's velocity after a bounce does not exceed this threshold, it is set to zero.
     * This prevents endless micro-bouncing.
     * </p>
     */
    double getStaticThreshold();

    /**
     * Sets the static threshold velocity.
     * @param threshold The minimum velocity to continue bouncing (in blocks/tick)
     */
    void setStaticThreshold(double threshold);

    /**
     * Gets the cross-sectional area of this entity for drag calculations.
     * @return The area in square meters (m²). Must be greater than 0.
     * <p>
     * Larger areas experience more drag force. The area should represent
     * the projected area perpendicular to the direction of motion.
     * </p>
     */
    double getCrossSectionalArea();

    /**
     * Sets the cross-sectional area for drag calculations.
     * @param area The area in square meters (m²)
     */
    void setCrossSectionalArea(double area);

    /**
     * Gets the density of the air for drag calculations.
     * @return The air density in kg/m³
     * <p>
     * Implementations can return a different value for different biomes.
     * </p>
     */
    double getAirDensity();

    /**
     * Sets the air density used in drag calculations.
     * @param density The air density in kg/m³
     */
    void setAirDensity(double density);

    /**
     * Gets the drag coefficient for this entity.
     * @return The drag coefficient (dimensionless, typically 0.1-1.0)
     * <p>
     * <ul>
     *   <li>Sphere: ~0.47</li>
     *   <li>Cube: ~0.8</li>
     *   <li>Streamlined object: ~0.04</li>
     * </ul>
     * </p>
     * <p>
     * The drag force is calculated as:
     * <code>F_drag = 0.5 × ρ × v² × Cd × A</code>
     * where ρ = air density, v = velocity, Cd = drag coefficient, A = area
     * </p>
     */
    double getDragCoefficient();

    /**
     * Sets the drag coefficient.
     * @param coefficient The dimensionless drag coefficient (typically 0.1-1.0)
     */
    void setDragCoefficient(double coefficient);

    /**
     * Applies drag to deaccelerate the object.
     */
    default void applyDrag() {
        Entity self = (Entity) this;
        Vec3 velocity = self.m_20184_();
        double speedSquared = velocity.m_82556_();

        // A motionless entity gets no drag.
        if (speedSquared > 0.0) {
            // Calculate drag force: F = 0.5 * ρ * v² * Cd * A
            double dragForceMagnitude = 0.5 * this.getAirDensity() * speedSquared * this.getDragCoefficient() * this.getCrossSectionalArea();

            // Convert force to acceleration: a = F/m
            double accelerationMagnitude = dragForceMagnitude / this.getMass();

            // Apply drag opposite to velocity direction
            Vec3 dragAcceleration = velocity.m_82541_().m_82490_(-accelerationMagnitude);
            // Drag scales with speed squared. For example, density 1.2, Cd 0.5, area 1 and speed
            // 0.5 give F = 0.075, and with mass 1.5 that gives a = 0.05, so speed drops from 0.5
            // to 0.45. Mass must be positive, or the acceleration becomes infinite or NaN.
            Vec3 newVelocity = velocity.m_82549_(dragAcceleration);

            self.m_20256_(newVelocity);
        }
    }

    /**
     * Returns the normalized direction from the target to this entity
     *
     * @param target the entity
     * @return a normalized direction
     */
    default @NotNull Vec3 getDirectionTo(@NotNull Entity target) {
        // The vector points from target toward this entity, that is, away from the target.
        return ((Entity) this).m_20182_().m_82546_(target.m_20182_()).m_82541_();
    }

    /**
     * Returns the squared distance between this and another {@link Entity}
     *
     * @param other The {@link Entity} the distance will be calculated to.
     * @return The squared distance between this and {@code other}
     */
    default double getDistanceSqTo(@NotNull Entity other) {
        // Squared distance avoids a square root; compare it against squared radii.
        return ((Entity) this).m_20182_().m_82557_(other.m_20182_());
    }

    /**
     * Calculates the deflection vector when this entity is hit by another entity.
     * The deflection is applied along the vector between the two entities.
     *
     * <p>The deflection vector's magnitude is this entity's speed scaled by bounciness
     * (restitution coefficient) and {@code scale}.</p>
     *
     * @param attacker The attacking entity that collided with this one
     * @param scale The scale of the deflection
     * @return A deflection vector representing the knockback force
     */
    default @NotNull Vec3 calculateDeflection(@NotNull Entity attacker, double scale) {
        // The direction points away from the attacker, so the deflection pushes this entity off
        // it.
        Vec3 direction = getDirectionTo(attacker);
        // The magnitude uses this entity's own speed, not the attacker's, so a stationary entity
        // gets a zero deflection. For example, speed 0.4, restitution 0.5 and scale 2 give length
        // 0.4.
        double speed = ((Entity) this).m_20184_().m_82553_();

        // Scale the deflection by restitution
        return direction.m_82490_(speed * this.getRestitution() * scale);
    }

    /**
     * Calculates the kinetic energy of this entity.
     * @return The kinetic energy in nominal units
     * <p>
     * <code>KE = ½ × m × v²</code>
     * </p>
     */
    default double getKineticEnergy() {
        Vec3 velocity = ((Entity) this).m_20184_();
        // Example: mass 2 and speed 0.5 give v² = 0.25, so KE = 0.25.
        return 0.5 * this.getMass() * velocity.m_82556_();
    }

    /**
     * Gets the momentum vector of this entity.
     * @return The momentum as a vector (kg⋅blocks/tick)
     * <p>
     * <code>p = m × v</code>
     * Momentum is conserved in elastic collisions according to:
     * <code>m₁v₁ + m₂v₂ = m₁v₁' + m₂v₂'</code>
     * </p>
     */
    default @NotNull Vec3 getMomentum() {
        // Example: velocity (0.1, 0, 0) with mass 3 gives momentum (0.3, 0, 0).
        return ((Entity) this).m_20184_().m_82490_(this.getMass());
    }

    /**
     * Calculates the component of velocity normal to a collision surface.
     * @param normal The surface normal vector (should be normalized)
     * @return The velocity component perpendicular to the surface
     * <p>
     * This is the component that causes bouncing:
     * <code>v_normal = v · n</code>
     * </p>
     */
    default @NotNull Vec3 getNormalVelocity(@NotNull Vec3 normal) {
        Vec3 velocity = ((Entity) this).m_20184_();
        // The normal must be unit length; a normal of length 2 would scale the result by 4.
        // Example: velocity (0, -0.6, 0.2) on normal (0, 1, 0) gives dot -0.6, so the normal part
        // is (0, -0.6, 0).
        double dotProduct = velocity.m_82526_(normal);
        return normal.m_82490_(dotProduct);
    }

    /**
     * Calculates the component of velocity tangent to a collision surface.
     * @param normal The surface normal vector (should be normalized)
     * @return The velocity component parallel to the surface
     * <p>
     * This component is affected by kinetic friction during sliding.
     * </p>
     */
    default @NotNull Vec3 getTangentVelocity(@NotNull Vec3 normal) {
        Vec3 velocity = ((Entity) this).m_20184_();
        Vec3 normalVelocity = getNormalVelocity(normal);
        // Continuing the example, the tangent part is (0, 0, 0.2); the two parts always sum back
        // to the velocity.
        return velocity.m_82546_(normalVelocity);
    }

    /**
     * Applies an impulse (instant velocity change) to this entity.
     * An impulse uses the physics formula: Δv = impulse/mass
     *
     * @param impulse The impulse vector
     */
    default void applyImpulse(@NotNull Vec3 impulse) {
        Entity self = (Entity) this;
        // Mass must be positive: zero mass makes the velocity change infinite.
        Vec3 deltaV = impulse.m_82490_(1.0 / this.getMass());
        self.m_20256_(self.m_20184_().m_82549_(deltaV));
    }

    /**
     * Applies bounce physics for a collision with a specific direction, considering friction.
     * Does not apply drag, needs to be processed first.
     *
     * @param hitDirection The direction from which the entity hit the surface
     * @param friction The friction of the surface
     */
    default void bounce(@NotNull Direction hitDirection, double friction) {
        // Find the component of velocity normal to the surface
        Vec3 normalVelocity = getNormalVelocity(new Vec3((double) hitDirection.m_122429_(), (double) hitDirection.m_122430_(), (double) hitDirection.m_122431_()));

        // Apply bounce: reverse normal component and apply restitution
        Vec3 tangentVelocity = getTangentVelocity(new Vec3((double) hitDirection.m_122429_(), (double) hitDirection.m_122430_(), (double) hitDirection.m_122431_()));
        // Projecting onto n or -n gives the same split, so either side of the hit axis works.
        // friction is reused as the share of tangent speed kept. For example, kinetic 0.4 times
        // surface 0.5 keeps 0.8. The clamp at 0 lets strong friction stop sliding but never
        // reverse it.
        friction = Math.max(0.0, 1.0 - this.getKineticFriction() * friction);

        tangentVelocity = tangentVelocity.m_82490_(friction);

        // With restitution 0.5, normal (0, -0.6, 0) becomes (0, 0.3, 0). Adding tangent 0.2 × 0.8
        // gives (0, 0.3, 0.16).
        Vec3 newVelocity = normalVelocity.m_82490_(-this.getRestitution()).m_82549_(tangentVelocity);
        // Squared speeds are compared, which avoids a square root. A speed exactly at the
        // threshold is zeroed, matching the strict test in isBouncing.
        if (newVelocity.m_82556_() <= Math.pow(this.getStaticThreshold(), 2)) newVelocity = Vec3.f_82478_;
        // Store the new momentum
        ((Entity) this).m_20256_(newVelocity);
    }

    /**
     * Calculates the force exerted during a collision with a surface.
     * @param normal The surface normal vector (should be normalized)
     * @param timeStep The duration of contact in seconds (typically 0.05s = 1 tick)
     * @return The force vector in Newtons (kg⋅blocks/s²)
     * <p>
     * <code>F = Δp/Δt = m × (v_after - v_before) / t</code>
     * The force is applied perpendicular to the surface.
     * </p>
     */
    default @NotNull Vec3 getImpactForce(@NotNull Vec3 normal, double timeStep) {
        Vec3 incomingVelocity = getNormalVelocity(normal);
        // The velocity goes from v to -e·v, so the change is -(1+e)·v along the normal.
        Vec3 outgoingVelocity = incomingVelocity.m_82490_(-(1 + this.getRestitution()));
        // Example: mass 2, normal velocity -0.6 upward, e 0.5 and t 0.05 give a change of 0.9, so
        // the force is 36, pointing away from the surface. A timeStep of 0 gives infinite force.
        return outgoingVelocity.m_82490_(this.getMass() / timeStep);
    }

    /**
     * Checks if the entity is in motion above the static threshold.
     * @return true if the entity should continue applying bounce physics
     */
    default boolean isBouncing() {
        Vec3 velocity = ((Entity) this).m_20184_();
        // Strictly above the threshold, so an entity that bounce just zeroed reports false.
        return velocity.m_82556_() > Math.pow(this.getStaticThreshold(), 2);
    }

    /**
     * Gets the entity data accessor for bounce data.
     * @return The synced entity data for bounce customization
     */
    @NotNull EntityDataAccessor<BounceData> getBounceData();

    /**
     * Updates the bounce data and syncs it to the client.
     * @param consumer A consumer that modifies the bounce data
     */
    default void updateBounceData(@NotNull Consumer<BounceData> consumer) {
        Entity self = (Entity) this;
        // The consumer must modify this object in place. It is then written back under the same
        // key.
        BounceData data = this.getBounceData().m_135016_().m_7020_(self.f_19804_.m_135370_(this.getBounceData()));
        consumer.accept(data);
        self.f_19804_.m_135381_(this.getBounceData(), data);
    }

    /**
     * Helper method to calculate projectile power based on charge time.
     * @param itemUseTicksLeft Remaining ticks in use.
     * @param chargeTime Maximum charge time.
     * @return The calculated power, capped at 0.4.
     */
    static float calcPower(int itemUseTicksLeft, int chargeTime) {
        // Double division keeps fractions. For example, chargeTime 20 with 14 ticks left gives
        // 0.3, and with 10 left gives 0.5, capped to 0.4. More ticks left than chargeTime gives a
        // negative power.
        return (float) Math.min((double)(chargeTime - itemUseTicksLeft) / 20.0, 0.4);
    }

    /**
     * Spawns a bounceable entity into the world and sets its properties.
     * @param level The level to spawn the entity in.
     * @param shooter The entity firing the projectile.
     * @param entityConstructor The factory method to create the bounceable entity.
     * @param entityInitializer The consumer to initialize the newly created entity (e.g., setting power, multishot status).
     * @param <T> The specific Entity type that also implements IBounceable.
     * @return The spawned entity instance.
     */
    static <T extends Entity & IBounceable> T spawn(
            @NotNull Level level,
            @NotNull LivingEntity shooter,
            @NotNull BiFunction<Level, LivingEntity, T> entityConstructor,
            @NotNull Consumer<T> entityInitializer
    ) {
        T projectile = entityConstructor.apply(level, shooter);
        // The initializer runs before the entity is added to the level, so its settings are in
        // place when it enters the world.
        entityInitializer.accept(projectile);
        level.m_7967_(projectile);
        return projectile;
    }
}
