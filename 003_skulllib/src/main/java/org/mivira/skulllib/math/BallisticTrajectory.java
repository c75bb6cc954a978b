package org.mivira.skulllib.math;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.PacketSerializable;

/**
 * Represents a ballistic trajectory system simulating projectile motion under gravity and air drag.
 * <p>
 * This class provides tools for analyzing and visualizing ballistic paths, calculating collisions and more.
 * </p>
 * <p>
 * Physical parameters are expressed per game tick:
 * </p>
 * <ul>
 *     <li><b>Gravity:</b> Downward acceleration subtracted from the vertical velocity each tick</li>
 *     <li><b>Drag:</b> Multiplier applied to the velocity each tick</li>
 * </ul>
 * <p>
 * Implements {@link PacketSerializable} for multiplayer packet transmission
 * and {@link Cloneable} for copying.
 * </p>
 *
 * <p>Typical uses include:</p>
 *
 *  <ul>
 *     <li>{@code Game physics simulations}</li>
 *     <li>{@code Projectile collision prediction}</li>
 *     <li>{@code Visual trajectory rendering}</li>
 *     <li>{@code AI navigation path planning}</li>
 *     <li>{@code Aim assistance systems}</li>
 *  </ul>
 *
 */
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@Data
@Builder
public class BallisticTrajectory implements PacketSerializable, Cloneable {

    /**
     * Defines the mathematical solver interface for kinematic equations of motion.
     * <p>
     * Implementations of this interface can use either <b>closed-form</b> or <b>iterative</b> solutions
     * to compute initial velocity at time `t = 0`.
     * </p>
     * <p>
     * The equations of motion assume constant acceleration (usually gravity),
     * optional air resistance (drag), and kinematic displacement.
     * They incorporate discrete updates:
     * <pre>{@code
     * pos_n+1 = pos_n + vel_n
     * vel_n+1 = vel_n * drag + acceleration
     * }
     * </pre>
     * </p>
     */
    @FunctionalInterface
    public interface KinematicSolver {
        /**
         * Computes the initial velocity required to reach a target position under specified conditions.
         *
         * @param start Starting position in world space
         * @param end Desired target endpoint in world space
         * @param gravity Downward acceleration per tick
         * @param drag Velocity multiplier per tick
         * @param timeTicks Simulation duration in game ticks
         * @return Required initial velocity vector per tick, or a zero vector for invalid inputs
         */
        @NotNull Vec3 solve(@NotNull Vec3 start, @NotNull Vec3 end, double gravity, double drag, int timeTicks);
    }

    /**
     * Creates a solver that computes the necessary velocity with drag
     * by summing the per-tick drag terms.
     *
     * @return Kinematic solver using the summed calculation
     */
    @Contract(pure = true)
    public static @NotNull KinematicSolver createIterativeSolver() {
        // Closed-form inverse of evaluatePosition. The two horizontal components divide the
        // displacement by the drag sum (the sum of drag^i for i < t). The vertical component first
        // adds back gravity times the gravity sum. Example with drag 1, t 2, gravity 0.05 and no
        // height change: the drag sum is 2 and the gravity sum is 1, so the vertical start speed
        // is 0.05 / 2 = 0.025. A non-positive t returns before any sum, so the divisor is never an
        // empty sum of 0. For drag in [0, 1] the divisor is at least 1, since Math.pow(0, 0) is 1.
        return (start, end, g, drag, t) -> t <= 0 ? Vec3.f_82478_ : new Vec3(
                (end.f_82479_ - start.f_82479_) / IntStream.range(0, t)
                        .mapToDouble(i -> Math.pow(drag, i)).sum(),
                (end.f_82480_ - start.f_82480_ + g * IntStream.range(0, t)
                        .mapToDouble(i -> Math.pow(drag, i) * (t - 1 - i)).sum()) /
                        IntStream.range(0, t).mapToDouble(i -> Math.pow(drag, i)).sum(),
                (end.f_82481_ - start.f_82481_) / IntStream.range(0, t)
                        .mapToDouble(i -> Math.pow(drag, i)).sum()
        );
    }

    /**
     * Represents the origin point of the projectile path in world coordinates.
     */
    private Vec3 origin;

    /**
     * The 3D velocity vector applied at the moment of launch (tick 0).
     * <p>
     * Directional components:
     * <ul>
     * <li><b>X:</b> Horizontal movement (East/West)</li>
     * <li><b>Y:</b> Vertical movement (Up/Down)</li>
     * <li><b>Z:</b> Horizontal movement (North/South)</li>
     * </ul>
     * </p>
     */
    private Vec3 initialVelocity;

