/*
 * Defines a test animal with idle, attack, hurt and scream animations whose listeners carry out
 * its gameplay effects. The attack clears movement state at start and hits entities in a box ahead
 * of it on tick 4. The hurt animation plays a sound and client-side particles, and the scream
 * starts a camera shake, applies m_41524_ with 40 to nearby players' inventory items on tick 10,
 * and turns the mob toward its target each tick. Every 10 ticks the server sends a
 * "meat_particles" event carrying 5, which the static handler turns into meatParticles calls on
 * the client. Hunger is switched off through an empty controller, a maximum of 0 and a fresh empty
 * diet.
 */
package org.mivira.skulllib.server.entity.test;

import java.util.Optional;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.anim.entity.test.EiEiEiAnims;
import org.mivira.skulllib.client.camera.ShakeData;
import org.mivira.skulllib.client.camera.ShakeManager;
import org.mivira.skulllib.client.camera.ShakePositioning;
import org.mivira.skulllib.client.camera.ShakeType;
import org.mivira.skulllib.io.network.INetworkEntity;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.AnimationListener;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.anim.IAnimation;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.anim.SimpleAnimation;
import org.mivira.skulllib.server.entity.ai.goal.base.attack.SLIBAttackGoal;
import org.mivira.skulllib.server.entity.ai.hunger.HungerController;
import org.mivira.skulllib.server.entity.ai.hunger.diet.MobDiet;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.mivira.skulllib.server.tag.EntityTag;
import org.mivira.skulllib.server.tag.ITagProvider;
import org.mivira.skulllib.server.tag.TagBuilder;
import org.mivira.skulllib.server.tag.TagType;

public final class EiEiEi extends BaseAnimal<EiEiEi> implements IAnimateable<EiEiEi>, ITagProvider, INetworkEntity {
    /**
     * Boolean entity tag named "Angry", added to the builder in addTags after the superclass tags.
     */
    public static final EntityTag<Boolean> ANGRY = new EntityTag<>(
            EiEiEi.class,
            "Angry",
            TagType.BOOLEAN
    );


    /**
     * Null until the first getAnimator call, which happens in the custom look control, goals,
     * listeners or m_6469_.
     */
    @Nullable
    private MobAnimator<EiEiEi> animator = null;

    public final AnimData idleData = new AnimData(() -> EiEiEiAnims.IDLE);
    /**
     * Cycling idle that other animations may interrupt.
     */
    public BaseAnimation idleAnim = new SimpleAnimation(
            "idle",
            this.idleData,
            Loop.CYCLE,
            0,
            3,
            2f
    ).setCanInterrupt(true);


    public final AnimData attackData = new AnimData(() -> EiEiEiAnims.ATTACK);
    /**
     * One-shot attack started by the attack goal; its listener holds both the movement reset and
     * the hit.
     */
    public IAnimation attackAnim = new SimpleAnimation(
            "attack",
            this.attackData,
            Loop.ONCE,
            0,
            1,
            0.5f
    ).addListener(new AnimationListener() {
        @Override
        public void onStart(@NotNull BaseAnimation anim) {
            // At the start of each play, f_21344_ is reset and both m_21567_ and m_21564_ are set
            // to 0 before the hit on tick 4.
            EiEiEi.this.f_21344_.m_26573_();
            EiEiEi.this.m_21567_(0);
            EiEiEi.this.m_21564_(0);
        }

        @Override
        public void onTick(@NotNull BaseAnimation anim,
                           int tick) {
            // Tick 4 is the only tick that plays the sound and hits targets, and only where
            // f_46443_ is false.
            if(tick == 4) {
                if(!EiEiEi.this.m_9236_().f_46443_) {
                    // Pitch is 0.8f plus 0.4 times m_188501_; for example, a value of 0.5 gives
                    // 1.0.
                    EiEiEi.this.m_9236_().m_6263_(
                            null,
                            EiEiEi.this.m_20185_(),
                            EiEiEi.this.m_20186_() + (EiEiEi.this.m_20206_() / 2f),
                            EiEiEi.this.m_20189_(),
                            SoundEvents.f_11913_,
                            SoundSource.AMBIENT,
                            1f,
                            0.8f + EiEiEi.this.m_9236_().f_46441_.m_188501_() * 0.4f
                    );

                    // The box is centred on m_20182_() raised by half of m_20206_().
                    Vec3 origin = EiEiEi.this.m_20182_().m_82520_(0, EiEiEi.this.m_20206_() * 0.5, 0);
                    // The box starts as a point at origin, is extended with m_82369_ by m_20154_()
                    // scaled by 1.7, then passed through m_82377_(1, 0.5, 1).
                    AABB area = new AABB(origin, origin)
                            .m_82369_(EiEiEi.this.m_20154_().m_82490_(1.7f))
                            .m_82377_(1, 0.5, 1);
                    // The filter excludes the mob itself and any other EiEiEi by exact class, and
                    // requires m_6084_, not m_5833_, and m_6779_; every entity left gets m_7327_.
                    EiEiEi.this.m_9236_()
                            .m_6443_(
                                    LivingEntity.class,
                                    area,
                                    target -> target != EiEiEi.this && target.getClass() != EiEiEi.class && target.m_6084_() && !target.m_5833_() && EiEiEi.this.m_6779_(target)
                            )
                            .forEach(target -> EiEiEi.this.m_7327_(target));
                }
            }
        }
    });


