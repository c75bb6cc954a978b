/*
 * Defines a rideable animal mob that sleeps and whose attacks are carried by animation clips: each
 * attack clip has a listener that applies damage and knockback on set ticks, and only when
 * m_9236_().f_46443_ is false. Key and mouse input from handleInput picks which attack clip to
 * play, and the walk selector switches between walk and sprint on m_20142_(). The constructor
 * wires the move control, a task scheduler for blinking and random idles, and the sleep
 * controller, which shares the same clip objects that initAnimations registers. Each m_8119_ call
 * counts ticks while m_146895_() is set, emits dust particles, refreshes the LOOKING tag, and
 * turns any tree the mob walks into into a FallingTree pushed on the physics thread.
 */
package org.mivira.skulllib.server.entity.test.land;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jline.utils.Log;
import org.mivira.skulllib.client.anim.entity.test.land.SkullBerserkerAnims;
import org.mivira.skulllib.client.model.Tail;
import org.mivira.skulllib.client.particle.ParticleUtils;
import org.mivira.skulllib.common.time.Timer;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.core.init.SLIBParticles;
import org.mivira.skulllib.io.input.ActionType;
import org.mivira.skulllib.io.input.InputType;
import org.mivira.skulllib.io.input.Inputable;
import org.mivira.skulllib.io.input.Key;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.AnimationListener;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.anim.SimpleAnimation;
import org.mivira.skulllib.server.entity.EntityUtils;
import org.mivira.skulllib.server.entity.MobTask;
import org.mivira.skulllib.server.entity.MobTaskScheduler;
import org.mivira.skulllib.server.entity.RandomIdleAnims;
import org.mivira.skulllib.server.entity.ai.data.IOrderable;
import org.mivira.skulllib.server.entity.ai.data.OrderList;
import org.mivira.skulllib.server.entity.ai.data.TamableOrders;
import org.mivira.skulllib.server.entity.ai.hunger.HungerController;
import org.mivira.skulllib.server.entity.ai.hunger.diet.MobDiet;
import org.mivira.skulllib.server.entity.ai.look.LookTargetLatch;
import org.mivira.skulllib.server.entity.ai.rotation.SmoothBodyRotationControl;
import org.mivira.skulllib.server.entity.ai.sleep.SleepAnims;
import org.mivira.skulllib.server.entity.ai.sleep.SleepController;
import org.mivira.skulllib.server.entity.ai.sleep.SleepPeriod;
import org.mivira.skulllib.server.entity.ai.sleep.SleepingDirectionalMoveControl;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;
import org.mivira.skulllib.server.entity.content.misc.FallingTree;
import org.mivira.skulllib.server.entity.content.misc.TreeOptions;
import org.mivira.skulllib.server.entity.content.misc.TreePlacerUtil;
import org.mivira.skulllib.server.entity.content.misc.TreeSize;
import org.mivira.skulllib.server.rigidbody.PhysicsLevelManager;
import org.mivira.skulllib.server.rigidbody.body.EntityRigidBody;
import org.mivira.skulllib.server.rigidbody.body.MinecraftRigidBody;
import org.mivira.skulllib.server.tag.EntityTag;
import org.mivira.skulllib.server.tag.TagBuilder;
import org.mivira.skulllib.server.tag.TagType;

