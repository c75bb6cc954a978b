/*
 * Drives an animal's sleep and sit states from two synced flags, SLEEP and REST. The sleep cycle,
 * the damage and explosion handlers and alertOthers only flip SLEEP, through sleep() and wakeUp().
 * update(), called each tick, notices a change against wasSleeping and plays the matching
 * animation chain. It also sits the animal down or stands it up to follow its SIT order. The
 * cooldown keeps a woken animal awake for a while, and the task scheduler runs its task only while
 * the animal sleeps.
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
     * Selects only entities that are BaseSleepingAnimal instances, pass m_6084_() and currently
     * have SLEEP set. alertOthers filters its nearby candidates with it.
     */
    public static final TargetingConditions WAKE_UP_TARGETS = TargetingConditions.m_148353_()
        .m_148355_()
        .m_26888_(new Predicate<LivingEntity>() {
            @Override
            public boolean test(@NotNull LivingEntity animal) {
                return animal.m_6084_()
                    && animal instanceof BaseSleepingAnimal<?> sleeping
                    && BaseSleepingAnimal.SLEEP.get(sleeping);
            }
        });
    @NotNull public final T animal;
    // Common
    @Nullable public BaseAnimation down = null;
    @Nullable public BaseAnimation rest = null;
    @Nullable public BaseAnimation sleep = null;
    @Nullable public BaseAnimation fallAsleep = null;
    @Nullable public BaseAnimation wakeUp = null;
    @Nullable public BaseAnimation up = null;

    // Sleep
    public static final int SLEEP_COOLDOWN = 40;
    @NotNull public final Settings settings;
    /**
     * Holds two random actions: one puts the animal to sleep when canSleep allows it, and the
     * other wakes it with cause TIME once the period no longer calls for sleep.
     */
    public final RandomRunnable sleepCycle = new RandomRunnable();

    @Nullable public WakeUpSource lastWakeUpSource = null;
    /**
     * update compares this with the SLEEP flag to find the tick on which sleep starts or ends.
     */
    public boolean wasSleeping = false; // SHOULD NOT BE ACCESSED OUTSIDE

    @NotNull public final Cooldown sleepCooldown = new Cooldown(SLEEP_COOLDOWN);
    // Sitting/Rest
    public boolean wasSitting = false;
    
    /**
     * On the first update, wasSleeping and wasSitting are seeded from the flags. An animal that
     * was already asleep or sitting therefore does not replay its lie-down animation.
     */
    private boolean initialized = false;

    MobTaskScheduler<T> tasks;
    public SleepController(@NotNull T animal, @NotNull Settings settings) {
        this.animal = animal;
        sleepCycle.addAction(new RandomRunnable.Action(0.6f, 40, new Runnable() {
            @Override
            public void run() {
                if(canSleep() && !BaseSleepingAnimal.SLEEP.get(animal)) sleep();
            }
        })).addAction(new RandomRunnable.Action(0.6f, 40, new Runnable() {
            @Override
            public void run() {
                // Uses the constructor parameter settings rather than the field, so it does not
                // depend on the field being assigned first.
                if(BaseSleepingAnimal.SLEEP.get(animal) && !settings.period.shouldSleep(animal.m_9236_())) wakeUp(WakeUpCause.TIME, null);
            }
        }));
        tasks = new MobTaskScheduler<>(this.animal);
        // While SLEEP is set and getHunger() is above 0, the task calls m_5634_(2). It only runs
        // on ticks where update reaches tasks.update(), not on a tick where sleep starts or ends.
        tasks.addTask(new MobTask<T>(1.0F, 20) {
            @Override
            public void run(@NotNull T mob)
            {
                if (BaseSleepingAnimal.SLEEP.get(animal) && animal.getHunger() > 0) animal.m_5634_(2);
            }
        });
        
        // Assigned last; canSleep reads this field, so nothing in the constructor may call
        // canSleep before this line.
        this.settings = settings;

    }

    /**
     * Passing null leaves all six animations unchanged. Otherwise all six are replaced, including
     * any that are null in anims.
     */
    @NotNull
    public SleepController<T> setAnims(@Nullable SleepAnims anims) {
        if(anims != null) {
            this.down = anims.down;
            this.rest = anims.rest;
            this.sleep = anims.sleep;
            this.fallAsleep = anims.fallAsleep;
            this.wakeUp = anims.wakeUp;
            this.up = anims.up;
        }
        return this;
    }

    public void onStartSleeping() {
    }

    public void onStopSleeping() {
        // implement here what happens when the entity stops sleeping

    }

    @NotNull
    public SleepController<T> wakeUp(@NotNull WakeUpCause cause, @Nullable Entity source) {
        // Runs only when f_46443_ is false and no listener cancels the MobWakeUpEvent; otherwise
        // nothing changes.
        if(!animal.m_9236_().f_46443_ && !MinecraftForge.EVENT_BUS.post(new MobWakeUpEvent(animal, cause, source))) {
            // The recorded source is what getLastWakeUpCause and getWakeUpEntity report
            // afterwards.
            lastWakeUpSource = new DefaultWakeUpSource(cause, source);
            // The cooldown is restarted with m_216332_(80, 160), which keeps canSleep false until
            // sleepCooldown reports ready again.
            sleepCooldown.reset(animal.m_217043_().m_216332_(80, 160));
            // Only clears the flag; the wake-up animation is played by the next update when it
            // sees the change.
            BaseSleepingAnimal.SLEEP.set(animal, false);
        }

        return this;

    }

    @NotNull
    public SleepController<T> sleep() {
        // Unlike wakeUp, this posts no event and ignores canSleep and the cooldown; the caller
        // must check them.
        if(!animal.m_9236_().f_46443_) {
            BaseSleepingAnimal.SLEEP.set(animal, true);
        }

        return this;
    }

    @NotNull
    public Cooldown getSleepCooldown() {
        return sleepCooldown;
    }

    @NotNull
    public Settings getParams() {
        return settings;
    }

    @NotNull
    public SleepController<T> alertOthers(@NotNull WakeUpCause cause, @NotNull Vec3 pos, float radius) {
        // A cube reaching radius in every direction from pos. Every matching animal is woken
        // through its own controller, and this animal is passed as the source.
        AABB area = new AABB(pos, pos).m_82400_(radius);
        animal.m_9236_().m_6443_(BaseSleepingAnimal.class, area, entity -> WAKE_UP_TARGETS.m_26885_(animal, entity))
            .forEach(animal -> animal.sleep.wakeUp(cause, this.animal));

        return this;
    }

    /**
     * False while m_20160_() is true, while m_5448_() is non-null, or while the navigation check
     * m_26571_() fails. After that it still needs settings.canSleep, the period and a ready
     * cooldown.
     */
    public boolean canSleep() {
        if(animal.m_20160_()) return false;

        if(animal.m_5448_() != null) return false;

        if(!animal.m_21573_().m_26571_()) return false;

        return this.settings.canSleep && this.settings.period.shouldSleep(animal.m_9236_()) && this.sleepCooldown.isReady();
    }

    /**
     * True when sleep is no longer allowed but m_5803_() still reports the animal as asleep.
     */
    public boolean isCanWakeUp() {
        return !this.canSleep() && animal.m_5803_();
    }

    @Nullable
    public WakeUpCause getLastWakeUpCause() {
        return lastWakeUpSource != null ? lastWakeUpSource.cause() : null;
    }

    @Nullable
    public Entity getWakeUpEntity() {
        return lastWakeUpSource != null ? lastWakeUpSource.entity() : null;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SleepController {\n");
        sb.append(" Animal: ").append(animal.m_7755_().getString()).append(",\n");
        sb.append(" Position: ").append(animal.m_20182_()).append(",\n");
        sb.append(" Level DayTime: ").append(animal.m_9236_().m_46468_()).append(",\n");
        sb.append(" Sleeping: ").append(animal.m_5803_()).append(",\n");
        sb.append(" Was Sleeping: ").append(wasSleeping).append(",\n");
        sb.append(" SleepCooldown Ready: ").append(sleepCooldown.isReady()).append(",\n");
        sb.append(" Can Sleep: ").append(this.canSleep()).append(",\n");
        sb.append(" Can Wake Up: ").append(this.isCanWakeUp()).append(",\n");
        sb.append(" Last WakeUp Cause: ").append(this.lastWakeUpSource != null ? this.lastWakeUpSource.describe() : "None").append(",\n");
        sb.append(" Settings: ").append(this.settings).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public record Settings(boolean canSleep, boolean canRest, @NotNull SleepPeriod period) {
        @Override
        @NotNull
        public String toString() {
            return String.format("Can sleep: %s, Can rest: %s, Sleep period: %s", canSleep, canRest, period);
        }

        @NotNull
        public SleepPeriod period() {
            return this.period;
        }
    }

    @Mod.EventBusSubscriber(modid = "skulllib")
    private static class Events {

        /**
         * Only wakes an animal whose SLEEP flag is set, giving cause DAMAGE and the entity from
         * m_7639_(). A listener can still cancel the wake-up through MobWakeUpEvent.
         */
        @SubscribeEvent
        public static void onLivingHurt(@NotNull LivingHurtEvent event) {
            if (event.getEntity() instanceof BaseSleepingAnimal<?> animal) {
                SleepController<?> sleep = animal.sleep;
                if(sleep != null && BaseSleepingAnimal.SLEEP.get(animal)) sleep.wakeUp(WakeUpCause.DAMAGE, event.getSource().m_7639_());
            }
        }

        @SubscribeEvent
        public static void onExplosionDetonate(ExplosionEvent.@NotNull Detonate event) {
            Level level = event.getLevel();
            if(!level.f_46443_) {
                AABB area = new AABB(BlockPos.m_274446_(event.getExplosion().getPosition())).m_82400_(15);
                level.m_6443_(BaseSleepingAnimal.class, area, animal -> animal.m_6084_() && BaseSleepingAnimal.SLEEP.get(animal))
                    .forEach(animal -> {
                        if(animal.sleep != null) animal.sleep.wakeUp(WakeUpCause.EXPLOSION, null);
                    });
            }
        }

    }

    /**
     * Asleep: REST is cleared and SLEEP is set. An animal that was sitting chains fallAsleep into
     * sleep, while a standing one chains down, then fallAsleep, then sleep. If an animation in its
     * chain is null, the flags still change but nothing is played. Resting: down and rest must
     * both exist, otherwise nothing at all changes. Always returns true.
     */
    public boolean lieDownOrSleep(boolean sleep) {
        if (sleep) {
            boolean currentlySitting = this.wasSitting;
            BaseSleepingAnimal.REST.set(animal, false);
            BaseSleepingAnimal.SLEEP.set(animal, true);
            if (currentlySitting) {
                if (this.fallAsleep != null && this.sleep != null) {
                    this.fallAsleep.setNextAnimation(this.sleep.getName());
                    this.animal.getAnimator().play(this.fallAsleep);
                }
            } else if (this.down != null && this.fallAsleep != null && this.sleep != null) {
                this.down.setNextAnimation(this.fallAsleep.getName());
                this.fallAsleep.setNextAnimation(this.sleep.getName());
                this.animal.getAnimator().play(this.down);
            }
            this.wasSitting = false;
        } else {
            if (this.down != null && this.rest != null) {
                this.down.setNextAnimation(this.rest.getName());
                this.rest.setNextAnimation((String) null);
                this.animal.getAnimator().play(this.down);
                BaseSleepingAnimal.REST.set(animal, true);
                this.wasSitting = true;
            }
        }
        return true;
    }

    public boolean standOrWakeUp(boolean wakeUp) {
        if (wakeUp) {
            // Waking with a SIT order sets REST and wasSitting even when the wakeUp or rest
            // animation is missing, so the sit logic in update does not sit the animal down a
            // second time.
            boolean shouldSit = animal.getOrder() == TamableOrders.SIT;

            if(shouldSit) {
                if (this.wakeUp != null && this.rest != null) {
                    this.wakeUp.setNextAnimation(this.rest.getName());
                    // A null next animation makes rest the end of the chain.
                    this.rest.setNextAnimation((String) null);
                    this.animal.getAnimator().play(this.wakeUp);
                }
                BaseSleepingAnimal.REST.set(animal, true);
                this.wasSitting = true;
            } else {
                if (this.wakeUp != null && this.up != null) {
                    this.wakeUp.setNextAnimation(this.up.getName());
                    this.up.setNextAnimation((String) null);
                    this.animal.getAnimator().play(this.wakeUp);
                }
                    BaseSleepingAnimal.REST.set(animal, false);
                    this.wasSitting = false;
            }
        } else {
            // Standing up without waking plays up alone and always clears REST.
            if (this.up != null) this.animal.getAnimator().play(this.up);
            BaseSleepingAnimal.REST.set(animal, false);
            this.wasSitting = false;
        }
        return true;
    }


    public void update() {
        if(!this.initialized) {
            this.wasSleeping = BaseSleepingAnimal.SLEEP.get(animal);
            this.wasSitting = BaseSleepingAnimal.REST.get(animal);
            this.initialized = true;
        }
        // The cycle and the cooldown tick before the flag is read, so a sleep() or wakeUp() they
        // trigger is handled on this same tick.
        this.sleepCycle.update();
        this.sleepCooldown.tickAndCheck();

        // The SLEEP flag decides whether the animal counts as sleeping.
        boolean sleeping = BaseSleepingAnimal.SLEEP.get(animal);

        // A sleep transition returns early, which skips tasks.update() and the sit logic for that
        // tick.
        if(sleeping && !this.wasSleeping) { // ready to sleep, just fall asleep
            this.lieDownOrSleep(true);
            onStartSleeping();
            this.wasSleeping = true;
            return;
         }
        if(!sleeping && this.wasSleeping){ // not ready to sleep, just stand up if sitting or wake up if sleeping
            standOrWakeUp(true);
            onStopSleeping();
            this.wasSleeping = false;
            return;
        }
        this.tasks.update();

        boolean passenger = animal.m_20159_();
        boolean moving = !animal.m_21573_().m_26571_();
        boolean isOrderedToSit = animal.getOrder() == TamableOrders.SIT;
        // Example: a SIT order while the animal is not a passenger and moving is false sits it
        // down once. Then wasSitting stays true until mounting, moving or a new order stands it
        // up.
        boolean shouldSit = !passenger && !moving && isOrderedToSit;

        if (shouldSit && !this.wasSitting && !sleeping) {
            if (this.down != null && this.rest != null) {
                this.down.setNextAnimation(this.rest.getName());
                this.animal.getAnimator().play(this.down);
            }
            BaseSleepingAnimal.REST.set(animal, true);
            this.wasSitting = true;
        } else if (!shouldSit && this.wasSitting){
            if(this.up != null) this.animal.getAnimator().play(this.up);
                BaseSleepingAnimal.REST.set(animal, false);
                this.wasSitting = false;
        }

    }
}