    /**
     * The gravitational acceleration per tick.
     * A positive value represents downward gravitational pull.
     */
    private double gravity;

    /**
     * Velocity multiplier applied each tick.
     * <ul>
     * <li><b>1.0:</b> No drag</li>
     * <li><b>&lt;1.0:</b> Deceleration, stronger the lower the value</li>
     * </ul>
     * <b>Should be in the range (0, 1] for physically valid simulations.</b>
     */
    private double drag;

    /**
     * Evaluates the projected world position at a given simulation tick.
     * <p>
     * Uses discrete-time physics model:
     * <pre>{@code
     * pos_n+1 = pos_n + vel_n
     * vel_n+1 = vel_n * drag + acceleration
     * }
     * </pre>
     * </p>
     *
     * @param tick Simulation tick
     * @return Vector3 containing the coordinates at the specified time, or origin for tick <= 0
     */
    public @NotNull Vec3 evaluatePosition(int tick) {
        // Fields are null after the no-args constructor or an empty builder, so set origin and
        // initialVelocity before evaluating. A non-positive tick returns origin itself.
        Vec3 pos = origin;
        if (tick > 0) {
            // Summed form of stepping the recurrence, recomputed from tick 0 on every call. With
            // drag 1 and tick 3, dragSum is 3 and gravSum is 2 + 1 + 0 = 3, which matches per-tick
            // velocities of v, v - g and v - 2g.
            double dragSum = IntStream.range(0, tick).mapToDouble(i -> Math.pow(drag, i)).sum();
            double gravSum = IntStream.range(0, tick).mapToDouble(i -> Math.pow(drag, i) * (tick - 1 - i)).sum();
            pos = origin.m_82549_(initialVelocity.m_82490_(dragSum)).m_82492_(0, gravity * gravSum, 0);
        }
        return pos;
    }

    /**
     * Calculates projectile velocity at a specified tick moment.
     *
     * @param tick The target simulation tick
     * @return Velocity vector per tick for the specified tick
     */
    public @NotNull Vec3 evaluateVelocity(int tick) {
        // This is the velocity that carries the position from tick to tick + 1. With drag 1 and
        // tick 2, the vertical part drops by 2 * gravity. With drag 0, any positive tick gives
        // zero horizontally and -gravity vertically, because only the i = 0 term is 1.
        return tick <= 0 ? initialVelocity : initialVelocity
                .m_82490_(Math.pow(drag, tick))
                .m_82492_(0, gravity * IntStream.range(0, tick)
                        .mapToDouble(i -> Math.pow(drag, i)).sum(), 0);
    }

