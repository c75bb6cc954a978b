package org.mivira.skulllib.server.entity.ai.pathing.water;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.BodySight;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.NodeCostPolicy;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.NodeProgress;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.PathSmoother;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.Pursuit;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.StuckRecovery;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SwimProfile;
import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RobustWaterNavigation extends WaterBoundPathNavigation {

    private static final Logger LOG = LoggerFactory.getLogger("RobustWaterNav");
    public static boolean DEBUG = false;

    // stalled cells stay blacklisted for this many game ticks
    private static final long BLACKLIST_TICKS = 200L;
    // how many blacklisted cells we hold at once; the one expiring soonest is dropped first
    private static final int BLACKLIST_CAPACITY = 8;
    // braking distance, in the mob's body lengths
    private static final double BRAKE_BODIES = 2.0;
    // the longest braking distance, however long the body
    private static final double BRAKE_MAX_BLOCKS = 6.0;
    // wall penalty handed to the node cost policy
    private static final float WALL_PENALTY = 4.0F;
    // a manual path ending farther than this from the current one is a new destination and resets the stall record
    private static final double NEW_DESTINATION_DISTANCE = 3.0;
    // steering aims this many body lengths along the path
    private static final double LOOKAHEAD_BODIES = 1.5;
    // an intent re-paths once its goal has moved this many body lengths from the last path's goal
    private static final double REPATH_BODIES = 0.5;
    // a Follow or Hold arrives within this many body lengths of its goal
    private static final double STATION_BODIES = 0.5;
    // extra body lengths an arrived intent may drift before it counts as moving again
    private static final double LEAVE_BODIES = 0.5;
    // floor on the speed given to a pursuit waypoint so a near-stopped mob doesn't collapse the lead point
    private static final double MIN_PURSUIT_SPEED = 0.1;
    // scales the body width used as the clearance for a straight run to the goal
    private static final double DIRECT_RUN_MARGIN = 1.5;
    // how far ahead, in waypoints, steering looks when picking a target off the route
    private static final int MAX_LOOKAHEAD_NODES = 8;

    private final SwimProfile profile;
    private final StuckRecovery recovery;
    private final LongSet blacklist = new LongOpenHashSet();
    private final Long2LongMap blacklistedUntil = new Long2LongOpenHashMap();
    // scratch for the steering lookahead and its steering target
    private final double[] lookaheadBuffer = new double[MAX_LOOKAHEAD_NODES * 3];
    private final double[] steerTarget = new double[3];
    @Nullable
    private SwimIntent intent;
    private SwimIntent.Status intentStatus = SwimIntent.Status.ARRIVED;
    private boolean arrived;
    // the last point a re-path was made toward, so a moving target doesn't trigger one every tick
    @Nullable
    private Vec3 pathGoal;
    // the intent's current target, resolved each tick
    private final double[] goal = new double[3];
    private AquaticNodeEvaluator aquaticEvaluator;
    private int collisionTicks;

    public RobustWaterNavigation(@NotNull Mob mob, @NotNull Level level) {
        super(mob, level);
        // super() builds the evaluator through m_5532_ before this class's fields exist, so the blacklist is
        // handed over here
        this.profile = mob instanceof BaseWaterAnimal<?> animal ? animal.swimProfile() : SwimProfile.MEDIUM;
        this.recovery = new StuckRecovery(this.profile.stall());
        this.aquaticEvaluator.setBlacklist(this.blacklist);
    }

    @NotNull
    public SwimProfile profile() {
        return this.profile;
    }

    // arrival slack for a station, scaled to the mob's own size
    public double stationSlack() {
        return STATION_BODIES * this.bodyLength();
    }

    public double bodyLength() {
        return this.profile.size().bodyLength(this.f_26494_.m_20205_());
    }

    // the same request arriving twice is ignored unless it was unreachable
    // any new command wipes the stall record, like any other destination
    public void swim(@NotNull SwimIntent next) {
        // An equal intent that is still running or has arrived is left alone, so its path and
        // stall record survive being re-issued every tick.
        if (next.equals(this.intent) && this.intentStatus != SwimIntent.Status.UNREACHABLE) {
            return;
        }
        this.intent = next;
        this.arrived = false;
        this.pathGoal = null;
        this.recovery.reset();
        // Calls super.m_26573_ rather than this class's override, which would clear the intent
        // that was just set.
        super.m_26573_();
        // setIntentStatus traces only actual changes, so re-entering IN_PROGRESS logs nothing.
        this.setIntentStatus(SwimIntent.Status.IN_PROGRESS);
        WaterTrace.row(this.f_26494_, "INTENT", next.getClass().getSimpleName(), 0, 0, 0.0, next.speed(), 0.0);
        if (DEBUG) {
            LOG.debug("NAV INTENT {} {}", this.f_26494_.m_19879_(), next);
        }
    }

    // what the current intent is doing, for the caller to act on
    @NotNull
    public SwimIntent.Status intentStatus() {
        // With no intent, the status reads ARRIVED, so a caller sees nothing left to do.
        return this.intent == null ? SwimIntent.Status.ARRIVED : this.intentStatus;
    }

    public boolean hasIntent() {
        return this.intent != null;
    }

    private void setIntentStatus(SwimIntent.Status status) {
        if (status == this.intentStatus) {
            return;
        }
        this.intentStatus = status;
        WaterTrace.row(this.f_26494_, "INTENT", status.name(), 0, 0, 0.0, 0.0, 0.0);
        if (DEBUG) {
            LOG.debug("NAV INTENT {} -> {}", this.f_26494_.m_19879_(), status);
        }
    }

    // installs our own evaluator with a wall penalty; the radius is half the mob's width, rounded up, at least 1
    @Override
    @NotNull
    protected PathFinder m_5532_(int maxVisitedNodes) {
        int radius = Math.max(1, Mth.m_14167_(this.f_26494_.m_20205_() * 0.5F));
        this.aquaticEvaluator = new AquaticNodeEvaluator(new NodeCostPolicy(WALL_PENALTY, radius));
        this.f_26508_ = this.aquaticEvaluator;
        return new PathFinder(this.f_26508_, maxVisitedNodes);
    }

    // manual pathing has no intent in charge of it, so drop any intent; the stall record resets on a new destination
    @Override
    public boolean m_26536_(@Nullable Path path, double speed) {
        this.intent = null;
        this.pathGoal = null;
        // A null path leaves the stall record as it is.
        if (path != null && this.isNewDestination(path)) {
            this.recovery.reset();
        }
        return super.m_26536_(path, speed);
    }

    private boolean isNewDestination(@NotNull Path path) {
        // No current path, or a finished one, always counts as a new destination.
        if (this.f_26496_ == null || this.f_26496_.m_77392_()) {
            return true;
        }
        // An end point within NEW_DESTINATION_DISTANCE of the current end is the same destination,
        // so stalls seen on the way to it carry over.
        return !path.m_77406_().m_123314_(this.f_26496_.m_77406_(), NEW_DESTINATION_DISTANCE);
    }

    @Override
    public void m_26573_() {
        this.intent = null;
        this.pathGoal = null;
        super.m_26573_();
    }

    // with an intent and no path, the intent builds its next path itself
    @Override
    public void m_26569_() {
        if (this.intent != null && this.f_26496_ == null) {
            // Clearing pathGoal makes tickIntent build a new path on its next tick. It has no path
            // to compare against.
            this.pathGoal = null;
            return;
        }
        super.m_26569_();
    }

    @Override
    public void m_7638_() {
        // Expiry runs first, so a cell whose time is up can be routed through by a re-path made
        // later this same tick.
        this.expireBlacklist();
        if (this.intent != null) {
            this.tickIntent();
        }
        // tickIntent runs before super, so a path it sets or stops is acted on in this tick.
        super.m_7638_();
        if (this.m_26571_() || this.f_26496_ == null) {
            return;
        }
        this.advanceFinishedNodes();
        // Advancing may have used up the last node, and steering then has nothing to aim at.
        if (this.m_26571_()) {
            return;
        }
        this.steer();
        this.pushFinalTarget();
        if (DEBUG) {
            this.traceCollision();
        }
        // Runs after steer, because the stall trace reads the steer target that steer just wrote.
        this.runRecovery();
    }

    // move the path cursor past nodes the mob has reached or, for any but the last node, passed
    private void advanceFinishedNodes() {
        Vec3 here = this.m_7475_();
        double reach = NodeProgress.reachRadius(this.bodyLength());
        // Can advance several nodes in one tick when the mob has overshot a few at once.
        while (!this.f_26496_.m_77392_()) {
            int index = this.f_26496_.m_77399_();
            Vec3 node = this.f_26496_.m_77382_(this.f_26494_, index);
            // The last node has no next node for passed() to read. It only counts once the mob is
            // within reach, so the mob doesn't stop short of the end.
            boolean last = index == this.f_26496_.m_77398_() - 1;
            boolean done = NodeProgress.reached(here.f_82479_, here.f_82480_, here.f_82481_,
                    node.f_82479_, node.f_82480_, node.f_82481_, reach)
                            || (!last && this.passed(here, index, node));
            if (!done) {
                return;
            }
            this.f_26496_.m_77374_();
        }
    }

    // resolve the target from live body and target state, repath when it moves, and report arrival
    private void tickIntent() {
        SwimIntent current = this.intent;
        // UNREACHABLE sticks. The mob just holds still until swim() is handed an intent, even an
        // identical one.
        if (this.intentStatus == SwimIntent.Status.UNREACHABLE) {
            this.settle(null);
            return;
        }
        if (this.lostTarget(current)) {
            super.m_26573_();
            this.setIntentStatus(SwimIntent.Status.UNREACHABLE);
            return;
        }
        this.resolveGoal(current);
        Vec3 here = this.f_26494_.m_20182_();
        double bodyLength = this.bodyLength();
        double distance = Math.sqrt(here.m_82531_(this.goal[0], this.goal[1], this.goal[2]));
        // A pursuit never arrives. It keeps chasing until its target is lost.
        if (!(current instanceof SwimIntent.Pursue)) {
            double arrive = current instanceof SwimIntent.GoTo ? NodeProgress.reachRadius(bodyLength) : STATION_BODIES * bodyLength;
            // Hysteresis: with a body length of 2, a station arrives at 1.0 blocks and only counts
            // as moving again past 2.0, so it doesn't flicker at the edge.
            double limit = this.arrived ? arrive + LEAVE_BODIES * bodyLength : arrive;
            // Being close is not enough. A goal just behind a wall must not count as reached.
            if (distance <= limit && this.clearFromFeet(here.f_82479_, here.f_82480_, here.f_82481_,
                    this.goal[0], this.goal[1], this.goal[2])) {
                // The path is dropped only on the tick of arrival. Later arrived ticks keep
                // re-asserting the stop through settle.
                if (!this.arrived) {
                    super.m_26573_();
                    this.pathGoal = null;
                }
                this.arrived = true;
                this.setIntentStatus(SwimIntent.Status.ARRIVED);
                this.settle(current);
                return;
            }
            this.arrived = false;
            this.setIntentStatus(SwimIntent.Status.IN_PROGRESS);
        }
        // A straight run uses the wider clearance, since leaving the path gives up the evaluator's
        // wall penalty.
        if (this.clearForDirectRun(here.f_82479_, here.f_82480_, here.f_82481_, this.goal[0], this.goal[1], this.goal[2])) {
            if (this.f_26496_ != null) {
                super.m_26573_();
            }
            this.pathGoal = null;
            this.driveDirect(current, bodyLength);
            return;
        }
        // Re-paths when there is no live path, when the path is done, after a reset, or when the
        // goal has moved far enough.
        if (this.f_26496_ == null || this.f_26496_.m_77392_() || this.pathGoal == null
                || Pursuit.shouldRepath(this.pathGoal.f_82479_, this.pathGoal.f_82480_, this.pathGoal.f_82481_,
                this.goal[0], this.goal[1], this.goal[2], REPATH_BODIES * bodyLength)) {
            Path fresh = this.m_7864_(BlockPos.m_274561_(this.goal[0], this.goal[1], this.goal[2]), 0);
            // Only a GoTo is given up when the fresh path fails m_77403_. Follow, Pursue and Hold
            // take whatever path comes back.
            if (fresh == null || (current instanceof SwimIntent.GoTo && !fresh.m_77403_())) {
                super.m_26573_();
                this.setIntentStatus(SwimIntent.Status.UNREACHABLE);
                return;
            }
            // Goes through super.m_26536_ because this class's override drops the intent and could
            // reset the stall record. An intent's own re-path must keep both.
            super.m_26536_(fresh, current.speed());
            // Records where this path was aimed, so the next re-path waits until the goal has
            // drifted REPATH_BODIES body lengths from here.
            this.pathGoal = new Vec3(this.goal[0], this.goal[1], this.goal[2]);
        }
    }

    private boolean lostTarget(SwimIntent current) {
        Entity target = current instanceof SwimIntent.Follow follow ? follow.target()
                : current instanceof SwimIntent.Pursue pursue ? pursue.target() : null;
        return target != null && (target.m_213877_() || !target.m_6084_());
    }

    private void resolveGoal(SwimIntent current) {
        Vec3 here = this.f_26494_.m_20182_();
        if (current instanceof SwimIntent.GoTo goTo) {
            this.setGoal(goTo.point());
        } else if (current instanceof SwimIntent.Follow follow) {
            Vec3 at = follow.target().m_20182_();
            Pursuit.standoffPoint(here.f_82479_, here.f_82480_, here.f_82481_,
                    at.f_82479_, at.f_82480_, at.f_82481_, follow.standoff(), this.goal);
        } else if (current instanceof SwimIntent.Pursue pursue) {
            Vec3 at = pursue.target().m_20182_();
            Vec3 velocity = pursue.target().m_20184_();
            // With a target 10 blocks off and the mob nearly still, a speed floor of 0.1 keeps the
            // lead point from running off with a tiny divisor.
            double speed = Math.max(this.f_26494_.m_20184_().m_82553_(), MIN_PURSUIT_SPEED);
            Pursuit.leadPoint(here.f_82479_, here.f_82480_, here.f_82481_,
                    at.f_82479_, at.f_82480_, at.f_82481_,
                    velocity.f_82479_, velocity.f_82480_, velocity.f_82481_,
                    speed, this.bodyLength(), this.goal);
        } else if (current instanceof SwimIntent.Hold hold) {
            this.setGoal(hold.point());
        }
    }

    private void setGoal(Vec3 point) {
        this.goal[0] = point.f_82479_;
        this.goal[1] = point.f_82480_;
        this.goal[2] = point.f_82481_;
    }

    // behaviors ask the same question the intents do, so they must see the same water
    public boolean canSwimStraightTo(@NotNull Vec3 fromFeet, @NotNull Vec3 toFeet) {
        return this.clearFromFeet(fromFeet.f_82479_, fromFeet.f_82480_, fromFeet.f_82481_,
                toFeet.f_82479_, toFeet.f_82480_, toFeet.f_82481_);
    }

    // checks a line as wide as the body, lifted from the feet to mid-height
    private boolean clearFromFeet(double ax, double ay, double az, double bx, double by, double bz) {
        // Goals are feet positions. The check is lifted to mid-body, so floor edges under the feet
        // don't block it.
        double lift = this.f_26494_.m_20206_() * 0.5;
        return BodySight.clear(this::lineOfSight, this.f_26494_.m_20205_() * 0.5,
                ax, ay + lift, az, bx, by + lift, bz);
    }

    // like clearFromFeet, with extra clearance for a straight run that leaves the path
    private boolean clearForDirectRun(double ax, double ay, double az, double bx, double by, double bz) {
        double lift = this.f_26494_.m_20206_() * 0.5;
        // Half the width times 1.5: a 2-block-wide mob needs 1.5 blocks of clearance either side
        // instead of 1.
        return BodySight.clear(this::lineOfSight, this.f_26494_.m_20205_() * 0.5 * DIRECT_RUN_MARGIN,
                ax, ay + lift, az, bx, by + lift, bz);
    }

    // swim straight at the goal without a path
    private void driveDirect(SwimIntent current, double bodyLength) {
        this.f_26494_.m_21566_().m_6849_(this.goal[0], this.goal[1], this.goal[2], current.speed());
        if (this.f_26494_.m_21566_() instanceof WaterMoveControl control) {
            control.setFinalTarget(this.goal[0], this.goal[1], this.goal[2], this.brakeDistance(current, bodyLength));
            control.clearFacing();
        }
    }

    // stop the mob, facing the followed or held-towards entity if there is one
    private void settle(@Nullable SwimIntent current) {
        if (this.f_26494_.m_21566_() instanceof WaterMoveControl control) {
            control.stop();
            Entity face = current instanceof SwimIntent.Follow follow ? follow.target()
                    : current instanceof SwimIntent.Hold hold ? hold.faceTowards() : null;
            if (face != null) {
                control.setFacing(face.m_20185_(), face.m_20189_());
            }
        } else {
            // A move control other than WaterMoveControl is stopped by aiming it at the mob's own
            // position at speed 0.
            this.f_26494_.m_21566_().m_6849_(
                    this.f_26494_.m_20185_(), this.f_26494_.m_20186_(), this.f_26494_.m_20189_(), 0.0);
        }
    }

    // braking starts a couple of body lengths out, capped in blocks; a pursuit never brakes
    private double brakeDistance(@Nullable SwimIntent current, double bodyLength) {
        // A body length of 2 brakes from 4 blocks out. A body length of 5 would give 10, which is
        // capped to 6.
        return current instanceof SwimIntent.Pursue ? 0.0 : Math.min(BRAKE_BODIES * bodyLength, BRAKE_MAX_BLOCKS);
    }

    private void abandon() {
        // With no intent, the full override also clears pathGoal.
        if (this.intent == null) {
            this.m_26573_();
            return;
        }
        // With an intent, the intent is kept and marked UNREACHABLE, so the caller learns of it
        // through intentStatus.
        super.m_26573_();
        this.setIntentStatus(SwimIntent.Status.UNREACHABLE);
    }

    // whether the mob has gone past a node, judged against its neighbours on the path
    private boolean passed(Vec3 here, int index, Vec3 node) {
        Vec3 next = this.f_26496_.m_77382_(this.f_26494_, index + 1);
        // The first node has no previous node, so only the node and its successor are used.
        if (index == 0) {
            return NodeProgress.passed(here.f_82479_, here.f_82480_, here.f_82481_,
                    node.f_82479_, node.f_82480_, node.f_82481_,
                    next.f_82479_, next.f_82480_, next.f_82481_);
        }
        Vec3 previous = this.f_26496_.m_77382_(this.f_26494_, index - 1);
        return NodeProgress.passed(here.f_82479_, here.f_82480_, here.f_82481_,
                previous.f_82479_, previous.f_82480_, previous.f_82481_,
                node.f_82479_, node.f_82480_, node.f_82481_,
                next.f_82479_, next.f_82480_, next.f_82481_);
    }

    // One line per contiguous colliding stretch (begin/end), so the log stays readable.
    private void traceCollision() {
        if (!this.f_26494_.f_19862_) {
            if (this.collisionTicks > 0) {
                LOG.debug("NAV COLLIDE end after {} ticks", this.collisionTicks);
                WaterTrace.row(this.f_26494_, "COLLIDE", "end", this.f_26496_.m_77399_(), this.f_26496_.m_77398_(),
                        0.0, this.collisionTicks, 0.0);
                this.collisionTicks = 0;
            }
            return;
        }
        // Only the first tick of a stretch logs "begin". Later ticks just count toward the "end"
        // line.
        if (this.collisionTicks++ > 0) {
            return;
        }
        int index = this.f_26496_.m_77399_();
        Node next = this.f_26496_.m_77375_(index);
        Vec3 node = this.f_26496_.m_77382_(this.f_26494_, index);
        Vec3 here = this.m_7475_();
        Vec3 steer = new Vec3(this.steerTarget[0], this.steerTarget[1], this.steerTarget[2]);
        Vec3 step = steer.m_82546_(here);
        boolean ray = this.lineOfSight(here.f_82479_, here.f_82480_, here.f_82481_,
                steer.f_82479_, steer.f_82480_, steer.f_82481_);
        boolean body = step.m_82556_() < 1.0e-6 || this.f_26495_.m_45756_(this.f_26494_,
                this.f_26494_.m_20191_().m_82383_(step.m_82541_().m_82490_(0.3)));
        float yawToSteer = (float) (Mth.m_14136_(step.f_82481_, step.f_82479_) * (180D / Math.PI)) - 90.0F;
        WaterTrace.row(this.f_26494_, "COLLIDE", "begin", index, this.f_26496_.m_77398_(),
                here.m_82554_(node), ray ? 1.0 : 0.0, body ? 1.0 : 0.0);
        LOG.debug("NAV COLLIDE begin node #{}/{} cell=({},{},{}) mob=({}) node=({}) steer=({}) steerIsNode={} ray={} body={} yawErr={} speed={}",
                index, this.f_26496_.m_77398_(), next.f_77271_, next.f_77272_, next.f_77273_,
                fmt(here), fmt(node), fmt(steer), steer.m_82557_(node) < 1.0e-4, ray, body,
                String.format("%.0f", Mth.m_14177_(yawToSteer - this.f_26494_.m_146908_())),
                String.format("%.3f", this.f_26494_.m_6113_()));
    }

    private static String fmt(Vec3 v) {
        return String.format("%.2f,%.2f,%.2f", v.f_82479_, v.f_82480_, v.f_82481_);
    }

    @Override
    protected void m_6481_(@NotNull Vec3 currentPosition) {
        // Do nothing; node advancement is handled by advanceFinishedNodes
    }

    // steer toward a point down the route instead of node by node
    private void steer() {
        int from = this.f_26496_.m_77399_();
        int count = this.f_26496_.m_77398_();
        int filled = 0;
        // Fills at most MAX_LOOKAHEAD_NODES nodes of three doubles each, fewer near the end of the
        // path.
        for (int i = 0; i < MAX_LOOKAHEAD_NODES && from + i < count; i++) {
            Vec3 at = this.f_26496_.m_77382_(this.f_26494_, from + i);
            this.lookaheadBuffer[i * 3] = at.f_82479_;
            this.lookaheadBuffer[i * 3 + 1] = at.f_82480_;
            this.lookaheadBuffer[i * 3 + 2] = at.f_82481_;
            filled++;
        }
        if (filled == 0) {
            return;
        }
        Vec3 here = this.m_7475_();
        boolean found = PathSmoother.target(this.lookaheadBuffer, filled, 0, LOOKAHEAD_BODIES * this.bodyLength(),
                here.f_82479_, here.f_82480_, here.f_82481_, this::bodySight, this.steerTarget);
        // When no target is found, the move control keeps whatever it was last given.
        if (found) {
            this.f_26494_.m_21566_().m_6849_(this.steerTarget[0], this.steerTarget[1], this.steerTarget[2], this.f_26497_);
        }
    }

    private boolean lineOfSight(double ax, double ay, double az, double bx, double by, double bz) {
        ClipContext context = new ClipContext(new Vec3(ax, ay, az), new Vec3(bx, by, bz),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.f_26494_);
        return this.f_26494_.m_9236_().m_45547_(context).m_6662_() == HitResult.Type.MISS;
    }

    // rays are thin; checks a line as wide as the mob
    private boolean bodySight(double ax, double ay, double az, double bx, double by, double bz) {
        return BodySight.clear(this::lineOfSight, this.f_26494_.m_20205_() * 0.5, ax, ay, az, bx, by, bz);
    }

    // hand the move control the point it should brake onto
    private void pushFinalTarget() {
        if (this.f_26494_.m_21566_() instanceof WaterMoveControl control) {
            double bodyLength = this.bodyLength();
            // An intent brakes onto its resolved goal, which can lie past the path's last node.
            if (this.intent != null) {
                control.setFinalTarget(this.goal[0], this.goal[1], this.goal[2], this.brakeDistance(this.intent, bodyLength));
                return;
            }
            // A manual path brakes onto its last node with full braking, since no pursuit is
            // involved.
            Vec3 end = this.f_26496_.m_77382_(this.f_26494_, this.f_26496_.m_77398_() - 1);
            control.setFinalTarget(end.f_82479_, end.f_82480_, end.f_82481_, this.brakeDistance(null, bodyLength));
        }
    }

    // escalates a stall at the current node: skip it, repath around it, or give up
    private void runRecovery() {
        int index = this.f_26496_.m_77399_();
        Node next = this.f_26496_.m_77375_(index);
        Vec3 node = this.f_26496_.m_77382_(this.f_26494_, index);
        double distance = this.m_7475_().m_82554_(node);
        StuckRecovery.Action action = this.recovery.update(
                BlockPos.m_121882_(next.f_77271_, next.f_77272_, next.f_77273_), distance);

        if (action != StuckRecovery.Action.NONE) {
            Vec3 steer = new Vec3(this.steerTarget[0], this.steerTarget[1], this.steerTarget[2]);
            Vec3 step = steer.m_82546_(this.m_7475_());
            float toSteer = (float) (Mth.m_14136_(step.f_82481_, step.f_82479_) * (180D / Math.PI)) - 90.0F;
            double toGoal = this.intent == null ? -1.0
                    : Math.sqrt(this.f_26494_.m_20182_().m_82531_(this.goal[0], this.goal[1], this.goal[2]));
            WaterTrace.row(this.f_26494_, "STALL", action.name(), index, this.f_26496_.m_77398_(),
                    distance, Mth.m_14177_(toSteer - this.f_26494_.m_146908_()), toGoal);
        }
        if (action != StuckRecovery.Action.NONE && DEBUG) {
            LOG.debug("NAV {} at node #{}/{}, {} blocks out: mob=({}) node=({}) cell=({},{},{})",
                    action, index, this.f_26496_.m_77398_(), String.format("%.2f", distance),
                    fmt(this.m_7475_()), fmt(node), next.f_77271_, next.f_77272_, next.f_77273_);
        }

        switch (action) {
            case SKIP_NODE:
                this.f_26496_.m_77374_();
                this.skipNodesOutOfWater();
                break;
            case REPATH:
                this.blacklistCell(BlockPos.m_121882_(next.f_77271_, next.f_77272_, next.f_77273_));
                this.m_26569_();
                break;
            case ABANDON:
                this.abandon();
                break;
            default:
                break;
        }
    }

    // skip path nodes that are not in water; recompute the path if none are left
    private void skipNodesOutOfWater() {
        while (!this.f_26496_.m_77392_()) {
            Node next = this.f_26496_.m_77375_(this.f_26496_.m_77399_());
            // Stops at the first node whose cell holds water. Every node before it is dropped.
            if (this.f_26495_.m_6425_(new BlockPos(next.f_77271_, next.f_77272_, next.f_77273_)).m_205070_(FluidTags.f_13131_)) {
                return;
            }
            this.f_26496_.m_77374_();
        }
        if (DEBUG) {
            LOG.debug("NAV path ran dry; recomputing");
        }
        // Reached only when every remaining node was dry.
        this.m_26569_();
    }

    private void blacklistCell(long cell) {
        // Re-blacklisting a cell already held only renews its expiry and never evicts another.
        if (this.blacklist.size() >= BLACKLIST_CAPACITY && !this.blacklist.contains(cell)) {
            this.dropOldestBlacklisted();
        }
        this.blacklist.add(cell);
        this.blacklistedUntil.put(cell, this.f_26495_.m_46467_() + BLACKLIST_TICKS);
        if (DEBUG) {
            LOG.debug("NAV blacklisted cell, {} held", this.blacklist.size());
        }
    }

    private void dropOldestBlacklisted() {
        long oldestCell = 0L;
        long oldestExpiry = Long.MAX_VALUE;
        ObjectIterator<Long2LongMap.Entry> iterator = this.blacklistedUntil.long2LongEntrySet().iterator();
        while (iterator.hasNext()) {
            Long2LongMap.Entry entry = iterator.next();
            // Every entry gets the same BLACKLIST_TICKS, so the soonest expiry is the cell
            // blacklisted or renewed longest ago.
            if (entry.getLongValue() < oldestExpiry) {
                oldestExpiry = entry.getLongValue();
                oldestCell = entry.getLongKey();
            }
        }
        // The set and the map are always changed together, so the evaluator's set and the expiry
        // times stay in step.
        this.blacklist.remove(oldestCell);
        this.blacklistedUntil.remove(oldestCell);
    }

    // drop every entry whose time has run out
    private void expireBlacklist() {
        if (this.blacklistedUntil.isEmpty()) {
            return;
        }
        long now = this.f_26495_.m_46467_();
        this.blacklistedUntil.long2LongEntrySet().removeIf(entry -> {
            // An entry lapses once the world time reaches its expiry: a cell blacklisted at tick
            // 1000 is free again at tick 1200.
            if (entry.getLongValue() > now) {
                return false;
            }
            this.blacklist.remove(entry.getLongKey());
            return true;
        });
    }
}
