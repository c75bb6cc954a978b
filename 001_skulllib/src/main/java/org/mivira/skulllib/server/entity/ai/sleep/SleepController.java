/*
 * Runs one BaseSleepingAnimal's sleep and sit behaviour around the flags BaseSleepingAnimal.SLEEP
 * and REST. Requests from sleep(), wakeUp() or the random sleepCycle actions only flip SLEEP, and
 * only where the level's f_46443_ is false. update() compares the flags with wasSleeping and
 * wasSitting and plays the matching animation chain on each change. wakeUp posts a cancelable
 * MobWakeUpEvent and arms sleepCooldown, which canSleep consults, while the nested Events class
 * wakes sleepers on damage and nearby explosions.
 */
package org.mivira.skulllib.server.entity.ai.sleep;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.common.time.Cooldown;
import org.mivira.skulllib.common.time.RandomRunnable;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.entity.MobTask;
import org.mivira.skulllib.server.entity.MobTaskScheduler;
import org.mivira.skulllib.server.entity.ai.data.TamableOrders;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;

public class SleepController<T extends BaseSleepingAnimal<T>> {

    /**
     * This matches only BaseSleepingAnimal instances whose m_6084_() is true and whose SLEEP flag
     * is set; alertOthers uses it to choose which neighbours to wake.
     */
    public static final TargetingConditions WAKE_UP_TARGETS =
            TargetingConditions.m_148353_()
                    .m_148355_()
                    .m_26888_(new Predicate<>() {
                        @Override
                        public boolean test(@NotNull LivingEntity animal) {
                            return animal.m_6084_()
                                    && animal instanceof BaseSleepingAnimal<?> sleeping
                                    && BaseSleepingAnimal.SLEEP.get(sleeping);
                        }
                    });

    @NotNull
    public final T animal;

    @Nullable
    public BaseAnimation down = null;

    @Nullable
    public BaseAnimation rest = null;

    @Nullable
    public BaseAnimation sleep = null;

    @Nullable
    public BaseAnimation fallAsleep = null;

    @Nullable
    public BaseAnimation wakeUp = null;

    @Nullable
    public BaseAnimation up = null;

    public static final int SLEEP_COOLDOWN = 40;

    @NotNull
    public final SleepController.Settings settings;
    public final RandomRunnable sleepCycle = new RandomRunnable();

    @Nullable
    public WakeUpSource lastWakeUpSource = null;

    public boolean wasSleeping = false;

    @NotNull
    public final Cooldown sleepCooldown = new Cooldown(SLEEP_COOLDOWN);

    public boolean wasSitting = false;

    private boolean initialized = false;

    MobTaskScheduler<T> tasks;

    public SleepController(@NotNull T animal, @NotNull SleepController.Settings settings) {
        this.animal = animal;

        // The first action puts the animal to sleep when canSleep() allows it and the animal is
        // not already asleep. The second wakes it with WakeUpCause.TIME once settings.period no
        // longer calls for sleep. Both do nothing where f_46443_ is true, because sleep() and
        // wakeUp() check that flag.
        this.sleepCycle.addAction(new RandomRunnable.Action(0.6F, 40, new Runnable() {
            @Override
            public void run() {
                if (SleepController.this.canSleep() && !BaseSleepingAnimal.SLEEP.get(animal)) {
                    SleepController.this.sleep();
                }

            }
        })).addAction(new RandomRunnable.Action(0.6F, 40, new Runnable() {
            @Override
            public void run() {
                if (BaseSleepingAnimal.SLEEP.get(animal) && !settings.period.shouldSleep(animal.m_9236_())) {
                    SleepController.this.wakeUp(WakeUpCause.TIME, null);
                }

            }
        }));

        // While the animal is asleep and getHunger() is above zero, this task calls m_5634_(2.0F).
        // It is driven by tasks.update() inside update, which skips it on any call that starts or
        // ends sleep.
        this.tasks = new MobTaskScheduler<>(this.animal);

        this.tasks.addTask(new MobTask<>(1.0F, 20) {
            @Override
            public void run(@NotNull T mob) {
                if (BaseSleepingAnimal.SLEEP.get(animal) && animal.getHunger() > 0) {
                    animal.m_5634_(2.0F);
                }

            }
        });

        this.settings = settings;
    }