    public final AnimData hurtData = new AnimData(() -> EiEiEiAnims.HURT);
    /**
     * One-shot hurt reaction, started from m_6469_.
     */
    public IAnimation hurtAnim = new SimpleAnimation(
            "hurt",
            this.hurtData,
            Loop.ONCE,
            0,
            2,
            0.3788f
    ).addListener(new AnimationListener() {
        @Override
        public void onStart(@NotNull BaseAnimation anim) {
            // The sound is skipped while m_20067_ is true, and the ten particles spawn only where
            // f_46443_ is true.
            if(!EiEiEi.this.m_20067_()) {
                EiEiEi.this.m_216990_(SoundEvents.f_12554_);
            }
            if(EiEiEi.this.m_9236_().f_46443_) {
                EiEiEi.this.meatParticles(10);
            }
        }
    });


    public final AnimData screamData = new AnimData(() -> EiEiEiAnims.SCREAM);
    /**
     * One-shot scream with the value 4f; its listener both affects players and steers the mob.
     */
    public IAnimation screamAnim = new SimpleAnimation(
            "scream",
            this.screamData,
            Loop.ONCE,
            0,
            0,
            4f
    ).addListener(new AnimationListener() {
        @Override
        public void onStart(@NotNull BaseAnimation anim) {
            // The shake lasts anim.getDuration() ticks, and 20f is passed with the mob's
            // m_20182_() as the origin; it starts on whichever side calls onStart.
            ShakeManager.INSTANCE.start(new ShakeData(ShakeType.RANDOM)
                    .setFrequency(0.3f)
                    .setTicks(anim.getDuration())
                    .setIntensity(0.3f)
                    .setFadeOut(20f)
                    .setOrigin(EiEiEi.this.m_20182_(), 20f)
                    .setPositioning(ShakePositioning.ADVANCED));
        }

        @Override
        public void onTick(@NotNull BaseAnimation anim,
                           int tick) {
            if(!EiEiEi.this.m_9236_().f_46443_) {
                // The player effect and the loud sound happen once, on tick 10, and only where
                // f_46443_ is false.
                if(tick == 10) {
                    // The search box is built from m_20183_() and passed through m_82400_(10).
                    AABB area = new AABB(EiEiEi.this.m_20183_())
                            .m_82400_(10);

                    // Only players with m_6084_ true and m_7500_ false are affected.
                    EiEiEi.this.m_9236_()
                            .m_6443_(
                                    Player.class,
                                    area,
                                    player -> player.m_6084_() && !player.m_7500_())
                            .forEach(player -> {
                                Inventory inv = player.m_150109_();
                                // Every slot up to m_6643_() is visited and empty stacks are
                                // skipped; an item held in several slots gets the same
                                // m_41524_(item, 40) call once per slot.
                                for(int i = 0; i < inv.m_6643_(); i++) {
                                    ItemStack stack = inv.m_8020_(i);
                                    if (!stack.m_41619_()) {
                                        player.m_36335_().m_41524_(stack.m_41720_(), 40);
                                    }
                                }
                            });

                    // Played at the mob's position with volume 2f and pitch 1f.
                    EiEiEi.this.m_9236_()
                            .m_6263_(
                                    null,
                                    EiEiEi.this.m_20185_(),
                                    EiEiEi.this.m_20186_(),
                                    EiEiEi.this.m_20189_(),
                                    SoundEvents.f_12556_,
                                    SoundSource.HOSTILE,
                                    2f,
                                    1f
                            );
                }
            }

            // Unlike the tick-10 block, this turning runs on every tick of the scream and on both
            // sides.
            LivingEntity target = EiEiEi.this.m_5448_();
            if(target != null && target.m_6084_()) {
                // The m_14136_ result for the z and x offsets is multiplied by 57.2957 (180/π) and
                // reduced by 90, then m_14189_ combines it with the current m_146908_() using
                // 0.2f.
                float dir = Mth.m_14189_(
                        0.2f,
                        EiEiEi.this.m_146908_(),
                        (float)(Mth.m_14136_(
                                target.m_20189_() - EiEiEi.this.m_20189_(),
                                target.m_20185_() - EiEiEi.this.m_20185_()
                        ) * 57.29577636718750) - 90f
                );
                EiEiEi.this.m_146922_(dir);

                // f_20883_ and f_20885_ get the same angle passed to m_146922_, so all three stay
                // equal.
                EiEiEi.this.f_20883_ = dir;
                EiEiEi.this.f_20885_ = dir;
            }
        }
    });

