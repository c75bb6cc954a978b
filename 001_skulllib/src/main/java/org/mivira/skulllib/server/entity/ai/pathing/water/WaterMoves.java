package org.mivira.skulllib.server.entity.ai.pathing.water;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Locomotion helpers for goals. While the mob is in water and uses a
 * {@link RobustWaterNavigation}, each call is expressed as a {@link SwimIntent}
 * handed to the navigation; otherwise the mob's regular navigation is used.
 *
 * <h2>Intents</h2>
 * <ul>
 *   <li><strong>Follow / standoff</strong> ({@link #followWithin}, {@link #follow}) —
 *       keep a distance from a moving target.</li>
 *   <li><strong>Navigate to point</strong> ({@link #goTo}) — swim to a world
 *       point and arrive.</li>
 *   <li><strong>Station-keep</strong> ({@link #hold}) — hold at a point
 *       while facing an entity.</li>
 * </ul>
 *
 * @see RobustWaterNavigation
 */
public final class WaterMoves {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private WaterMoves() {
    }

    /**
     * Swim to a world point and stop on arrival.
     *
     * @return {@code false} if the navigation reports the intent unreachable;
     *         off water, the result of the regular navigation's move.
     */
    public static boolean goTo(@NotNull PathfinderMob mob, double x, double y, double z, double speedModifier) {
        RobustWaterNavigation water = swimming(mob);
        if (water == null) {
            return mob.m_21573_().m_26519_(x, y, z, speedModifier);
        }
        water.swim(new SwimIntent.GoTo(new Vec3(x, y, z), speedModifier));
        // The status is read right after the intent is handed over. Anything other than
        // UNREACHABLE, including IN_PROGRESS, counts as success.
        return water.intentStatus() != SwimIntent.Status.UNREACHABLE;
    }

    /**
     * Follow a moving target while keeping a {@code standoff} gap.
     *
     * @return {@code false} if the navigation reports the intent unreachable;
     *         off water, the result of the regular navigation's move.
     */
    public static boolean follow(@NotNull PathfinderMob mob, @NotNull Entity target, double standoff, double speedModifier) {
        RobustWaterNavigation water = swimming(mob);
        if (water == null) {
            // Off water the standoff is ignored and the mob paths straight to the target.
            return mob.m_21573_().m_5624_(target, speedModifier);
        }
        water.swim(new SwimIntent.Follow(target, standoff, speedModifier));
        return water.intentStatus() != SwimIntent.Status.UNREACHABLE;
    }

    /** {@link #follow} with the standoff derived from {@code range} minus the navigation's station slack and a small margin. */
    public static boolean followWithin(@NotNull PathfinderMob mob, @NotNull Entity target, double range, double speedModifier) {
        RobustWaterNavigation water = swimming(mob);
        // Example: range 6 with slack 1 gives a standoff of 4.75. A result below 0 is raised to 0.
        // Off water, range is used as is, though follow ignores it there.
        double standoff = water == null ? range : Math.max(0.0D, range - water.stationSlack() - 0.25D);
        return follow(mob, target, standoff, speedModifier);
    }

    /**
     * Station-keep at a point while facing an entity. Off water, the regular
     * navigation is stopped instead.
     */
    public static void hold(@NotNull PathfinderMob mob, @NotNull Vec3 point, @NotNull Entity faceTowards) {
        RobustWaterNavigation water = swimming(mob);
        if (water == null) {
            // Off water, holding only stops the current path and does not face the entity.
            mob.m_21573_().m_26573_();
            return;
        }
        water.swim(new SwimIntent.Hold(point, faceTowards));
    }

    /** Whether the entity is still moving toward its intent or path. */
    public static boolean moving(@NotNull PathfinderMob mob) {
        // This does not require the mob to be in water. A navigation with an intent reports from
        // the intent even on land.
        if (mob.m_21573_() instanceof RobustWaterNavigation water && water.hasIntent()) {
            return water.intentStatus() == SwimIntent.Status.IN_PROGRESS;
        }
        return !mob.m_21573_().m_26571_();
    }

    private static RobustWaterNavigation swimming(@NotNull PathfinderMob mob) {
        // The water navigation counts only while the mob is in water. Otherwise every helper falls
        // back to the regular navigation.
        return mob.m_20069_() && mob.m_21573_() instanceof RobustWaterNavigation water ? water : null;
    }
}
