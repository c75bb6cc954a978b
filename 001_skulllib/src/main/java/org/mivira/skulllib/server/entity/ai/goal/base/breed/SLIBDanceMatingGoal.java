/*
 * Runs a courtship between a male BaseAnimal and a nearby female of the same class as a small
 * state machine, then starts the female's gestation countdown. m_8036_ admits only non-busy,
 * matable males, throttles scans, finds a partner through getNearestPartner and links both animals
 * to each other. m_8056_ moves from IDLE to APPROACHING, and each m_8037_ call hands work to the
 * current MatingState's tick. The states run APPROACHING, then MALE_DANCE, then either
 * COUPLE_DANCE with breeding or DENIED; both end in FINISHED, where m_8045_ returns false. The
 * danceTag supplier marks which animals are dancing, and m_8041_ clears those marks.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.breed;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector2f;
import org.mivira.skulllib.common.time.Cooldown;
import org.mivira.skulllib.math.SLIBMath;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.mivira.skulllib.server.tag.EntityTag;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SLIBDanceMatingGoal<T extends BaseAnimal<T>> extends Goal {

    private static final Logger log = LoggerFactory.getLogger(SLIBDanceMatingGoal.class);
    public static final boolean DEBUG = false;
    public final BaseAnimal<T> animal;
    private final float speed;
    private final int gestationTicks;
    @Nullable
    private BaseAnimal<T> partner = null;
    @NotNull
    private Supplier<EntityTag<Boolean>> danceTag = () -> null;

    /**
     * States read and write the owning goal's fields. Their hooks default to no-ops and a timer of
     * 0, and only transitionTo and m_8041_ change the state.
     */
    private enum MatingState {
        IDLE,           // Searching
        APPROACHING {   // Moving toward partner, close distance
            @Override
            void tick(@NotNull SLIBDanceMatingGoal<?> goal) {
                PathNavigation path = goal.animal.m_21573_();
                BaseAnimal<?> p = goal.getPartner();
                if (p == null) return;

                // The animal is close enough once m_20280_ is within Mth.m_14207_ of half the
                // summed widths plus 3.7. For two width-1.0 animals the inner value is 1.0 + 3.7 =
                // 4.7. Until then, re-pathing is spaced out by ticksUntilNextRecalc.
                double distTarget = Mth.m_14207_(0.5f * (goal.animal.m_20205_() + p.m_20205_()) + 3.7f);
                if (goal.animal.m_20280_(p) > distTarget) {
                    if (--goal.ticksUntilNextRecalc <= 0) {
                        goal.ticksUntilNextRecalc = 10 + goal.animal.m_217043_().m_188503_(5);
                        boolean success = path.m_5624_(p, goal.speed);
                        if (!success) {
                            goal.pathRetries++;
                            // The 4th failed path request in a row ends the goal.
                            if (goal.pathRetries > 3) goal.m_8041_();
                        } else {
                            goal.pathRetries = 0;
                        }
                    }
                } else {
                    goal.transitionTo(MALE_DANCE);
                }
            }
        },
        MALE_DANCE {    // Male stops and dances until the partner accepts or denies
            @Override
            void onEnter(@NotNull SLIBDanceMatingGoal<?> goal) {
                goal.animal.m_21573_().m_26573_();
                // Only the male is tagged here; the partner is tagged on entering COUPLE_DANCE.
                EntityTag<Boolean> tag = goal.danceTag.get();
                if (tag != null) tag.set(goal.animal, true);
            }

            @Override
            void tick(@NotNull SLIBDanceMatingGoal<?> goal) {
                goal.timer--;
                BaseAnimal<?> p = goal.getPartner();
                // The partner's navigation is halted every tick, so it stays put while the male
                // dances.
                if (p != null) p.m_21573_().m_26573_();

                // The timer starts at 200 and is decremented before this check, so the decision
                // falls on the 200th tick.
                if (goal.timer <= 0) {
                    // 40% chance the partner accepts
                    if (goal.animal.m_217043_().m_188501_() < 0.4f) goal.transitionTo(COUPLE_DANCE);
                    else goal.transitionTo(DENIED);
                }
            }

            @Override
            int getInitialTimer(@NotNull SLIBDanceMatingGoal<?> goal) {
                return 200;
            }
        },
        COUPLE_DANCE {  // Both are dancing, ends in breeding
            @Override
            void onEnter(@NotNull SLIBDanceMatingGoal<?> goal) {
                BaseAnimal<?> p = goal.getPartner();
                if (p != null) {
                    EntityTag<Boolean> tag = goal.danceTag.get();
                    if (tag != null) tag.set(p, true);
                }
            }

            @Override
            void tick(@NotNull SLIBDanceMatingGoal<?> goal) {
                // The check runs before the decrement, so over the 200-tick dance, bursts appear
                // at timer values 180, 150, 120, 90, 60 and 30, six in all, and breeding happens
                // on the 200th tick.
                if (goal.timer % 30 == 0) {
                    BaseAnimal<?> p = goal.getPartner();
                    if (p != null && goal.animal.m_9236_() instanceof ServerLevel level) {
                        level.m_8767_(ParticleTypes.f_123750_, p.m_20185_(), p.m_20186_() + 0.3f, p.m_20189_(),
                                10, p.m_20205_() * 0.5f, p.m_20206_() * 0.25f, p.m_20205_() * 0.5f, 0.1f);
                    }
                }
                if (--goal.timer <= 0) {
                    // breed calls m_8041_, which sets state to IDLE and clears partner. The
                    // transition that follows then leaves the goal in FINISHED.
                    goal.breed();
                    goal.transitionTo(FINISHED);
                }
            }

            @Override
            int getInitialTimer(@NotNull SLIBDanceMatingGoal<?> goal) {
                return 200;
            }
        },
        DENIED {        // Transition state: spawn particles then move to FINISHED
            @Override
            void onEnter(@NotNull SLIBDanceMatingGoal<?> goal) {
                BaseAnimal<?> p = goal.getPartner();
                if (goal.animal.m_9236_() instanceof ServerLevel level && p != null) {
                    level.m_8767_(ParticleTypes.f_123792_, p.m_20185_(), p.m_20186_() + 0.3f, p.m_20189_(),
                            10, p.m_20205_() * 0.5f, p.m_20206_() * 0.25f, p.m_20205_() * 0.5f, 0.1f);
                }
                // This runs inside transitionTo. The nested call replaces DENIED with FINISHED
                // before the outer call returns, so DENIED is never the state during a tick.
                goal.transitionTo(FINISHED);
            }
        },
        FINISHED;       // Standby to restart

        void onEnter(@NotNull SLIBDanceMatingGoal<?> goal) {}

        void tick(@NotNull SLIBDanceMatingGoal<?> goal) {}

        void onExit(@NotNull SLIBDanceMatingGoal<?> goal) {}

        int getInitialTimer(@NotNull SLIBDanceMatingGoal<?> goal) {
            return 0;
        }
    }

    /**
     * m_8041_ resets it to IDLE directly, without running any onEnter, and m_8056_ always restarts
     * it at APPROACHING.
     */
    private MatingState state = MatingState.IDLE;
    /**
     * Countdown owned by the current state, loaded from getInitialTimer on each transition.
     */
    private int timer = 0;
    private int ticksUntilNextRecalc = -1;
    private int pathRetries = -1;

    private final Cooldown nextScan = new Cooldown(0);
    private long lastCheck = 0;

    public final Predicate<BaseAnimal<T>> canMate = new Predicate<>() {
        @Override
        public boolean test(@NotNull BaseAnimal<T> partner) {
            // Matable means not hungry (when hunger data exists), passing m_6084_, and failing
            // both m_6162_ and m_5833_.
            if (partner.hunger != null && partner.hunger.isHungry()) return false;
            return partner.m_6084_() && !partner.m_6162_() && !partner.m_5833_();
        }
    };

    public final Predicate<BaseAnimal<T>> isBusy = new Predicate<>() {
        @Override
        public boolean test(@NotNull BaseAnimal<T> partner) {
            return BaseAnimal.HAS_EGGS.get(partner) || BaseAnimal.GESTATION_TICKS.get(partner) > 0;
        }
    };

    public boolean m_8036_() {
        if (animal.m_5448_() != null || animal.m_21188_() != null) return false;
        // Only males start the goal; a female takes part only as the partner.
        if (BaseAnimal.GENDER.get(animal) != Gender.MALE) return false;
        if (isBusy.test(animal)) return false;
        if (!canMate.test(animal)) return false;

        if (animal.m_20160_() || animal.m_5448_() != null || animal.m_21188_() != null)
            return false;

        long time = animal.m_9236_().m_46467_();
        // A scan needs 10 level-time units since lastCheck plus a passed nextScan. m_8041_ re-arms
        // nextScan at 100 to delay the next search.
        if ((time - lastCheck) < 10 || !nextScan.tickAndCheck()) return false;
        lastCheck = time;
        nextScan.reset(5 + animal.m_217043_().m_188503_(10));

        partner = getNearestPartner();
        if (partner == null) return false;

        // Mutual lock check
        if (partner.getPartner() != null && partner.getPartner() != animal) return false;

        // Both animals are linked to each other. m_8041_ later unlinks the partner only if it
        // still points back to this animal.
        partner.setPartner(animal);
        animal.setPartner(partner);

        return true;
    }

    @Override
    public void m_8056_() {
        this.ticksUntilNextRecalc = 0;
        this.pathRetries = 0;
        // APPROACHING has no onEnter work. The zeroed recalc counter makes the first approach tick
        // request a path immediately.
        transitionTo(MatingState.APPROACHING);
    }

    @Override
    public void m_8037_() {
        if (this.partner == null) return;
        animal.m_21563_().m_24960_(this.partner, 10f, animal.m_8132_());

        // The switch reads state after tick, so a tick that ended the pairing leaves state at IDLE
        // or FINISHED, with partner null, and the partner access below is skipped.
        state.tick(this);
        switch (this.state) {
            case MALE_DANCE, COUPLE_DANCE -> {
                // turn the partner towards the dancing animal
                Vector2f angles = SLIBMath.getYawPitch(partner.m_20182_(), animal.m_20182_());
                // The yaw comes from Mth.m_14189_ with factor 0.4, the partner's current yaw and
                // the target angles.x. The same value goes to m_146922_, f_20883_ and f_20885_ so
                // all three agree.
                float yaw = Mth.m_14189_(0.4f, partner.m_146908_(), angles.x);
                partner.m_146922_(yaw);
                partner.f_20883_ = yaw;
                partner.f_20885_ = yaw;
            }
        }
    }

    public boolean m_183429_() {
        return true;
    }

    private void transitionTo(@NotNull MatingState newState) {
        // Order matters: the old state's onExit runs first, the timer is loaded before onEnter,
        // and onEnter may itself call transitionTo, as DENIED does.
        if (this.state != null) this.state.onExit(this);
        this.state = newState;
        this.timer = newState.getInitialTimer(this);
        this.state.onEnter(this);
    }

    public boolean m_8045_() {
        if (this.partner == null) return false;
        // Continues only while m_20160_ is false, m_5448_ is null, the partner stays matable,
        // m_20280_ to it stays below 64, and the state has not reached FINISHED.
        return !this.animal.m_20160_() && this.animal.m_5448_() == null &&
                this.canMate.test(this.partner) && this.animal.m_20280_(this.partner) < 64 &&
                this.state != MatingState.FINISHED;
    }

    @Override
    public void m_8041_() {
        if (this.state != null) this.state.onExit(this);

        // Both animals' dance flags are cleared before the partner reference is dropped, because
        // the partner is still needed for that.
        EntityTag<Boolean> tag = danceTag.get();
        if (tag != null) {
            tag.set(animal, false);
            if (partner != null) tag.set(partner, false);
        }

        if (this.partner != null) {
            if (this.partner.getPartner() == animal) this.partner.setPartner(null);
            this.partner = null;
        }
        animal.setPartner(null);
        this.partner = null;

        // The state is set directly rather than through transitionTo, so no onEnter runs for IDLE.
        this.state = MatingState.IDLE;
        this.ticksUntilNextRecalc = -1;
        this.pathRetries = -1;
        this.nextScan.reset(100);
    }

    private boolean breed() {
        if (this.partner == null) return false;
        // Because m_8036_ admits only males, this normally resolves to the partner.
        BaseAnimal<T> female = BaseAnimal.GENDER.get(animal) == Gender.FEMALE ? animal : partner;
        long in = animal.m_9236_().m_46467_();
        BaseAnimal.LAST_BREED_TICK.set(animal, in);
        BaseAnimal.LAST_BREED_TICK.set(partner, in);
        BaseAnimal.GESTATION_TICKS.set(female, gestationTicks);

        animal.m_27594_();
        partner.m_27594_();
        m_8041_();
        return true;
    }

    @Nullable
    private BaseAnimal<T> getNearestPartner() {
        // Candidates come from the owner's bounding box grown by 8, then are limited to m_20280_
        // below 64, the same bound m_8045_ uses.
        AABB area = animal.m_20191_().m_82400_(8);
        List<BaseAnimal<T>> list = animal.m_9236_().m_6443_((Class<BaseAnimal<T>>) (Class<?>) BaseAnimal.class, area, p ->
                p != animal && p.getClass() == animal.getClass() && !isBusy.test(p) && canMate.test(p)
                        && BaseAnimal.GENDER.get(p) == BaseAnimal.GENDER.get(animal).getOpposite()
                        && animal.m_20280_(p) < 64);
        BaseAnimal<T> nearest = animal.m_9236_().m_45982_(list, TargetingConditions.m_148353_(), animal, animal.m_20185_(), animal.m_20186_(), animal.m_20189_());
        // The scan keeps only candidates of the same class and opposite gender within the
        // continue range, so the nearest one found already qualifies.
        return (nearest != null && BaseAnimal.GENDER.get(nearest) == BaseAnimal.GENDER.get(animal).getOpposite()) ? nearest : null;
    }

    public SLIBDanceMatingGoal(BaseAnimal<T> animal, float speed, int gestationTicks) {
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        this.animal = animal;
        this.speed = speed;
        this.gestationTicks = gestationTicks;
    }

    public SLIBDanceMatingGoal<T> setPartner(@Nullable BaseAnimal<T> partner) {
        this.partner = partner;
        return this;
    }

    @Nullable
    public BaseAnimal<T> getPartner() {
        return partner;
    }

    public SLIBDanceMatingGoal<T> setDanceTag(@NotNull Supplier<EntityTag<Boolean>> danceTag) {
        // Rejects a null supplier. A supplier that returns null is still allowed and is handled at
        // each use.
        if (danceTag == null) {
            throw new NullPointerException("danceTag is marked non-null but is null");
        }
        this.danceTag = danceTag;
        return this;
    }

}
