/*
 * Models a projectile that moves in whole ticks. Each tick the position advances by the current
 * velocity; then the velocity is multiplied by drag and gravity is subtracted from its vertical
 * component. evaluatePosition and evaluateVelocity give closed-form sums of that recurrence for
 * any tick, and the path, collision, plane and simulation methods sample evaluatePosition at
 * consecutive ticks. createIterativeSolver inverts the position formula to find the launch
 * velocity that reaches a target in a given tick count. Instances hold four mutable fields and can
 * be copied, written to a FriendlyByteBuf or encoded through CODEC.
 */
package org.mivira.skulllib.math.vec;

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
import lombok.Data;
import lombok.NoArgsConstructor;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.PacketSerializable;
import org.mivira.skulllib.math.space.Plane;

/**
 * Represents a ballistic trajectory with configurable physics properties.
 * Supports gravity, air resistance, and various kinematic calculations.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BallisticTrajectory implements PacketSerializable, Cloneable {

    /**
     * Encodes the four fields under the keys origin, initialVelocity, gravity and drag, and
     * decodes them into the all-args constructor in that same order.
     */
    public static final Codec<BallisticTrajectory> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
            Vec3.f_231074_.fieldOf("origin").forGetter(BallisticTrajectory::getOrigin),
            Vec3.f_231074_.fieldOf("initialVelocity").forGetter(BallisticTrajectory::getInitialVelocity),
            Codec.DOUBLE.fieldOf("gravity").forGetter(BallisticTrajectory::getGravity),
            Codec.DOUBLE.fieldOf("drag").forGetter(BallisticTrajectory::getDrag)
        ).apply(instance, (origin, initialVelocity, gravity, drag) ->
            new BallisticTrajectory(origin, initialVelocity, gravity, drag)
        )
    );
    private Vec3 origin;
    private Vec3 initialVelocity;
    /**
     * Amount subtracted from the vertical velocity once per tick.
     */
    private double gravity;
    /**
     * Per-tick velocity multiplier: 1 keeps speed, 0 keeps only the first tick's movement.
     */
    private double drag;

    /**
     * Creates a kinematic solver for iterative trajectory calculations.
     *
     * @return A solver function for computing trajectory parameters
     */
    @Contract(pure = true)
    public static @NotNull KinematicSolver createIterativeSolver() {
        // Solves the position formula for the launch velocity: each component is the displacement
        // divided by the drag sum over t ticks, and the vertical one first adds back the gravity
        // sum. Example with d = 1, g = 1, t = 2 and a rise of 3: drag sum 2, gravity sum 1, so vy
        // = (3 + 1) / 2 = 2. A tick count of zero or less returns the constant vector without
        // dividing.
        return (start, end, g, d, t) ->
            t <= 0 ? Vec3.f_82478_ : new Vec3(
                (end.f_82479_ - start.f_82479_) / IntStream.range(0, t)
                    .mapToDouble(i -> Math.pow(d, i))
                    .sum(),
                (end.f_82480_ - start.f_82480_ + g * IntStream.range(0, t)
                    .mapToDouble(i -> Math.pow(d, i) * (t - 1 - i))
                    .sum()) / IntStream.range(0, t)
                    .mapToDouble(i -> Math.pow(d, i)).sum(),
                (end.f_82481_ - start.f_82481_) / IntStream.range(0, t)
                    .mapToDouble(i -> Math.pow(d, i))
                    .sum()
            );
    }

    /**
     * Computes the position along the trajectory at a given time tick.
     */
    public @NotNull Vec3 evaluatePosition(int tick) {
        Vec3 position = origin;

        // Tick zero and negative ticks return the origin unchanged.
        if (tick > 0) {
            // Total distance factor of the launch velocity: it moves d^0 + d^1 + ... + d^(tick-1)
            // times its length.
            double currentDragSum = IntStream.range(0, tick)
                .mapToDouble(i -> Math.pow(drag, i)).sum();

            // Gravity taken off at tick i is still scaled by drag in each later tick, which gives
            // weight d^i * (tick - 1 - i). Example with d = 1, g = 1, vy = 2, tick 2: drag sum 2,
            // gravity sum 1, so y = 4 - 1 = 3, matching steps of 2 then 1.
            double currentGravitySum = IntStream.range(0, tick)
                .mapToDouble(i -> Math.pow(drag, i) * (tick - 1 - i)).sum();

            position = origin.m_82549_(initialVelocity.m_82490_(currentDragSum))
                .m_82492_(0, gravity * currentGravitySum, 0);
        }

        return position;
    }

    /**
     * Calculates the velocity vector at a specific time.
     */
    public @NotNull Vec3 evaluateVelocity(int tick) {
        // The launch velocity has decayed by d^tick, and gravity added over the ticks leaves the
        // sum of d^i for i below tick on the vertical component. With d = 1, g = 1, vy = 2 at tick
        // 1 this gives 1.
        return tick <= 0 ? initialVelocity : initialVelocity
            .m_82490_(Math.pow(drag, tick))
            .m_82492_(0, gravity * IntStream.range(0, tick)
                .mapToDouble(i -> Math.pow(drag, i)).sum(), 0);
    }

    /**
     * Computes the trajectory path over a specified duration.
     */
    public @NotNull List<Vec3> computePath(int maxTicks, @NotNull Predicate<Vec3> continuationCondition) {
        // Yields maxTicks + 1 positions from tick 0, and stops at the first position the condition
        // rejects without testing later ones; a negative maxTicks gives an empty list.
        return IntStream.rangeClosed(0, maxTicks)
            .mapToObj(this::evaluatePosition)
            .takeWhile(continuationCondition)
            .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Finds the first collision point in the trajectory.
     */
    public @NotNull Optional<Vec3> traceCollision(int maxTicks, @NotNull BiFunction<Vec3, Vec3, Optional<Vec3>> raycastFunction) {
        // Casts one segment per tick from 0 to maxTicks - 1; the stream is lazy, so the raycast is
        // not called on segments after the first hit.
        return IntStream.range(0, maxTicks)
            .mapToObj(tick -> raycastFunction.apply(
                evaluatePosition(tick),
                evaluatePosition(tick + 1)
            ))
            .filter(Optional::isPresent)
            .findFirst()
            .flatMap(result -> result);
    }

    /**
     * Finds one intersection per segment from tick i to i + 1, for sampleResolution segments. Each
     * is kept only when it passes isPointBetween against the endpoints of its own segment.
     */
    public @NotNull List<Vec3> findIntersectionsWithPlane(@NotNull Plane plane, int sampleResolution) {
        // Tests the segments from tick 0 to sampleResolution, so results are in tick order and a
        // zero or negative resolution returns an empty list.
        return IntStream.range(0, sampleResolution)
            .mapToObj(i -> {
                Vec3 start = evaluatePosition(i);
                Vec3 end = evaluatePosition(i + 1);
                Vec3 p = plane.intersectLine(start, end);
                return isPointBetween(p, start, end) ? p : null;
            })
            .filter(p -> p != null)
            .collect(Collectors.toList());
    }

    // Helper method for point between calculation
    private boolean isPointBetween(@NotNull Vec3 point, @NotNull Vec3 start, @NotNull Vec3 end) {
        // Accepts the point when its two m_82557_ values to the endpoints add up to no more than
        // the endpoints' own value plus 0.001, a tolerance that lets a point at an endpoint pass
        // despite rounding.
        return point.m_82557_(start) + point.m_82557_(end) <= start.m_82557_(end) + 0.001;
    }

    /**
     * Passes the position at each tick from 0 to maxTicks to the consumer.
     */
    public void simulateForces(int maxTicks, @NotNull Consumer<Vec3> positionConsumer) {
        // Covers the same ticks as computePath but never stops early.
        IntStream.rangeClosed(0, maxTicks)
            .mapToObj(this::evaluatePosition)
            .forEach(positionConsumer);
    }

    /**
     * Creates a modified trajectory with adjusted drag.
     */
    public @NotNull BallisticTrajectory adjustDrag(double newDrag) {
        // The copy shares the origin and velocity vectors, which are immutable, so neither
        // trajectory can change the other through them.
        return new BallisticTrajectory(origin, initialVelocity, gravity, newDrag);
    }

    /**
     * Creates a modified trajectory with adjusted gravity.
     */
    public @NotNull BallisticTrajectory adjustGravity(double newGravity) {
        return new BallisticTrajectory(origin, initialVelocity, newGravity, drag);
    }

    /**
     * Provides a functional interface for kinematic solving.
     */
    @FunctionalInterface
    public interface KinematicSolver {
        @NotNull Vec3 solve(
            @NotNull Vec3 start,
            @NotNull Vec3 end,
            double gravity,
            double drag,
            int timeTicks
        );
    }

    @Override
    public @NotNull BallisticTrajectory clone() {
        BallisticTrajectory clonedObject;

        try {
            // Shallow field copy; the vectors are shared, as in adjustDrag.
            clonedObject = (BallisticTrajectory) super.clone();
        } catch (CloneNotSupportedException exception) {
            // Fallback to manual cloning if Cloneable fails
            clonedObject = new BallisticTrajectory(
                origin,
                initialVelocity,
                gravity,
                drag
            );
        }

        return clonedObject;
    }

    @Override
    public void write(@NotNull FriendlyByteBuf buf) {
        // Writes eight doubles in a fixed order: origin, then velocity, then gravity, then drag.
        // read must consume them in exactly this order.
        buf.writeDouble(origin.f_82479_);
        buf.writeDouble(origin.f_82480_);
        buf.writeDouble(origin.f_82481_);

        buf.writeDouble(initialVelocity.f_82479_);
        buf.writeDouble(initialVelocity.f_82480_);
        buf.writeDouble(initialVelocity.f_82481_);

        buf.writeDouble(gravity);
        buf.writeDouble(drag);
    }

    @Contract("_ -> new")
    public static @NotNull BallisticTrajectory read(@NotNull FriendlyByteBuf buf) {
        // Relies on Java evaluating arguments left to right, so the six vector reads and the final
        // two scalar reads line up with the order write uses.
        return new BallisticTrajectory(
            new Vec3(
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble()
            ),
            new Vec3(
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble()
            ),
            buf.readDouble(),
            buf.readDouble()
        );
    }

    public static BallisticTrajectoryBuilder builder() {
        return new BallisticTrajectoryBuilder();
    }

    /**
     * Setters may be called in any order; build performs no checks, so unset vectors stay null and
     * unset gravity or drag stay 0.
     */
    public static class BallisticTrajectoryBuilder {
        private Vec3 origin;
        private Vec3 initialVelocity;
        private double gravity;
        private double drag;

        BallisticTrajectoryBuilder() {
        }

        public BallisticTrajectory.BallisticTrajectoryBuilder origin(Vec3 origin) {
            this.origin = origin;
            return this;
        }

        public BallisticTrajectory.BallisticTrajectoryBuilder initialVelocity(Vec3 initialVelocity) {
            this.initialVelocity = initialVelocity;
            return this;
        }

        public BallisticTrajectory.BallisticTrajectoryBuilder gravity(double gravity) {
            this.gravity = gravity;
            return this;
        }

        public BallisticTrajectory.BallisticTrajectoryBuilder drag(double drag) {
            this.drag = drag;
            return this;
        }

        public BallisticTrajectory build() {
            return new BallisticTrajectory(this.origin, this.initialVelocity, this.gravity, this.drag);
        }

        public String toString() {
            return "BallisticTrajectory.BallisticTrajectoryBuilder(origin=" + this.origin + ", initialVelocity=" + this.initialVelocity + ", gravity=" + this.gravity + ", drag=" + this.drag + ")";
        }
    }
}