    /**
     * Generates the trajectory path as sequential coordinate points.
     *
     * @param maxTicks Maximum simulation duration in ticks
     * @param continueWhile Predicate determining when path computation should stop
     * @return Collected trajectory points until timeout or false condition
     */
    public @NotNull List<Vec3> computePath(int maxTicks, @NotNull Predicate<Vec3> continueWhile) {
        // Yields up to maxTicks + 1 points, ticks 0 to maxTicks inclusive. It stops at the first
        // point the predicate rejects, even if later points would pass. The origin is tested too,
        // so rejecting it gives an empty list, as does a negative maxTicks. Each point is
        // recomputed from tick 0, so the work grows with the square of maxTicks.
        return IntStream.rangeClosed(0, maxTicks)
                .mapToObj(this::evaluatePosition)
                .takeWhile(continueWhile)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Traces the first potential collision along the trajectory path.
     *
     * @param maxTime Simulation duration limit in ticks
     * @param raytracer Function checking path segments for collisions
     * @return First intersection coordinate if collision detected, empty otherwise
     */
    public @NotNull Optional<Vec3> traceCollision(int maxTime, @NotNull BiFunction<Vec3, Vec3, Optional<Vec3>> raytracer) {
        // Tests the segment from tick t to t + 1 for each t in [0, maxTime), and maxTime <= 0
        // yields empty. The stream is lazy, so no segment after the first hit is evaluated. The
        // raytracer must return an Optional, never null, or the filter throws.
        return IntStream.range(0, maxTime)
                .mapToObj(t -> raytracer.apply(evaluatePosition(t), evaluatePosition(t + 1)))
                .filter(Optional::isPresent)
                .findFirst()
                .flatMap(pos -> pos);
    }

    /**
     * Identifies intersections between trajectory and target plane.
     *
     * @param targetPlane Collision plane positioned for target impact detection
     * @param positionSamples Number of points to check along the flight path
     * @return Collision points projected onto the plane surface
     */
    public @NotNull List<Vec3> findIntersectionsWithPlane(@NotNull Vec3Plane targetPlane, int positionSamples) {
        // Tests positionSamples segments, then keeps only points lying between each segment's
        // own ends.
        return IntStream.range(0, positionSamples)
                .mapToObj(t -> {
                    Vec3 p1 = evaluatePosition(t);
                    Vec3 p2 = evaluatePosition(t + 1);
                    Vec3 hit = targetPlane.intersectLine(p1, p2);
                    return isPointBetween(hit, p1, p2) ? hit : null;
                })
                .filter(p -> p != null)
                .collect(Collectors.toList());
    }

    /**
     * Checks if a point exists within the straight path of a trajectory segment.
     *
     * @param point The point being checked
     * @param start Trajectory segment starting point
     * @param end Trajectory segment ending point
     * @return true if point lies on the trajectory segment between start and end
     */
    private boolean isPointBetween(@NotNull Vec3 point, @NotNull Vec3 start, @NotNull Vec3 end) {
        double totalDistance = Math.sqrt(start.m_82557_(end));
        // The 0.001 slack lets points that sit on the boundary, give or take rounding, still pass.
        return Math.sqrt(point.m_82557_(start)) + Math.sqrt(point.m_82557_(end)) <= totalDistance + 0.001;
    }

    /**
     * Passes each trajectory position from tick 0 to the given tick to the consumer.
     *
     * @param simulationSteps Last tick to evaluate
     * @param mechanicsProcessor Consumer receiving each position
     */
    public void simulateForces(int simulationSteps, @NotNull Consumer<Vec3> mechanicsProcessor) {
        // Works like computePath with no stop condition: the consumer runs simulationSteps + 1
        // times, or not at all for a negative count.
        IntStream.rangeClosed(0, simulationSteps)
                .mapToObj(this::evaluatePosition)
                .forEach(mechanicsProcessor);
    }

    /**
     * Creates a modified trajectory instance with updated drag value.
     * The original instance remains unchanged.
     */
    public @NotNull BallisticTrajectory adjustDrag(double newDrag) {
        // The copy shares the same origin and velocity objects with this instance.
        return new BallisticTrajectory(origin, initialVelocity, gravity, newDrag);
    }

    /**
     * Creates a modified trajectory instance with updated gravity value.
     * The original instance remains unchanged.
     */
    public @NotNull BallisticTrajectory adjustGravity(double newGravity) {
        // Shares origin and velocity objects the same way adjustDrag does.
        return new BallisticTrajectory(origin, initialVelocity, newGravity, drag);
    }

    /**
     * The clone is shallow and shares the origin and initialVelocity objects with this instance.
     */
    @Override
    public @NotNull BallisticTrajectory clone() {
        try {
            return (BallisticTrajectory) super.clone();
        } catch (CloneNotSupportedException e) {
            // Should never happen since Cloneable is implemented
            return new BallisticTrajectory(origin, initialVelocity, gravity, drag);
        }
    }

    /**
     * Writes eight doubles, 64 bytes: origin, velocity, gravity, then drag. read must consume them
     * in exactly this order.
     */
    @Override
    public void write(@NotNull FriendlyByteBuf buf) {
        buf.writeDouble(origin.f_82479_);
        buf.writeDouble(origin.f_82480_);
        buf.writeDouble(origin.f_82481_);
        buf.writeDouble(initialVelocity.f_82479_);
        buf.writeDouble(initialVelocity.f_82480_);
        buf.writeDouble(initialVelocity.f_82481_);
        buf.writeDouble(gravity);
        buf.writeDouble(drag);
    }

    /**
     * Java evaluates arguments left to right, which is what lines these reads up with the order in
     * write.
     */
    @Contract("_ -> new")
    public static @NotNull BallisticTrajectory read(@NotNull FriendlyByteBuf buf) {
        return new BallisticTrajectory(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readDouble(),
                buf.readDouble());
    }

    // Codec over origin, initial velocity, gravity and drag
    public static final Codec<BallisticTrajectory> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Vec3.f_231074_.fieldOf("origin").forGetter(BallisticTrajectory::getOrigin),
                    Vec3.f_231074_.fieldOf("initialVelocity").forGetter(BallisticTrajectory::getInitialVelocity),
                    Codec.DOUBLE.fieldOf("gravity").forGetter(BallisticTrajectory::getGravity),
                    Codec.DOUBLE.fieldOf("drag").forGetter(BallisticTrajectory::getDrag)
            ).apply(instance, BallisticTrajectory::new)
    );
}