public final class SkullBerserker extends BaseSleepingAnimal<SkullBerserker> implements IAnimateable<SkullBerserker>,
        Inputable, IOrderable {
    
    /**
     * Not written to NBT, so it starts fresh on load; m_8119_ rewrites it every tick from
     * lookLatch whenever m_9236_().f_46443_ is false, and addTags registers it.
     */
    public static final EntityTag<Boolean> LOOKING = new EntityTag<Boolean>(SkullBerserker.class, "Looking", TagType.BOOLEAN)
            .setSaveToNBT(false);
    
    /**
     * m_6431_ returns this fixed value when m_6162_() is false, whatever the pose or size passed
     * in.
     */
    public static final float ADULT_EYE_HEIGHT = 1.66f;
    
    /**
     * Both values go straight into the LookAtPlayerGoal added at priority 7 in m_8099_.
     */
    private static final float LOOK_AT_PLAYER_RANGE = 16.0f;
    private static final float LOOK_AT_PLAYER_CHANCE = 0.05f;
    
    /**
     * Fed m_21563_().m_186069_() once per tick in m_8119_; its return value is what LOOKING holds.
     */
    private final LookTargetLatch lookLatch = new LookTargetLatch();
    /**
     * Counts MOUSE_LEFT HOLD events: reaching 15 plays the area attack, a release before that
     * plays the bite, and it is reset on every release and on every head charge.
     */
    private final Timer leftClickHoldTimer = new Timer(0);
    
    public final AnimData idleData = new AnimData(() -> SkullBerserkerAnims.IDLE);
    /**
     * Loops only while neither SLEEP nor REST is set, and may be cut off by other clips because
     * setCanInterrupt is true.
     */
    public BaseAnimation idleAnim = new SimpleAnimation("idle", idleData, Loop.CYCLE, 0, 2, 4.0816f)
            .setCanInterrupt(true)
            .setPlayCondition(anim -> !SLEEP.get(this) && !REST.get(this));
    public final AnimData idleShakeData = new AnimData(() -> SkullBerserkerAnims.IDLE_SHAKE);
    /**
     * Has no play condition of its own; it is started through randomIdleAnims, where the
     * constructor adds it with weight 1.0.
     */
    public BaseAnimation idleShakeAnim = new SimpleAnimation("idleShake", idleShakeData, Loop.ONCE, 1, 2,
            2.25f);
    public final AnimData blinkData = new AnimData(() -> SkullBerserkerAnims.BLINK);
    /**
     * Suppressed while SLEEP is set, so BlinkTask cannot close the eyes of a sleeping mob.
     */
    public BaseAnimation blinkAnim = new SimpleAnimation("blink", blinkData, Loop.ONCE, 2, 0, 0.3333f)
            .setPlayCondition(anim -> !SLEEP.get(this));
    
    private final AnimData biteData = new AnimData(() -> SkullBerserkerAnims.ATTACK);
    public BaseAnimation biteAnim = new SimpleAnimation("bite", biteData, Loop.ONCE, 1, 0, 0.5833f)
            .addListener(new AnimationListener() {
                @Override
                public void onTick(@NotNull BaseAnimation anim, int tick) {
                    // Damage lands once, on tick 4 of the clip.
                    if (!m_9236_().f_46443_ && tick == 4) {
                        if (m_146895_() != null) {
                            // With m_146895_() set, everything in the front box is hit except any
                            // SkullBerserker (the class is final, so the class check covers every
                            // instance) and m_146895_() itself.
                            EntityUtils.attackFrontArea(SkullBerserker.this, 0.5f,
                                    1.7f, 1.0f, 0.5f, 1.0f,
                                    target -> target.getClass() != SkullBerserker.class && target != SkullBerserker.this.m_146895_(),
                                    target -> {
                                        SkullBerserker.this.m_7327_(target);
                                    });
                        }
                        else {
                            // Without m_146895_(), only the current m_5448_() target can be
                            // bitten, and only within a distance of 2.0; a null target ends the
                            // tick.
                            final LivingEntity target = SkullBerserker.this.m_5448_();
                            if (target == null) {
                                return;
                            }
                            if (SkullBerserker.this.m_20270_(target) <= 2.0f) {
                                SkullBerserker.this.m_7327_(target);
                            }
                        }
                    }
                }
            });
    
    private final AnimData areaAttackData = new AnimData(() -> SkullBerserkerAnims.AREA_ATTACK);
    public BaseAnimation areaAttackAnim = new SimpleAnimation("areaAttack", areaAttackData, Loop.ONCE, 0, 0, 1.0f)
            .addListener(new AnimationListener() {
                @Override
                public void onTick(@NotNull BaseAnimation anim, int tick) {
                    if (m_9236_().f_46443_) {
                        return;
                    }
                    
                    // Two hits per swing, on ticks 10 and 19; any other tick does nothing.
                    if (tick == 10 || tick == 19) {
                        if (m_146895_() != null) {
                            EntityUtils.attackFrontArea(SkullBerserker.this, 0.5f,
                                    3.0f, 2.0f, 1.0f, 2.0f,
                                    target -> target != SkullBerserker.this.m_146895_(),
                                    target -> {
                                        SkullBerserker.this.m_7327_(target);
                                        
                                        // Knockback grows with the horizontal offset from this
                                        // mob: a target 3.2 blocks east gets an x push of 3.2 /
                                        // 1.6 = 2.0 and a fixed upward push of 0.1.
                                        target.m_5997_((target.m_20185_() - m_20185_()) / 1.6f,
                                                0.1f,
                                                (target.m_20189_() - m_20189_()) / 1.6f);
                                        target.f_19812_ = true;
                                        
                                        if (target instanceof ServerPlayer player) {
                                            final ItemStack item = player.m_21120_(player.m_7655_());
                                            
                                            // The shield response needs all three: a non-empty
                                            // stack in the m_7655_() hand, m_6117_() true, and a
                                            // ShieldItem in that stack.
                                            if (!item.m_41619_() && player.m_6117_() &&
                                                    item.m_41720_() instanceof ShieldItem) {
                                                player.m_5810_();
                                                
                                                m_9236_().m_6263_(
                                                        player, player.m_20185_(), player.m_20186_(),
                                                        player.m_20189_(),
                                                        SoundEvents.f_12601_, SoundSource.PLAYERS,
                                                        1.0f, Mth.m_216267_(f_19796_, 0.8f, 1.1f));
                                                // Registers the shield item with m_36335_().m_41524_
                                                // for 100, the same item that passed the ShieldItem
                                                // check above.
                                                player.m_36335_().m_41524_(item.m_41720_(), 100);
                                            }
                                        }
                                    });
                        }
                    }
                }
            });
    
    private final AnimData headbuttData = new AnimData(() -> SkullBerserkerAnims.HEADBUTT);
    public BaseAnimation headbuttAnim = new SimpleAnimation("headbutt", headbuttData, Loop.ONCE, 1, 0, 0.9f)
            .addListener(new AnimationListener() {
                @Override
                public void onTick(@NotNull BaseAnimation anim, int tick) {
                    if (m_9236_().f_46443_) {
                        return;
                    }
                    
                    // Only tick 5 applies the hit, and only to an m_5448_() target within 2.0;
                    // with m_146895_() set there may be no such target, and the hit is skipped.
                    if (tick == 5) {
                        final LivingEntity target = m_5448_();
                        
                        if (target == null) {
                            return;
                        }
                        if (m_20270_(target) <= 2.0f) {
                            m_7327_(target);
                            
                            final Vec3 look = m_20154_();
                            // The look vector is flattened before scaling, so the horizontal push
                            // is always 0.6 long: a look of (0.5, -0.7, 0.5) becomes (0.424, 0,
                            // 0.424), and the target also gets a fixed 1.1 upward.
                            final Vec3 dir = new Vec3(look.f_82479_, 0.0, look.f_82481_).m_82541_()
                                    .m_82490_(0.6f);
                            target.m_5997_(dir.f_82479_, 1.1f, dir.f_82481_);
                            target.f_19812_ = true;
                        }
                    }
                }
            });
    
    private final AnimData headChargeData = new AnimData(() -> SkullBerserkerAnims.HEAD_CHARGE);
    public BaseAnimation headChargeAnim = new SimpleAnimation("headCharge", headChargeData, Loop.ONCE, 0, 0, 0.5f)
            .addListener(new AnimationListener() {
                @Override
                public void onTick(@NotNull BaseAnimation anim, int tick) {
                    if (m_9236_().f_46443_) {
                        return;
                    }
                    
                    // Unlike the other attacks, this check and the area hit repeat on every tick
                    // the listener fires, but only while m_20142_() stays true.
                    if (!m_20142_()) {
                        return;
                    }
                    
                    EntityUtils.attackFrontArea(SkullBerserker.this, 0.5f, 2.2f,
                            1.0f, 0.7f, 1.0f,
                            target -> target != SkullBerserker.this.m_146895_(),
                            target -> {
                                SkullBerserker.this.m_7327_(target);
                                
                                final Vec3 look = m_20154_();
                                
                                // Same flatten-and-normalize step as the headbutt, scaled to 2.0
                                // with a smaller 0.2 lift, so the charge throws targets far but
                                // low.
                                final Vec3 knockback = new Vec3(look.f_82479_, 0.0, look.f_82481_)
                                        .m_82541_().m_82490_(2.0);
                                target.m_5997_(knockback.f_82479_, 0.2f, knockback.f_82481_);
                                target.f_19812_ = true;
                            });
                }
            });
    
    private final AnimData roarData = new AnimData(() -> SkullBerserkerAnims.ROAR);
    public BaseAnimation roarAnim = new SimpleAnimation("roar", roarData, Loop.ONCE, 0, 0, 2.0f)
            .addListener(new AnimationListener() {
                @Override
                public void onTick(@NotNull BaseAnimation anim, int tick) {
                }
            });
    
    /**
     * sitAnim plays the DOWN clip once, while restAnim loops the SIT clip only while REST is set
     * and SLEEP is not.
     */
    public final AnimData sitData = new AnimData(() -> SkullBerserkerAnims.DOWN);
    public BaseAnimation sitAnim = new SimpleAnimation("sit", sitData, Loop.ONCE, 0, 0, 1.0f);
    public final AnimData restData = new AnimData(() -> SkullBerserkerAnims.SIT);
    public BaseAnimation restAnim = new SimpleAnimation("rest", restData, Loop.CYCLE, 0, 1, 1.0f)
            .setCanInterrupt(true)
            .setPlayCondition(anim -> REST.get(this) && !SLEEP.get(this));
    public final AnimData upData = new AnimData(() -> SkullBerserkerAnims.UP);
    public BaseAnimation upAnim = new SimpleAnimation("up", upData, Loop.ONCE, 0, 0, 1.0f);
    public final AnimData wakeUpData = new AnimData(() -> SkullBerserkerAnims.WAKE_UP);
    public BaseAnimation wakeUpAnim = new SimpleAnimation("wakeUp", wakeUpData, Loop.ONCE, 0, 0, 1.0f);
    public final AnimData asleepData = new AnimData(() -> SkullBerserkerAnims.ASLEEP);
    public BaseAnimation asleepAnim = new SimpleAnimation("asleep", asleepData, Loop.ONCE, 0, 0, 1.0f);
    public final AnimData sleepData = new AnimData(() -> SkullBerserkerAnims.SLEEP);
    /**
     * Loops only while SLEEP is set; leaving sleep stops its play condition from holding.
     */
    public BaseAnimation sleepAnim = new SimpleAnimation("sleep", sleepData, Loop.CYCLE, 0, 1, 2.2727f)
            .setCanInterrupt(true)
            .setPlayCondition(anim -> SLEEP.get(this));
    
    /**
     * Built in the constructor and advanced once per m_8107_ call.
     */
    public final MobTaskScheduler<SkullBerserker> tasks;
    public final RandomIdleAnims<SkullBerserker> randomIdleAnims = new RandomIdleAnims<>();
    
    /**
     * Updated only when m_9236_().f_46443_ is true, at the end of m_8119_.
     */
    public Tail tail = new Tail(this);
    
    public final AnimData walkData = new AnimData(() -> SkullBerserkerAnims.WALK);
    public final AnimData sprintData = new AnimData(() -> SkullBerserkerAnims.SPRINT);
    
    /**
     * Handed to SleepingDirectionalMoveControl in the constructor; the combat turn speed is the
     * larger of the two.
     */
    private static final float TURN_SPEED = 10.0f;
    private static final float COMBAT_TURN_SPEED = 16.0f;
    private static final double FACE_LOCK_RADIUS = 6.0;
    
    /**
     * Shared by the body rotation control from m_7560_ and by tail.update, so both use the same
     * lag.
     */
    private static final float BODY_LAG_MOVING = 0.15f;
    
    public SkullBerserker(@NotNull EntityType<? extends BaseSleepingAnimal<SkullBerserker>> type,
                          @NotNull Level level) {
        super(type, level);
        
        this.f_21342_ = new SleepingDirectionalMoveControl<>(this).setTurnSpeed(TURN_SPEED)
                .setCombatTurnSpeed(COMBAT_TURN_SPEED).setFaceLockRadius(FACE_LOCK_RADIUS);
        
        randomIdleAnims.addAnim(idleShakeAnim, 1.0f);
        
        // A hunger controller is built here, yet getHungerControl and getMaxHunger below report
        // none and 0.
        this.hunger = new HungerController<>(this, 100, new HungerController.Params(1, 1));
        // BlinkTask receives the interval 40; the idle task falls back to idleAnim and draws from
        // randomIdleAnims, which must already hold idleShakeAnim, so that line runs first.
        this.tasks = new MobTaskScheduler<>(this)
                .addTask(new BlinkTask<>(40, getAnimator(), blinkAnim))
                .addTask(new RandomIdleAnims.Task<>(0.7f, 250, randomIdleAnims,
                        getAnimator(), idleAnim));
        // The clip objects passed here are the same ones registered in initAnimations and checked
        // in isHeadOwnedByAnimation.
        this.sleepAnims = new SleepAnims(sitAnim, restAnim, sleepAnim, asleepAnim, wakeUpAnim, upAnim);
        this.sleep = new SleepController<>(this, new SleepController.Settings(true, false, SleepPeriod.DAY))
                .setAnims(sleepAnims);
    }
    
    @Override
    public void addTags(@NotNull TagBuilder builder) {
        super.addTags(builder);
        builder.add(LOOKING);
    }
    
    /**
     * True while any of these twelve clips plays; idle, blink, walk and sprint are left out, so
     * during them this returns false.
     */
    public boolean isHeadOwnedByAnimation() {
        return getAnimator().isAnyPlaying(biteAnim, areaAttackAnim, headbuttAnim, headChargeAnim, roarAnim, idleShakeAnim,
                sitAnim, restAnim, upAnim, wakeUpAnim, asleepAnim, sleepAnim);
    }
    
    public int m_21529_() {
        return 10;
    }
    
    @Override
    protected @NotNull BodyRotationControl m_7560_() {
        // Makes a new control on each call with the shared moving-lag value.
        final SmoothBodyRotationControl<SkullBerserker> control = new SmoothBodyRotationControl<>(this);
        control.bodyLagMoving = BODY_LAG_MOVING;
        return control;
    }
    
    @Override
    public void initAnimations() {
        final MobAnimator<SkullBerserker> animator = getAnimator();
        
        // Registers fourteen clips; walk and sprint are registered on their own below.
        animator.register(idleAnim,
                idleShakeAnim,
                blinkAnim,
                biteAnim,
                areaAttackAnim,
                headbuttAnim,
                headChargeAnim,
                roarAnim,
                sitAnim,
                restAnim,
                asleepAnim,
                sleepAnim,
                upAnim,
                wakeUpAnim);
        
        animator.registerWalk("walk", walkData)
                .registerWalk("sprint", sprintData);
        // Chosen anew on each selector call: sprint while m_20142_() is true, otherwise walk, both
        // at 1.0.
        animator.setWalkSelector((entity, anim) -> {
            if (m_20142_()) {
                animator.setWalk("sprint", 1.0f);
            }
            else {
                animator.setWalk("walk", 1.0f);
            }
        });
    }
    
    @Override
    public void m_8107_() {
        super.m_8107_();
        // The blink and idle tasks get one scheduler step per m_8107_ call, after the superclass
        // step.
        tasks.update();
    }
    
    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Temptation sits at priority 2, ahead of player looking at 7 and random looking at 8.
        f_21345_.m_25352_(2, new TemptGoal(this, 0.85D,
                Ingredient.m_43929_(new ItemLike[] {Items.f_42579_}),
                false));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, LOOK_AT_PLAYER_RANGE, LOOK_AT_PLAYER_CHANCE) {
            public boolean m_183429_() {
                // update the goal every tick
                return true;
            }
        });
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }
    
    protected float m_6431_(@NotNull Pose pPose, @NotNull EntityDimensions pSize) {
        // Young mobs scale with the size: an f_20378_ of 1.0 gives an eye height of 0.6.
        return m_6162_() ? pSize.f_20378_ * 0.6f : ADULT_EYE_HEIGHT;
    }
    
    @Override
    public void addOrders(@NotNull OrderList list) {
        // These four orders are added in this sequence; other order types are never added here.
        list.add(TamableOrders.IDLE);
        list.add(TamableOrders.FOLLOW);
        list.add(TamableOrders.SIT);
        list.add(TamableOrders.WANDER);
    }
    
    @Override
    public @NotNull InteractionResult m_6071_(@NotNull Player player, @NotNull InteractionHand pHand) {
        // nextOrder() runs and its result is logged only when m_9236_().f_46443_ is false; the
        // result passed back depends on that same flag.
        if (!m_9236_().f_46443_) {
            Log.info(nextOrder());
        }
        
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
    
    @Override
    public void handleInput(@NotNull Key key, @NotNull InputType type) {
        // PRESSED and RELEASED set m_6858_ to true and false; HOLD events for CTRL do nothing.
        if (key == Key.CTRL) {
            if (type == InputType.PRESSED) m_6858_(true);
            if (type == InputType.RELEASED) m_6858_(false);
        }
        
        if (key == Key.MOUSE_LEFT) {
            switch (type) {
                case HOLD -> {
                    // While not sprinting, each HOLD event advances the timer, and the area attack
                    // fires once the count reaches 15.
                    if (!m_20142_()) {
                        leftClickHoldTimer.tickAndTrigger(15, false,
                                () -> getAnimator().play(areaAttackAnim));
                    }
                    else {
                        // While sprinting, every HOLD event asks for the head charge and zeroes
                        // the timer, so no area attack builds up during a charge.
                        getAnimator().play(headChargeAnim);
                        leftClickHoldTimer.reset();
                    }
                }
                case RELEASED -> {
                    // A short press plays the bite: releasing after, say, 8 hold events falls
                    // inside 0 to 15, while a sprinting release never bites.
                    if (!m_20142_() && leftClickHoldTimer.inRange(0, 15)) {
                        getAnimator().play(biteAnim);
                    }
                    
                    leftClickHoldTimer.reset();
                }
            }
        }
    }
    
    @Override
    public boolean isActionDenied(@NotNull ActionType type) {
        // Only ATTACK and USE_ITEM are refused; every other ActionType is allowed.
        return type == ActionType.ATTACK || type == ActionType.USE_ITEM;
    }
    
    @Override
    public @Nullable LivingEntity m_6688_() {
        // Non-player entities in m_146895_() give null here, so only a Player can be returned.
        return m_146895_() instanceof Player player ? player : null;
    }
    
    protected float m_245547_(@NotNull Player rider) {
        // Returns 0.1 when m_20142_() is false and 0.5 when it is true.
        return !m_20142_() ? 0.1f : 0.5f;
    }
    
    protected @NotNull Vec3 m_274312_(@NotNull Player rider, @NotNull Vec3 travelVec) {
        // Backward input is dropped: f_20902_ of -0.98 gives a z of 0, while 0.98 gives 0.49;
        // sideways input is scaled by 0.35.
        final float forwardMove = rider.f_20902_ < 0.0f ? 0.0f : 1.0f;
        return new Vec3(rider.f_20900_ * 0.35f, 0.0, rider.f_20902_ * 0.5f * forwardMove);
    }
    
    @Override
    protected void m_274498_(@NotNull Player rider, @NotNull Vec3 travelVec) {
        super.m_274498_(rider, travelVec);
        
        // Rotation is blended only while there is sideways or forward input, so a still rider
        // leaves the mob's heading alone.
        if (rider.f_20900_ != 0.0f || rider.f_20902_ != 0.0f) {
            // When f_46443_ is true, the target heading is interpolated by the partial tick:
            // f_20886_ 80, f_20885_ 90 and a partial of 0.5 give 85; otherwise f_20885_ is used as
            // is.
            final float targetY = rider.f_20886_ + (rider.f_20885_ - rider.f_20886_) *
                    (m_9236_().f_46443_ ? Minecraft.m_91087_().getPartialTick() : 1.0f);
            final float rot = Mth.m_14189_(0.1f, f_19859_, targetY);
            // f_19859_, f_20883_ and f_20885_ are all set to the same blended value, so they agree
            // after each step.
            f_19859_ = rot;
            f_20883_ = rot;
            f_20885_ = rot;
            m_146922_(Mth.m_14189_(0.1f, m_146908_(), rider.m_146908_()));
        }
    }
    
    /**
     * Counts consecutive ticks with m_146895_() set and drops to 0 on the first tick without it.
     */
    public int tickControlled;
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        if (m_146895_() != null) {
            tickControlled++;
        }
        else {
            tickControlled = 0;
        }
        
        if (m_9236_().f_46443_) {
            // Dust appears on every fourth f_19797_ tick while sprinting, tinted by the block
            // state at each position.
            if (m_20142_() && (f_19797_ % 4 == 0)) {
                ParticleUtils.spawnParticleOverBlocks(this, (state, pos) ->
                        new BlockParticleOption(SLIBParticles.BLOCK_DUST.get(), m_9236_().m_8055_(pos)));
            }
        }
        if (!m_9236_().f_46443_) {
            LOOKING.set(this, lookLatch.update(m_21563_().m_186069_()));
            
            // Runs on every tick: a tree part within 0.5 of the body leads to its nearest log,
            // then to the trunk base used to size the tree.
            Optional<BlockPos> intersectedPos = TreePlacerUtil.INSTANCE.findIntersectedTreePart(this, 0.5);
            if (intersectedPos.isPresent()) {
                Optional<BlockPos> logPosOpt = TreePlacerUtil.INSTANCE.findNearestLog((ServerLevel) m_9236_(),
                        intersectedPos.get());
                
                if (logPosOpt.isPresent()) {
                    BlockPos logPos = logPosOpt.get();
                    BlockPos treeBase = TreePlacerUtil.INSTANCE.findTrunkBase(((ServerLevel) m_9236_()), logPos);
                    // The one-block box at the trunk base is grown by 15, 10 and 15 with m_82377_,
                    // and TreeSize.FROM_AABB turns that box into the size of the falling tree.
                    AABB area = new AABB(treeBase).m_82377_(15.0, 10.0, 15.0);
                    
                    FallingTree tree = TreePlacerUtil.INSTANCE.chopAndSpawnTree(
                            (ServerLevel) m_9236_(),
                            logPos,
                            SLIBEntities.FALLING_TREE.get(),
                            TreeOptions
                                    .defaultOptions()
                                    .withSize(TreeSize.FROM_AABB.apply(area))
                    );
                    
                    if (tree != null) {
                        // Read before dispatch, so the work on the physics thread uses this tick's
                        // direction.
                        Vec3 forward = this.m_20252_(1.0f);
                        PhysicsLevelManager.INSTANCE.get(m_9236_()).thread().dispatch(() -> {
                            EntityRigidBody body = tree.getRigidBody();
                            
                            if (body != null) {
                                MinecraftRigidBody mcBody = body.mcBody();
                                // The push is applied only to a dynamic body: neither static nor
                                // kinematic, with an inverse mass above zero.
                                if (mcBody != null && !mcBody.isStatic() && !mcBody.isKinematic() &&
                                        mcBody.getRaw().getInvMass() > 0.0f) {
                                    float treeMass = mcBody.getMass();
                                    mcBody.activate();
                                    
                                    final float power = 8.5f;
                                    // Impulse scales with mass: a 100-mass tree with a forward of
                                    // (1, 0, 0) gets (850, 200, 0), and the torque below becomes
                                    // (0, 0, -450), tipping it over along the forward direction.
                                    mcBody.addImpulse(((float) forward.f_82479_) * treeMass * power, treeMass * 2.0f,
                                            ((float) forward.f_82481_) * treeMass * power);
                                    final float sway = 4.5f;
                                    mcBody.addTorqueImpulse(((float) forward.f_82481_) * treeMass * sway, 0.0,
                                            ((float) -forward.f_82479_) * treeMass * sway);
                                }
                            }
                        });
                    }
                }
            }
        }
        
        if (m_9236_().f_46443_) {
            tail.update(BODY_LAG_MOVING);
        }
    }
    
    @Override
    public @NotNull Vec3 m_7688_(@NotNull LivingEntity passenger) {
        Direction direction = this.m_6374_();
        // Spots come from DismountHelper only when m_6374_()'s axis passes m_122479_(); otherwise,
        // or if no spot fits, the superclass picks the position.
        if (direction.m_122434_().m_122479_()) {
            int[][] offsets = DismountHelper.m_38467_(direction);
            
            // The pose loop is outside, so every offset is tried for the first pose before the
            // next pose is tried; the first spot that fits sets the passenger's pose and is
            // returned.
            for (final Pose pose : passenger.m_7431_()) {
                for (final int[] offset : offsets) {
                    final BlockPos targetPos = this.m_20183_().m_7918_(offset[0], 0, offset[1]);
                    double floorHeight = this.m_9236_().m_45573_(targetPos);
                    if (DismountHelper.m_38439_(floorHeight)) {
                        final Vec3 dismountPos = Vec3.m_82514_(targetPos, floorHeight);
                        if (DismountHelper.m_38456_(this.m_9236_(), passenger,
                                passenger.m_21270_(pose).m_82383_(dismountPos))) {
                            passenger.m_20124_(pose);
                            return dismountPos;
                        }
                    }
                }
            }
        }
        
        return super.m_7688_(passenger);
    }
    
    @Override
    public boolean m_6094_() {
        // Always false while m_20160_() is true, whatever the superclass says.
        return !m_20160_() && super.m_6094_();
    }
    
    @Override
    public @NotNull Optional<HungerController<SkullBerserker>> getHungerControl() {
        // Reports no hunger controller, a maximum of 0 and a fresh, empty MobDiet on each call.
        return Optional.empty();
    }
    
    @Override
    public int getMaxHunger() {
        return 0;
    }
    
    @Override
    public @NotNull MobDiet getDiet() {
        return new MobDiet();
    }
    
    
    public float prevBodyPitch = 0.0f;
    public float bodyPitch = 0.0f;
    public float prevBodyRoll = 0.0f;
    public float bodyRoll = 0.0f;
    
    /**
     * Plays the blink clip on the interval passed in; run returns early when m_9236_().f_46443_ is
     * true or the clip is already playing by name, so a blink in progress is never restarted.
     */
    public static final class BlinkTask<T extends Mob> extends MobTask<T> {
        
        private final MobAnimator<T> animator;
        private final BaseAnimation blinkAnim;
        
        public BlinkTask(int interval, @NotNull MobAnimator<T> animator, @NotNull BaseAnimation blinkAnim) {
            super(1.0f, interval);
            this.animator = animator;
            this.blinkAnim = blinkAnim;
        }
        
        @Override
        public void run(@NotNull T mob) {
            if (mob.m_9236_().f_46443_ || animator.isPlaying(blinkAnim.getName()))
                return;
            
            animator.play(blinkAnim);
        }
    }
}
