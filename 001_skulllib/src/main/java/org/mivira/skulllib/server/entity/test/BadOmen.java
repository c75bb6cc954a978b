/*
 * Defines a test mob that loops an idle animation, plays an attack animation through an
 * SLIBAttackGoal, and deals the actual hit from a listener on tick 6 of that attack. The animator
 * is created lazily by getAnimator and shared by initAnimations, the attack goal and the idle
 * task. The constructor puts attackAnim into a RandomIdleAnims pool and builds a MobTaskScheduler
 * holding one RandomIdleAnims.Task. m_8107_ advances that scheduler after the superclass step.
 */
package org.mivira.skulllib.server.entity.test;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.anim.entity.test.BadOmenAnims;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.AnimationListener;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.anim.SimpleAnimation;
import org.mivira.skulllib.server.entity.MobTask;
import org.mivira.skulllib.server.entity.MobTaskScheduler;
import org.mivira.skulllib.server.entity.RandomIdleAnims;
import org.mivira.skulllib.server.entity.ai.goal.base.attack.SLIBAttackGoal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BadOmen extends PathfinderMob implements IAnimateable<BadOmen> {
  private static final Logger log = LoggerFactory.getLogger(BadOmen.class);

  /**
   * Stays null until the first getAnimator call, which the constructor makes while building the
   * task scheduler.
   */
  @Nullable
  private MobAnimator<BadOmen> animator = null;

  public final AnimData idleData = new AnimData(() -> BadOmenAnims.IDLE);
  /**
   * Cycling idle that can be interrupted, so the attack or a random idle can replace it.
   */
  public BaseAnimation idleAnim = new SimpleAnimation(
      "idle",
      this.idleData,
      Loop.CYCLE,
      0,
      2,
      2f
  ).setCanInterrupt(true);

  public final AnimData attackData = new AnimData(() -> BadOmenAnims.ATTACK);
  /**
   * One-shot attack whose damage comes from its listener and not from the goal that starts it.
   */
  public BaseAnimation attackAnim = new SimpleAnimation(
      "attack",
      this.attackData,
      Loop.ONCE,
      1,
      0,
      0.5034f
  ).addListener(new AnimationListener() {
    @Override
    public void onTick(@NotNull BaseAnimation anim,
                       int tick) {
      // Acts only when m_9236_().f_46443_ is false and only on tick 6, so each play of the attack
      // hits at most once and only after its wind-up.
      if (!BadOmen.this.m_9236_().f_46443_ && tick == 6) {
        LivingEntity target = BadOmen.this.m_5448_();
        // The target is checked again at tick 6, so a target that moved beyond distance 2 from
        // m_20270_ during the wind-up takes no m_7327_ call.
        if (target != null && BadOmen.this.m_20270_(target) <= 2) {
          BadOmen.this.m_7327_(target);
        }
      }
    }
  });

  public MobTaskScheduler<BadOmen> tasks;
  public RandomIdleAnims<BadOmen> randomIdleAnims = new RandomIdleAnims<>();

  public BadOmen(@NotNull EntityType<? extends PathfinderMob> type,
                 @NotNull Level level) {
    super(type, level);
    // attackAnim goes into the pool with 100f before the task that reads this pool is built.
    this.randomIdleAnims.addAnim(this.attackAnim, 100f);

    // The task receives 0.7f, 150, the pool, the shared animator and idleAnim; getAnimator here
    // creates the animator if it is still null.
    this.tasks = new MobTaskScheduler<>(this)
        .addTask(new RandomIdleAnims.Task<>(
            0.7f,
            150,
            this.randomIdleAnims,
            this.getAnimator(),
            this.idleAnim
        ));
  }

  @Override
  public @NotNull MobAnimator<BadOmen> getAnimator() {
    // Lazy creation returns the same MobAnimator on every later call.
    if (this.animator == null) {
      this.animator = new MobAnimator<>(this);
    }
    return this.animator;
  }

  @Override
  public void initAnimations() {
    // Both animations must be registered here before the attack goal or the idle task can play
    // them.
    this.getAnimator()
        .register(
            this.idleAnim,
            this.attackAnim
        );
  }

  @Override
  protected void m_8099_() {
    this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    // The goal only starts attackAnim; the tick-6 listener on that animation decides whether the
    // target is hit.
    this.f_21345_.m_25352_(1, new SLIBAttackGoal<BadOmen>(
        this,
        0.7f,
        true,
        15
    ) {
      @Override
      public void onAttack(@NotNull LivingEntity enemy,
                           @NotNull MobAnimator<BadOmen> animator) {
        animator.play(BadOmen.this.attackAnim);
      }
    });
  }

  @Override
  public void m_8107_() {
    super.m_8107_();
    // The scheduler runs once per m_8107_ call, after the superclass work.
    this.tasks.update();
  }

  /**
   * Abstract base that lets BadOmen tasks pass a chance and an interval straight to MobTask.
   */
  public abstract static class BadOmenTask extends MobTask<BadOmen> {
    public BadOmenTask(float chance,
                       int interval) {
      super(chance, interval);
    }
  }
}
