package org.mivira.skulllib.server.entity.ai.goal.base.water;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.ai.pathing.water.SwimIntent;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterTrace;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lures a water mob toward a player holding a food item its {@link BaseAnimal#diet} accepts,
 * following the player through the robust water navigation.
 *
 * <p>A candidate player is picked with {@link TargetingConditions} (close range, line of sight
 * ignored, diet-filtered), then a {@link SwimIntent.Follow} keeps a {@code standoff} between snout
 * and target; the intent is re-issued when it keeps reporting unreachable. When the player stops
 * holding food, leaves range or the mob stays out of water too long, the goal ends and a short
 * {@code calmDown} window keeps it from instantly re-picking the same player.</p>
 */
public class AquaticTemptGoal extends Goal {

    /**
     * Logging here is gated on RobustWaterNavigation.DEBUG, not on a flag of this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger("AquaticTempt");

    private static final double RANGE = 10.0;
    private static final double SNOUT_GAP = 1.5;
    private static final int CALM_DOWN_TICKS = 40;
    private static final int RETRY_TICKS = 20;
    private static final int SAMPLE_TICKS = 20;
    private static final int OUT_OF_WATER_GRACE = 10;

    private final BaseAnimal<?> mob;
    private final double speed;
    private final TargetingConditions targeting;

    @Nullable
    private Player player;
    private int calmDown;
    private int retry;
    private int sample;
    private int outOfWater;

    public AquaticTemptGoal(@NotNull BaseAnimal<?> mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        // Players are chosen within RANGE (10 blocks) and only if holdsFood accepts them. The
        // keep-going limit in the continue check is the separate constant 225.0, so changing RANGE
        // does not change it.
        this.targeting = TargetingConditions.m_148353_().m_26883_(RANGE).m_148355_()
                .m_26888_(this::holdsFood);
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // calmDown counts down only while this check runs. Any positive value refuses a pick, so a
        // just-stopped mob cannot lock onto the same player again right away.
        if (calmDown > 0) {
            calmDown--;
            return false;
        }
        // navigation() casts without checking, so this instanceof guard is what keeps the later
        // casts from throwing ClassCastException.
        if (!mob.m_20069_() || !(mob.m_21573_() instanceof RobustWaterNavigation)) {
            return false;
        }
        if (mob.m_21827_() || mob.m_21825_() || mob.m_5803_()) {
            return false;
        }
        player = mob.m_9236_().m_45946_(targeting, mob);
        return player != null;
    }

    @Override
    public boolean m_8045_() {
        // A single in-water call resets the counter. The goal ends only after OUT_OF_WATER_GRACE
        // (10) dry calls in a row.
        if (mob.m_20069_()) {
            outOfWater = 0;
        } else if (++outOfWater >= OUT_OF_WATER_GRACE) {
            return false;
        }
        return player != null
                && player.m_6084_()
                && !player.m_5833_()
                && holdsFood(player)
                && mob.m_20280_(player) <= 225.0;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        retry = 0;
        sample = 0;
        outOfWater = 0;
        follow();
        WaterTrace.row(mob, "TEMPT", "start", 0, 0, player == null ? 0 : mob.m_20270_(player), 0, 0);
        if (RobustWaterNavigation.DEBUG) {
            LOG.debug("TEMPT {} start", mob.m_19879_());
        }
    }

    @Override
    public void m_8037_() {
        if (player == null) {
            return;
        }
        mob.m_21563_().m_24960_(player, mob.m_8085_() + 20, mob.m_8132_());

        SwimIntent.Status status = navigation().intentStatus();
        // retry is never reset on other statuses, so it counts UNREACHABLE ticks cumulatively.
        // Every 20th such tick re-issues the follow intent.
        if (status == SwimIntent.Status.UNREACHABLE && ++retry >= RETRY_TICKS) {
            retry = 0;
            follow();
        }
        // Only ARRIVED ticks advance sample. Every 20th one writes a trace row.
        if (status == SwimIntent.Status.ARRIVED && ++sample >= SAMPLE_TICKS) {
            sample = 0;
            WaterTrace.row(mob, "TEMPT", "hold", 0, 0, mob.m_20270_(player), standoff(), 0);
        }
    }

    @Override
    public void m_8041_() {
        // The trace row reads player, so it must come before player is cleared.
        WaterTrace.row(mob, "TEMPT", "stop", 0, 0, player == null ? 0 : mob.m_20270_(player), 0, 0);
        player = null;
        navigation().m_26573_();
        calmDown = m_186073_(CALM_DOWN_TICKS);
        if (RobustWaterNavigation.DEBUG) {
            LOG.debug("TEMPT {} stop", mob.m_19879_());
        }
    }

    private void follow() {
        navigation().swim(new SwimIntent.Follow(player, standoff(), speed));
    }

    /** Keep a little gap between the snout and the target so the mob settles alongside, not on top. */
    private double standoff() {
        // Example: bodyLength 2.0 gives 0.5 * 2.0 + 1.5 = 2.5 blocks.
        return 0.5 * navigation().bodyLength() + SNOUT_GAP;
    }

    private boolean holdsFood(LivingEntity entity) {
        // Food in either hand counts.
        return mob.diet.is(entity.m_21205_().m_41720_()) || mob.diet.is(entity.m_21206_().m_41720_());
    }

    private RobustWaterNavigation navigation() {
        return (RobustWaterNavigation) mob.m_21573_();
    }
}
