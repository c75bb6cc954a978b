package org.mivira.skulllib.server.entity.base;

import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.particle.ParticleUtils;
import org.mivira.skulllib.common.watch.BooleanWatcher;
import org.mivira.skulllib.core.init.SLIBParticles;
import org.mivira.skulllib.server.anim.AgeBasedAnimation;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IPlayCondition;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.ai.pathing.water.SwimBodyRotationControl;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterLookControl;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterMoveControl;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterTrace;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SwimDrag;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SwimLeap;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SwimProfile;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SwimStranded;
import org.mivira.skulllib.server.tag.EntityTag;
import org.mivira.skulllib.server.tag.TagBuilder;
import org.mivira.skulllib.server.tag.TagType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseWaterAnimal<T extends BaseWaterAnimal<T>> extends BaseAnimal<T> {

    private static final Logger IDLE_LOG = LoggerFactory.getLogger("WaterAnimalIdle");
    public static final EntityTag<Integer> FLOP_TICKS = new EntityTag<>(BaseWaterAnimal.class, "FlopTicks", TagType.INTEGER);

    private static final EntityDataAccessor<Byte> HEAD_X_ROT = SynchedEntityData.m_135353_(BaseWaterAnimal.class, EntityDataSerializers.f_135027_);
    /**
     * Steepest head pitch, deg. 90 = mouth points straight at the floor; 0 = level.
     */
    private static final float HEAD_PITCH_LIMIT = 90F;
    /** Per-tick step easing the render wetness toward the water state. */
    private static final float WETNESS_RATE = 0.2F;

    private static final EntityDataAccessor<Byte> BUBBLE_CUE = SynchedEntityData.m_135353_(BaseWaterAnimal.class, EntityDataSerializers.f_135027_);

    private SwimBubbles.@Nullable Cue pendingBubbles;
    private boolean leaping;
    private boolean strandedMoving;
    private float wetness = 1;
    private float wetnessO = 1;
    private boolean wetnessSeeded;

    protected BooleanWatcher inWaterWatcher = new BooleanWatcher();

    protected BaseWaterAnimal(@NotNull EntityType<? extends TamableAnimal> type, @NotNull Level level) {
        super(type, level);
        // These three factory methods run inside the constructor, before any subclass field
        // initialisers. Overrides of createMoveControl, createLookControl, m_6037_ and swimProfile
        // must not read subclass instance fields, because those are still default there.
        this.f_21342_ = createMoveControl();
        this.f_21365_ = createLookControl();
        this.f_21344_ = m_6037_(level);
        // WATER and WATER_BORDER both get 0 from m_21441_, so paths through open water and along
        // its edge are scored alike.
        m_21441_(BlockPathTypes.WATER, 0F);
        m_21441_(BlockPathTypes.WATER_BORDER, 0F);
    }

    @NotNull
    protected MoveControl createMoveControl() {
        return new WaterMoveControl(this, swimProfile());
    }

    @NotNull
    protected LookControl createLookControl() {
        return new WaterLookControl(this, swimProfile().steering().lookSmoothRate());
    }

    @Override
    @NotNull
    protected BodyRotationControl m_7560_() {
        return new SwimBodyRotationControl(this, swimProfile());
    }

    @Override
    public void addTags(@NotNull TagBuilder tags) {
        super.addTags(tags);
        tags.add(FLOP_TICKS);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both synced bytes start at 0. For BUBBLE_CUE, 0 means no cue.
        this.f_19804_.m_135372_(HEAD_X_ROT, (byte) 0);
        this.f_19804_.m_135372_(BUBBLE_CUE, (byte) 0);
    }

    /**
     * The leap behaviour of this swimmer, {@link SwimLeap#NONE} by default; override to opt in.
     */
    @NotNull
    public SwimLeap leap() {
        return SwimLeap.NONE;
    }

    /**
     * How this swimmer acts when out of the water, {@link SwimStranded#NONE} by default.
     */
    @NotNull
    public SwimStranded stranded() {
        return SwimStranded.NONE;
    }

    /** Marks whether this stranded swimmer is moving on land. */
    public void setStrandedMoving(boolean moving) {
        this.strandedMoving = moving;
    }

    /** Whether this stranded swimmer is currently moving on land. */
    public boolean isStrandedMoving() {
        return this.strandedMoving;
    }

    /** Plays the flop sound at this mob's volume and voice pitch. */
    public void playFlopSound() {
        this.m_5496_(getFlopSound(), m_6121_(), m_6100_());
    }

    /**
     * Eased 0..1 wetness for the render, lags the water state by several ticks so a hop on land
     * dries off slowly and a splash soaks in.
     */
    public float wetness(float partialTick) {
        return Mth.m_14179_(partialTick, this.wetnessO, this.wetness);
    }

    public boolean isLeaping() {
        return this.leaping;
    }

    /**
     * Set while a leap is airborne; switches travel to plain gravity.
     */
    public void setLeaping(boolean leaping) {
        this.leaping = leaping;
    }

    /** This swimmer's bubble profile, {@link SwimBubbles#NONE} (the default) opts out. Override to opt in. */
    @NotNull
    public SwimBubbles bubbles() {
        return SwimBubbles.NONE;
    }

    /** Queues a bubble cue, sent to clients on the next tick. */
    public void cueBubbles(@NotNull SwimBubbles.Cue cue) {
        this.pendingBubbles = cue;
    }

    /** The bubble cue broadcast this tick, {@code null} when none. */
    public SwimBubbles.@Nullable Cue bubbleCue() {
        int code = this.f_19804_.m_135370_(BUBBLE_CUE);
        // Codes are the cue's ordinal plus one, so the first cue is sent as 1 and decoded back to
        // index 0.
        return code == 0 ? null : SwimBubbles.Cue.values()[code - 1];
    }

    private void tickBubbles() {
        // Clients only read the synced cue and spawn particles. Only the server writes it.
        if (this.m_9236_().f_46443_) {
            SwimBubbles.Cue cue = this.bubbleCue();
            if (cue != null && m_20072_()) {
                SwimBubbles profile = this.bubbles();
                int count = profile.count(cue);
                if (count > 0) {
                    ParticleUtils.bubbleTrail(this, count, this.m_20205_(), this.m_20206_(), this.m_20205_());
                }
                // Floor dust runs every fourth tick, cutting the block-dust spawns to a quarter.
                if (profile.floorDust() && this.f_19797_ % 4 == 0) {
                    ParticleUtils.spawnParticleOverBlocks(this,
                            (state, pos) -> new BlockParticleOption(SLIBParticles.BLOCK_DUST.get(),
                            this.m_9236_().m_8055_(pos)));
                }
            }
            return;
        }
        // A queued cue is consumed here, so each cueBubbles call is broadcast for exactly one tick
        // unless it is queued again.
        SwimBubbles.Cue cue = this.pendingBubbles;
        this.pendingBubbles = null;
        double fast = this.bubbles().fastSpeed();
        // The speed-based FAST cue applies only when nothing was queued, so an explicit cue always
        // wins. A fastSpeed of 0 or less turns it off.
        if (cue == null && fast > 0 && m_20069_() && m_20184_().m_165924_() > fast) {
            cue = SwimBubbles.Cue.FAST;
        }
        // The byte is rewritten every server tick, so the cue drops back to 0 on the tick after it
        // was sent.
        this.f_19804_.m_135381_(BUBBLE_CUE, (byte) (cue == null ? 0 : cue.ordinal() + 1));
    }

    public float getHeadXRot() {
        // This undoes the byte scaling in setHeadXRot. For example, byte 64 reads back as 64 ×
        // 90/127 ≈ 45.35°.
        return this.f_19804_.m_135370_(HEAD_X_ROT) * (HEAD_PITCH_LIMIT / 127F);
    }

    public void setHeadXRot(float angle) {
        // The angle is clamped first so the scaled value stays within ±127 and fits a byte without
        // wrapping. For example, 45° becomes round(63.5) = 64.
        angle = Mth.m_14036_(angle, -HEAD_PITCH_LIMIT, HEAD_PITCH_LIMIT);
        this.f_19804_.m_135381_(HEAD_X_ROT, (byte) Math.round(angle * (127F / HEAD_PITCH_LIMIT)));
    }

    /**
     * The body and movement curves this swimmer steers with. Defaults to
     * {@link SwimProfile#MEDIUM}; override to change how the body moves through water.
     */
    @NotNull
    public SwimProfile swimProfile() {
        return SwimProfile.MEDIUM;
    }

    @NotNull
    @Override
    protected PathNavigation m_6037_(@NotNull Level level) {
        return new RobustWaterNavigation(this, level);
    }

    /** Reused out-buffer for {@link SwimDrag#apply}, avoids a Vec3 alloc per tick. */
    private final double[] dragScratch = new double[3];
    private static final int IDLE_REPORT_TICKS = 60;
    /**
     * This is the squared distance, so moving more than 0.05 blocks from the anchor counts as
     * moving.
     */
    private static final double IDLE_EPSILON_SQR = 0.0025;

    @Override
    public void m_7023_(@NotNull Vec3 travelVector) {
        // Leap physics apply only while leaping and m_21515_ holds. Otherwise the swim or fallback
        // branches run even when the leap flag is set.
        if (this.leaping && m_21515_()) {
            //airborne leap: plain gravity and air drag
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_();
            // Horizontal speed keeps 91% each tick, and vertical speed loses 0.08 before keeping
            // 98%. For example, vy = 0.5 becomes 0.42 × 0.98 = 0.4116.
            m_20334_(v.f_82479_ * 0.91, (v.f_82480_ - 0.08) * 0.98, v.f_82481_ * 0.91);
            m_267651_(false);
        } else if (m_20069_() && (m_21515_() || m_20160_())) {
            //swim physics with the profile's drag relative to the facing
            this.m_19920_(this.m_6113_(), travelVector);
            Vec3 motion = this.m_20184_();
            Vec3 look = this.m_20154_();
            // Drag depends on the direction the body faces, so the facing is passed in alongside
            // the motion.
            SwimDrag.apply(motion.f_82479_, motion.f_82480_, motion.f_82481_,
                    look.f_82479_, look.f_82480_, look.f_82481_,
                    this.swimProfile().drag(), this.dragScratch);
            m_20334_(this.dragScratch[0], this.dragScratch[1], this.dragScratch[2]);
            m_6478_(MoverType.SELF, m_20184_());
            m_267651_(false);
        } else {
            super.m_7023_(travelVector);
        }
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, @NotNull DamageSource source) {
        //no fall damage when landing in water
        boolean splashLand = BlockPos.m_121921_(this.m_20191_().m_82377_(0, 0.5, 0))
                .anyMatch(p -> this.m_9236_().m_6425_(p).m_205070_(FluidTags.f_13131_));
        return !splashLand && super.m_142535_(fallDistance, multiplier, source);
    }

    @Override
    protected void m_8022_() {
        super.m_8022_();
        // While the value from m_6688_ is a Player, the MOVE, JUMP and LOOK goal flags are
        // disabled, so goals needing them cannot run.
        if (this.m_6688_() instanceof Player) {
            this.f_21345_.m_25360_(Goal.Flag.MOVE, false);
            this.f_21345_.m_25360_(Goal.Flag.JUMP, false);
            this.f_21345_.m_25360_(Goal.Flag.LOOK, false);
        }
    }

    /**
     * Whether this swimmer flops on dry land, true by default. Override {@code false} for
     * creatures that should not flop out of the water.
     */
    public boolean canFlop() {
        return true;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Returning here also skips the countdown below, so FLOP_TICKS stays frozen while canFlop
        // is false.
        if (!this.canFlop()) return;
        //vanilla-style flop, airborne pop toward a random heading when on land. Skipped for a swimmer with stranded behaviour enabled
        if (!this.stranded().enabled() && !this.m_20069_() && this.m_20096_() && this.f_19863_) {
            this.m_20256_(this.m_20184_().m_82520_(
                    (this.f_19796_.m_188501_() * 2.0F - 1.0F) * 0.05F, 0.4000000059604645D,
                    (this.f_19796_.m_188501_() * 2.0F - 1.0F) * 0.05F));
            this.m_6853_(false);
            this.f_19812_ = true;
            this.m_5496_(this.getFlopSound(), this.m_6121_(), this.m_6100_());
            // This opens a 20-tick window that the flop animation's play condition checks.
            FLOP_TICKS.set(this, 20);
        }

        //count down the flop animation window
        if (FLOP_TICKS.get(this) > 0) {
            FLOP_TICKS.set(this, FLOP_TICKS.get(this) - 1);
        }
    }

    /**
     * Whether this creature can breathe right now; by default while in water or a bubble column.
     */
    public boolean canBreath() {
        return this.m_20072_();
    }

    /**
     * Air supply restored whenever this creature {@link #canBreath() can breathe}.
     */
    public int getMaxAir() {
        return 300;
    }

    protected void handleAirSupply() {
        if (!this.m_6084_() || this.m_21525_()) return;

        // Air drops by one per tick while breathing is impossible. On reaching -20 it is reset to
        // 0 and 2.0 damage is dealt, so from 300 air the first hit lands after 320 ticks and later
        // hits every 20 ticks.
        if (!this.canBreath() && this.m_6084_()) {
            int air = this.m_20146_() - 1;
            this.m_20301_(air);
            if (air == -20) {
                this.m_20301_(0);
                this.m_6469_(this.m_269291_().m_269063_(), 2.0F);
            }
        } else {
            // Air refills to the full maximum at once, not gradually.
            this.m_20301_(this.getMaxAir());
        }
    }

    @Override
    public void m_6075_() {
        //air is updated after the base tick
        super.m_6075_();
        handleAirSupply();
    }

    private Vec3 idleAnchor = Vec3.f_82478_;
    private int idleTicks;

    private void traceIdle() {
        Vec3 here = this.m_20182_();
        if (here.m_82557_(this.idleAnchor) > IDLE_EPSILON_SQR) {
            //just seen moving, report how long it sat still before breaking out
            if (this.idleTicks >= IDLE_REPORT_TICKS) {
                IDLE_LOG.debug("IDLE {} moved again after {} ticks", this.m_19879_(), this.idleTicks);
            }
            this.idleAnchor = here;
            this.idleTicks = 0;
            return;
        }
        this.idleTicks++;
        // After the first 60 still ticks, a report is written every 60 ticks: at 60, 120, 180 and
        // so on.
        if (this.idleTicks < IDLE_REPORT_TICKS || this.idleTicks % IDLE_REPORT_TICKS != 0) return;
        WaterTrace.row(this, "IDLE", this.f_21344_.m_26571_() ? "navDone" : "navBusy",
                0, 0, 0, this.idleTicks, this.f_21344_.m_26570_() != null ? 1 : 0);
        String goals = this.f_21345_.m_25386_()
                .map(g -> g.m_26015_().getClass().getSimpleName())
                .collect(Collectors.joining(","));
        String move = this.f_21342_ instanceof WaterMoveControl
                ? (this.f_21342_.m_24995_() ? "MOVE_TO" : "WAIT") : "other";
        IDLE_LOG.debug("IDLE {} still for {} ticks: goals=[{}] navDone={} hasPath={} move={} wanted=({},{},{}) speed={} target={} item={} inWater={} noAi={}",
                this.m_19879_(), this.idleTicks, goals.isEmpty() ? "none" : goals,
                this.f_21344_.m_26571_(), this.f_21344_.m_26570_() != null, move,
                String.format("%.2f", this.f_21342_.m_25000_()),
                String.format("%.2f", this.f_21342_.m_25001_()),
                String.format("%.2f", this.f_21342_.m_25002_()),
                String.format("%.3f", this.m_6113_()),
                this.m_5448_() == null ? "none" : this.m_5448_().m_7755_().getString(),
                this.getTargetItem() == null ? "none" : this.getTargetItem().m_32055_(),
                this.m_20069_(), this.m_21525_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.tickBubbles();
        //client only: ease the render wetness toward the water state
        if (this.m_9236_().f_46443_) {
            // On the first client tick, wetness jumps to the current state, so a mob first seen on
            // land does not appear to dry off from fully wet.
            if (!this.wetnessSeeded) {
                this.wetnessSeeded = true;
                this.wetness = this.m_20072_() ? 1 : 0;
            }
            // The previous value is saved before stepping so wetness(partialTick) can blend
            // between the last two ticks.
            this.wetnessO = this.wetness;
            this.wetness = Mth.m_14121_(this.wetness, this.m_20072_() ? 1 : 0, WETNESS_RATE);
        }
        // Idle tracing runs only on the server and only with RobustWaterNavigation.DEBUG set.
        if (RobustWaterNavigation.DEBUG && !this.m_9236_().f_46443_) {
            this.traceIdle();
        }
        // A new listener is built on every tick. The enter and exit hooks fire from the watcher
        // only when the flag changes.
        this.inWaterWatcher.update(this.m_20069_(), new BooleanWatcher.Listener() {
            @Override
            public void onTrue() {
                BaseWaterAnimal.this.onEnterWater();
            }

            @Override
            public void onFalse() {
                BaseWaterAnimal.this.onExitWater();
            }
        });
    }

    /** Runs when the swimmer's {@code inWater} flag flips on. */
    protected void onEnterWater() {}

    /** Runs when the swimmer's {@code inWater} flag flips off. */
    protected void onExitWater() {}

    @NotNull
    public BaseAnimation createFlopAnim(@NotNull AnimData adultData, @NotNull AnimData babyData, float adultDuration, float babyDuration) {
        return new AgeBasedAnimation("flop", Loop.CYCLE, 0, 1,
                adultData, adultDuration, babyData, babyDuration)
                .setCanInterrupt(true)
                .setPlayCondition(new IPlayCondition() {
                    @Override
                    public boolean canPlay(@NotNull BaseAnimation anim) {
                        //while flopping on dry land, play the wriggle, else don't play at all
                        return !BaseWaterAnimal.this.m_20069_()
                                && FLOP_TICKS.get(BaseWaterAnimal.this) > 0;
                    }
                });
    }

    public boolean m_6063_() {
        return false;
    }

    public boolean m_6573_(@NotNull Player player) {
        return false;
    }

    public boolean m_6914_(@NotNull LevelReader level) {
        return level.m_45784_(this);
    }

    public boolean canDrownInFluidType(FluidType type) {
        // Any fluid type other than Forge's water type counts as drownable.
        return type != ForgeMod.WATER_TYPE.get();
    }

    @NotNull
    @Override
    public MobType m_6336_() {
        return MobType.f_21644_;
    }

    public boolean m_6040_() {
        return true;
    }

    @NotNull
    protected SoundEvent m_5501_() {
        return SoundEvents.f_11938_;
    }

    @NotNull
    protected SoundEvent getFlopSound() {
        return SoundEvents.f_12329_;
    }

    protected int m_7305_(int air) {
        return air;
    }

    @NotNull
    public Vec3 getSwimRadius() {
        return new Vec3(35, 10, 35);
    }

}
