package org.mivira.skulllib.server.entity.ai.pathing.water;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * What a swimming mob is currently trying to do. Goals express one of these
 * through {@link WaterMoves}, which hands it to
 * {@link org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation#swim(
 * SwimIntent)}.
 */
public sealed interface SwimIntent permits SwimIntent.GoTo, SwimIntent.Follow, SwimIntent.Pursue, SwimIntent.Hold {

    /** Speed modifier for this intent. */
    double speed();

    /** Swim to a world point and stop. */
    record GoTo(Vec3 point, double speed) implements SwimIntent {
    }

    /** Keep a standoff distance from a moving entity. */
    record Follow(Entity target, double standoff, double speed) implements SwimIntent {
    }

    /** Chase a moving entity to close range. */
    record Pursue(Entity target, double speed) implements SwimIntent {
    }

    /** Station-keep at a point while optionally facing an entity. */
    record Hold(Vec3 point, @Nullable Entity faceTowards) implements SwimIntent {
        /** Fixed speed used while holding. */
        private static final double DRIFT_SPEED = 0.3;

        /**
         * A Hold always reports DRIFT_SPEED, whatever speed the caller had in mind.
         */
        @Override
        public double speed() {
            return DRIFT_SPEED;
        }
    }

    /** Coarse outcome of driving an intent toward its goal. */
    enum Status {
        /**
         * Returned while the intent is still being driven. WaterMoves.moving treats only this
         * value as "moving".
         */
        IN_PROGRESS,
        ARRIVED,
        /**
         * WaterMoves.goTo and follow return false on this value.
         */
        UNREACHABLE
    }
}