    @NotNull
    public SleepController<T> setAnims(@Nullable SleepAnims anims) {
        if (anims != null) {
            this.down = anims.down;
            this.rest = anims.rest;
            this.sleep = anims.sleep;
            this.fallAsleep = anims.fallAsleep;
            this.wakeUp = anims.wakeUp;
            this.up = anims.up;
        }

        return this;
    }

    /**
     * Subclass hook that update calls right after the sleep-start animation is chosen.
     */
    public void onStartSleeping() {
    }

    /**
     * Subclass hook that update calls right after the wake-up animation is chosen.
     */
    public void onStopSleeping() {
    }

    @NotNull
    public SleepController<T> wakeUp(@NotNull WakeUpCause cause, @Nullable Entity source) {
        // A cancelled MobWakeUpEvent keeps the mob asleep.
        if (!this.animal.m_9236_().f_46443_ && !MinecraftForge.EVENT_BUS.post(new MobWakeUpEvent(this.animal, cause, source))) {
            this.lastWakeUpSource = new DefaultWakeUpSource(cause, source);
            this.sleepCooldown.reset(this.animal.m_217043_().m_216332_(80, 160));
            BaseSleepingAnimal.SLEEP.set(this.animal, false);
        }

        return this;
    }

    @NotNull
    public SleepController<T> sleep() {
        if (!this.animal.m_9236_().f_46443_) {
            BaseSleepingAnimal.SLEEP.set(this.animal, true);
        }

        return this;
    }

    @NotNull
    public Cooldown getSleepCooldown() {
        return this.sleepCooldown;
    }

    @NotNull
    public SleepController.Settings getParams() {
        return this.settings;
    }

    @NotNull
    public SleepController<T> alertOthers(@NotNull WakeUpCause cause, @NotNull Vec3 pos, float radius) {
        AABB area = (new AABB(pos, pos)).m_82400_(radius);
        this.animal.m_9236_().m_6443_(BaseSleepingAnimal.class, area, (entity) -> WAKE_UP_TARGETS
                .m_26885_(this.animal, entity)).forEach((animal) -> animal.sleep.wakeUp(cause, this.animal));
        return this;
    }

    /**
     * Refuses while m_20160_() is true, while m_5448_() returns a value, or while the navigation's
     * m_26571_() is false. Otherwise settings.canSleep, the SleepPeriod and a ready sleepCooldown
     * must all agree.
     */
    public boolean canSleep() {
        if (this.animal.m_20160_()) {
            return false;
        } else if (this.animal.m_5448_() != null) {
            return false;
        } else if (!this.animal.m_21573_().m_26571_()) {
            return false;
        } else {
            return this.settings.canSleep && this.settings.period.shouldSleep(this.animal.m_9236_()) && this.sleepCooldown.isReady();
        }
    }

    /**
     * True when m_5803_() holds but canSleep() now fails, for example after the period has ended
     * or while a cooldown is running.
     */
    public boolean isCanWakeUp() {
        return !this.canSleep() && this.animal.m_5803_();
    }

    @Nullable
    public WakeUpCause getLastWakeUpCause() {
        // Both this accessor and getWakeUpEntity return null until the first wakeUp that goes
        // through records a source.
        return this.lastWakeUpSource != null ? this.lastWakeUpSource.cause() : null;
    }

    @Nullable
    public Entity getWakeUpEntity() {
        return this.lastWakeUpSource != null ? this.lastWakeUpSource.entity() : null;
    }

