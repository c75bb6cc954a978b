/*
 * Helpers for AI goals and fleeing. runForRunningGoal applies an action to every goal of a given
 * type that the selector streams through m_25386_. runAway makes a pathfinding mob drop its path
 * and targets and flee from a threat. It picks the destination by whether the mob is in water and
 * which navigation it uses, then hands the point to WaterMoves.goTo.
 */
package org.mivira.skulllib.server.entity.ai.misc;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.ai.util.GoalUtils;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.ai.util.RandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.ai.goal.base.water.AquaticFleeGoal;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterMoves;

public final class RunUtil {
    /**
     * Unwraps each WrappedGoal and casts only instances of goalClass, so action never sees other
     * types; if nothing matches, nothing runs.
     */
    public static <T extends Goal> void runForRunningGoal(@NotNull GoalSelector selector, @NotNull Class<T> goalClass, Consumer<T> action) {
        selector.m_25386_()
                .map(WrappedGoal::m_26015_)
                .filter(goalClass::isInstance)
                .map(goalClass::cast)
                .forEach(action);
    }

    public static void runAway(@NotNull PathfinderMob feared, @NotNull LivingEntity threat) {
        // Uses the default flee speed of 1.6.
        runAway(feared, threat, 1.6f);
    }

    public static void runAway(@NotNull PathfinderMob feared, @NotNull LivingEntity threat, float speed) {
        // Don't run away from creative mode players
        if (threat instanceof Player player && player.m_7500_()) return;
        PathNavigation path = feared.m_21573_();
        // Navigation is stopped only when m_26571_ is false, and both target setters are cleared,
        // so the mob abandons whatever it was doing.
        if (!path.m_26571_()) {
            path.m_26573_();
        }
        feared.m_6710_(null);
        feared.m_6703_(null);

        Vec3 threatPos = threat.m_20182_();
        Vec3 fleeVec = feared.m_20182_().m_82546_(threatPos);
        Vec3 pos = null;
        // There are three branches. In water with RobustWaterNavigation, the aquatic flee point is
        // used. On land, ranges 48, 40, 32 and 24 are tried away from the threat. In water with
        // any other navigation, DefaultRandomPos tries 32, 24 and 16.
        if (feared.m_20072_() && path instanceof RobustWaterNavigation navigation) {
            pos = AquaticFleeGoal.pointAwayFrom(feared, threatPos, navigation, feared.m_217043_().m_188500_());
        }
        else if (!feared.m_20072_()) {
            boolean restricted = GoalUtils.m_148442_(feared, 24);
            for (int dist = 48; dist >= 24 && pos == null; dist -= 8) {
                // A copy of dist, because the lambda can only capture effectively final variables.
                int finalDist = dist;
                pos = RandomPos.m_148542_(feared, () -> {
                    // Biases the direction toward fleeVec, with a spread of Mth.f_14286_ / 2 and a
                    // vertical range of 10; a null result fails this attempt.
                    BlockPos dir = RandomPos.m_217855_(feared.m_217043_(), finalDist, 10,
                            0, fleeVec.f_82479_, fleeVec.f_82481_,
                            Mth.f_14286_ / 2f
                    );
                    if (dir == null) {
                        return null;
                    }
                    BlockPos moved = LandRandomPos.m_148513_(feared, finalDist, restricted, dir);
                    return moved == null ? null : LandRandomPos.m_148518_(feared, moved);
                });
            }
            // The last land fallback ignores the threat and picks any spot through m_148488_ with
            // 20 and 6.
            if (pos == null) {
                pos = LandRandomPos.m_148488_(feared, 20, 6);
            }
        }
        else {
            for (int dist = 32; dist >= 16 && pos == null; dist -= 8) {
                pos = DefaultRandomPos.m_148407_(feared, dist, 10, threatPos);
            }
        }
        // If no destination is found, the mob has still stopped and lost its targets, but it stays
        // where it is.
        if (pos != null) {
            WaterMoves.goTo(feared, pos.f_82479_, pos.f_82480_, pos.f_82481_, speed);
        }
    }

    /**
     * Throws, so even reflective construction fails.
     */
    private RunUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