    public EiEiEi(@NotNull EntityType<? extends TamableAnimal> type,
                  @NotNull Level level) {
        super(type, level);
        // The replacement look control skips its update while the attack animation plays, matching
        // it by name.
        this.f_21365_ = new LookControl(this) {
            @Override
            public void m_8128_() {
                if(!EiEiEi.this.getAnimator().isPlaying(EiEiEi.this.attackAnim.getName())) {
                    super.m_8128_();
                }
            }
        };
    }

    @Override
    public @NotNull MobAnimator<EiEiEi> getAnimator() {
        // The animator is created once, on first use.
        if(this.animator == null) {
            this.animator = new MobAnimator<>(this);
        }
        return this.animator;
    }

    @Override
    public void initAnimations() {
        // All four animations must be registered before the goal, m_6469_ or other code can play
        // them.
        this.getAnimator()
                .register(
                        this.idleAnim,
                        this.attackAnim,
                        this.hurtAnim,
                        this.screamAnim
                );
    }

    @Override
    public void addTags(@NotNull TagBuilder builder) {
        super.addTags(builder);
        builder.add(ANGRY);
    }

    @Override
    protected void m_8099_() {
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // The goal only starts attackAnim; targets are chosen by the box query in that animation's
        // tick-4 listener.
        this.f_21345_.m_25352_(1, new SLIBAttackGoal<EiEiEi>(
                this,
                0.7f,
                true,
                15
        ) {
            @Override
            public void onAttack(@NotNull LivingEntity enemy,
                                 @NotNull MobAnimator<EiEiEi> animator) {
                animator.play(EiEiEi.this.attackAnim);
            }
        });
    }

    /**
     * Spawns count particles, so a count of zero or less spawns none; x and z are offset by (r -
     * 0.5) times m_20205_(), for example r = 0.75 and a width of 0.6 give +0.15.
     */
    public void meatParticles(int count) {
        for(int i = 0; i < count; i++) {
            double px = this.m_20185_() + (this.f_19796_.m_188501_() - 0.5f) * this.m_20205_();
            double py = this.m_20186_() + this.f_19796_.m_188501_() * this.m_20206_();
            double pz = this.m_20189_() + (this.f_19796_.m_188501_() - 0.5f) * this.m_20205_();
            double vx = (this.f_19796_.m_188501_() - 0.5f) * 0.2f;
            // With r between 0 and 1, vy runs from 0.04 (r = 0) to 0.24 (r = 1), so particles
            // always start upward.
            double vy = (this.f_19796_.m_188501_() - 0.3f) * 0.2f + 0.1f;
            double vz = (this.f_19796_.m_188501_() - 0.5f) * 0.2f;

            this.m_9236_()
                    .m_7106_(
                            new ItemParticleOption(
                                    ParticleTypes.f_123752_,
                                    new ItemStack(Items.f_42579_)
                            ),
                            px, py, pz,
                            vx, vy, vz
                    );
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the side where f_46443_ is false sends the event, and only on ticks where f_19797_
        // is a multiple of 10.
        if(!this.m_9236_().f_46443_) {
            if(this.f_19797_ % 10 == 0) {
                this.sendEvent("meat_particles", buf -> {
                    // The handler in the static block reads exactly one int, so this single
                    // writeInt must keep matching that read.
                    buf.writeInt(5);
                });
            }
        }
    }

    static {
        // The handler is registered once per class at class load; it runs meatParticles only when
        // ctx.isClient() is true, using the count read from the buffer.
        INetworkEntity.register(
                EiEiEi.class,
                "meat_particles",
                (entity, ctx) -> {
                    if(ctx.isClient()) {
                        entity.meatParticles(ctx.buf().readInt());
                    }
                }
        );
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource source,
                           float amount) {
        // The hurt animation starts only when f_20916_ is at most 0 and m_7640_() is a
        // LivingEntity; it starts before super.m_6469_ runs, whatever the superclass then returns.
        if(this.f_20916_ <= 0 && source.m_7640_() instanceof LivingEntity) {
            this.getAnimator().play(this.hurtAnim);
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_() {
        // Returns false while the attack animation plays, whatever the superclass would answer.
        return !this.getAnimator().isPlaying(this.attackAnim.getName()) && super.m_6094_();
    }

    @Override
    public @NotNull Optional<HungerController<EiEiEi>> getHungerControl() {
        // Hunger is turned off: there is no controller, the maximum is 0, and getDiet returns a
        // new empty MobDiet on each call.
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
}