    @Override
    public @NotNull String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SleepController {\n");
        sb.append(" Animal: ").append(this.animal.m_7755_().getString()).append(",\n");
        sb.append(" Position: ").append(this.animal.m_20182_()).append(",\n");
        sb.append(" Level DayTime: ").append(this.animal.m_9236_().m_46468_()).append(",\n");
        sb.append(" Sleeping: ").append(this.animal.m_5803_()).append(",\n");
        sb.append(" Was Sleeping: ").append(this.wasSleeping).append(",\n");
        sb.append(" SleepCooldown Ready: ").append(this.sleepCooldown.isReady()).append(",\n");
        sb.append(" Can Sleep: ").append(this.canSleep()).append(",\n");
        sb.append(" Can Wake Up: ").append(this.isCanWakeUp()).append(",\n");
        sb.append(" Last WakeUp Cause: ").append(this.lastWakeUpSource != null ? this.lastWakeUpSource.describe() : "None").append(",\n");
        sb.append(" Settings: ").append(this.settings).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * canSleep gates canSleep(), and period decides both when sleep may start and when the TIME
     * wake-up fires.
     */
    public record Settings(boolean canSleep, boolean canRest, @NotNull SleepPeriod period) {
        @Override
        public @NotNull String toString() {
            return String.format("Can sleep: %s, Can rest: %s, Sleep period: %s", this.canSleep, this.canRest, this.period);
        }
    }

    /**
     * Forge registers these static handlers on its event bus for the skulllib mod id. Both wake
     * only animals that have a sleep controller and whose SLEEP flag is set.
     */
    @Mod.EventBusSubscriber(modid = "skulllib")
    private static class Events {

        @SubscribeEvent
        public static void onLivingHurt(@NotNull LivingHurtEvent event) {
            if (event.getEntity() instanceof BaseSleepingAnimal<?> animal) {
                SleepController<?> sleep = animal.sleep;
                if (sleep != null && BaseSleepingAnimal.SLEEP.get(animal)) {
                    // The damage source's m_7639_() becomes the recorded wake-up entity and may be
                    // null.
                    sleep.wakeUp(WakeUpCause.DAMAGE, event.getSource().m_7639_());
                }
            }
        }

        @SubscribeEvent
        public static void onExplosionDetonate(ExplosionEvent.@NotNull Detonate event) {
            Level level = event.getLevel();
            if (!level.f_46443_) {
                // The box is built around the block position of the explosion and expanded by a
                // fixed 15 through m_82400_, whatever the explosion's size.
                AABB area = (new AABB(BlockPos.m_274446_(event.getExplosion().getPosition()))).m_82400_(15.0F);
                level.m_6443_(BaseSleepingAnimal.class, area, (animal) -> animal.m_6084_() && BaseSleepingAnimal.SLEEP.get(animal)).forEach((animal) -> {
                    if (animal.sleep != null) {
                        animal.sleep.wakeUp(WakeUpCause.EXPLOSION, null);
                    }

                });
            }
        }

        private Events() {
        }
    }





    /**
     * With true, this clears REST, sets SLEEP, and chains fallAsleep into sleep when the animal
     * was sitting, or down, fallAsleep and sleep when it was standing. The flags change even when
     * the chain is incomplete. With false, it lies down into rest only when down and rest both
     * exist; otherwise nothing changes. It always returns true.
     */
    public boolean lieDownOrSleep(boolean sleep) {
        if (sleep) {
            // This is read before wasSitting is cleared below, because it picks which chain plays.
            boolean currentlySitting = this.wasSitting;

            BaseSleepingAnimal.REST.set(this.animal, false);
            BaseSleepingAnimal.SLEEP.set(this.animal, true);

            if (currentlySitting) {
                // Sitting -> Sleep
                if (this.fallAsleep != null && this.sleep != null) {
                    this.fallAsleep.setNextAnimation(this.sleep.getName());
                    this.animal.getAnimator().play(this.fallAsleep);
                }
            } else {
                // Standing -> Down -> Sleep
                if (this.down != null && this.fallAsleep != null && this.sleep != null) {
                    this.down.setNextAnimation(this.fallAsleep.getName());
                    this.fallAsleep.setNextAnimation(this.sleep.getName());
                    this.animal.getAnimator().play(this.down);
                }
            }

            this.wasSitting = false;

        } else {
            if (this.down != null && this.rest != null) {
                this.down.setNextAnimation(this.rest.getName());
                this.rest.setNextAnimation((String) null);
                this.animal.getAnimator().play(this.down);
                BaseSleepingAnimal.REST.set(this.animal, true);
                this.wasSitting = true;
            }
        }
        return true;
    }

    /**
     * With true, an animal under TamableOrders.SIT goes wakeUp then rest and keeps REST set; any
     * other order goes wakeUp then up and clears REST. With false, it plays up if present and
     * clears REST. The flags and wasSitting change even when animations are missing, and it always
     * returns true.
     */
    public boolean standOrWakeUp(boolean wakeUp) {
        if (wakeUp) {
            boolean shouldSit = this.animal.getOrder() == TamableOrders.SIT;

            if (shouldSit) {
                // Sleep -> Sit
                if (this.wakeUp != null && this.rest != null) {
                    this.wakeUp.setNextAnimation(this.rest.getName());
                    this.rest.setNextAnimation((String) null);
                    this.animal.getAnimator().play(this.wakeUp);
                }
                BaseSleepingAnimal.REST.set(this.animal, true);
                this.wasSitting = true;
            } else {
                // Sleep -> Stand
                if (this.wakeUp != null && this.up != null) {
                    this.wakeUp.setNextAnimation(this.up.getName());
                    this.up.setNextAnimation((String) null);
                    this.animal.getAnimator().play(this.wakeUp);
                }
                BaseSleepingAnimal.REST.set(this.animal, false);
                this.wasSitting = false;
            }
        } else {
            if (this.up != null) this.animal.getAnimator().play(this.up);
            BaseSleepingAnimal.REST.set(this.animal, false);
            this.wasSitting = false;
        }
        return true;
    }




    public void update() {
        // On the first call, wasSleeping and wasSitting are seeded from the flags, so an animal
        // loaded asleep or sitting does not replay its lie-down animation.
        boolean justInitialized = !this.initialized;
        if (!this.initialized) {
            this.wasSleeping = BaseSleepingAnimal.SLEEP.get(this.animal);
            this.wasSitting = BaseSleepingAnimal.REST.get(this.animal);
            this.initialized = true;
        }


        // Both run on every call and on both sides; where f_46443_ is true, the cycle's sleep and
        // wake requests do nothing.
        this.sleepCycle.update();
        this.sleepCooldown.tickAndCheck();

        boolean sleeping = BaseSleepingAnimal.SLEEP.get(this.animal);

        // Sleep-state edges return early, so tasks and sitting wait for the next call. Unlike the
        // sitting code below, these edges run on both sides.
        if (sleeping && !this.wasSleeping) {
            this.lieDownOrSleep(true);
            this.onStartSleeping();
            this.wasSleeping = true;
            return;
        } else if (!sleeping && this.wasSleeping) {
            this.standOrWakeUp(true);
            this.onStopSleeping();
            this.wasSleeping = false;
            return;
        }

        this.tasks.update();

        boolean passenger = this.animal.m_20159_();
        boolean moving = !this.animal.m_21573_().m_26571_();
        boolean isOrderedToSit = this.animal.getOrder() == TamableOrders.SIT;
        // Sitting is wanted only when m_20159_() is false, the navigation's m_26571_() is true,
        // and the order is TamableOrders.SIT.
        boolean shouldSit = !passenger && !moving && isOrderedToSit;

        if (this.animal.m_9236_().f_46443_) {
            // This side only mirrors REST into wasSitting and never starts sit animations itself.
            this.wasSitting = BaseSleepingAnimal.REST.get(this.animal);
            return;
        }

        // On the first call, a mob that should sit gets REST set without the down animation, and
        // the sit edge check is skipped.
        if (justInitialized) {
            if (!sleeping && shouldSit && !BaseSleepingAnimal.REST.get(this.animal)) {
                BaseSleepingAnimal.REST.set(this.animal, true);
            }
            this.wasSitting = BaseSleepingAnimal.REST.get(this.animal);
            return;
        }

        // Sitting down plays down chained into rest, and standing up plays up. REST and wasSitting
        // change even when those animations are missing.
        if (shouldSit && !this.wasSitting && !sleeping) {
            if (this.down != null && this.rest != null) {
                this.down.setNextAnimation(this.rest.getName());
                this.animal.getAnimator().play(this.down);
            }
            BaseSleepingAnimal.REST.set(this.animal, true);
            this.wasSitting = true;
        } else if (!shouldSit && this.wasSitting) {
            if (this.up != null) {
                this.animal.getAnimator().play(this.up);
            }
            BaseSleepingAnimal.REST.set(this.animal, false);
            this.wasSitting = false;
        }
    }
}
