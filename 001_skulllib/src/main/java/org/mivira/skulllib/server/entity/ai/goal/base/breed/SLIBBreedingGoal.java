/*
 * Pairs a BaseAnimal with a nearby animal of the same class and opposite GENDER, walks it to that
 * partner, and once the two have stayed close for LOVE_MAX_TIME ticks of m_8037_, starts the
 * female's gestation countdown. m_8036_ throttles scans, picks a candidate through getPartner, and
 * links both animals to each other with setPartner. m_8037_ follows the partner through
 * WaterMoves.followWithin until it is within reach, then counts loveTime. breed stamps
 * LAST_BREED_TICK and GESTATION_TICKS and calls m_8041_, which releases the link. canMate is used
 * by the scan filter and by m_8045_; isBusy is used by m_8036_ and by the scan filter.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.breed;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.common.time.Cooldown;
import org.mivira.skulllib.common.time.TimeUnit;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.entity.ai.data.TamableOrders;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterMoves;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;
import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SLIBBreedingGoal<T extends BaseAnimal<T>> extends Goal {
    private static final Logger log = LoggerFactory.getLogger(SLIBBreedingGoal.class);
    public static final boolean DEBUG = false;
    public BaseAnimal<T> animal;
    private final float speed;
    private final boolean mustSee;
    /**
     * -1 marks an idle goal. m_8056_ sets it to 0, so the first out-of-range m_8037_ tick drops it
     * to -1 and requests a path at once; m_8041_ restores -1.
     */
    private int ticksUntilNextRecalc = -1;
    /**
     * Counts follow attempts that failed in a row. Any success, or being within reach, resets it,
     * and more than 12 failures in a row ends the goal.
     */
    private int pathRetries = -1;
    private int gestationTicks;
    public static final int LOVE_MAX_TIME = TimeUnit.SECONDS.toTicks(3);
    /**
     * Ticks spent within reach. It is not cleared when the pair drifts apart again, so time in
     * reach adds up until breed or m_8041_ zeroes it.
     */
    private int loveTime = 0;
    @Nullable
    private final Class<? extends BaseAnimal<T>> partnerClazz = null;
    public static final float SEARCH_RADIUS = 8f;

    /**
     * Partner chosen by the last scan in m_8036_. m_8037_ and m_8045_ act on it, and m_8041_
     * clears it.
     */
    @Nullable
    private BaseAnimal<T> partner = null;
    private final Cooldown nextScan = new Cooldown(0);
    private long lastCheck = 0;
    /**
     * A candidate qualifies only if it is not hungry (when it has hunger data), passes m_20069_ if
     * it is a BaseWaterAnimal, and passes m_6084_ while failing both m_6162_ and m_5833_.
     */
    public final Predicate<BaseAnimal<T>> canMate = new Predicate<>() {
        @Override
        public boolean test(@NotNull BaseAnimal<T> partner) {
            if (partner.hunger != null && partner.hunger.isHungry()) {
                return false;
            }
            if (partner instanceof BaseWaterAnimal<?> water) {
                if (!water.m_20069_()) {
                    return false;
                }
            }

            return partner.m_6084_() && !partner.m_6162_() && !partner.m_5833_();
        }
    };
    @Nullable
    private BaseAnimal<T> gestating = null;

    /**
     * An animal that already has eggs, or has gestation ticks left, can neither start a pairing
     * nor be chosen for one.
     */
    public final Predicate<BaseAnimal<T>> isBusy = new Predicate<>() {
        @Override
        public boolean test(@NotNull BaseAnimal<T> partner) {
            return BaseAnimal.HAS_EGGS.get(partner) || BaseAnimal.GESTATION_TICKS.get(partner) > 0;
        }
    };


    public SLIBBreedingGoal(@NotNull BaseAnimal<T> animal, float speed, boolean mustSee, int gestationTicks) {
        this.animal = animal;
        this.speed = speed;
        this.mustSee = mustSee;
        this.gestationTicks = gestationTicks;

        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        TamableOrders order = animal.getOrder();


        if (!animal.m_5957_())
            return false;

        if (isBusy.test(animal))
            return false;

        if (animal.m_20160_() || animal.m_5448_() != null || animal.m_21188_() != null)
            return false; // don't call mate during these states


        if (animal instanceof BaseSleepingAnimal<?> sleeping) {
            if (BaseSleepingAnimal.SLEEP.get(sleeping) || BaseSleepingAnimal.REST.get(sleeping))
                return false;
        }


        if (order == TamableOrders.SIT)
            return false;


        long time = animal.m_9236_().m_46467_();
        // A scan needs at least 10 level-time units since lastCheck and a passed nextScan. Because
        // of the short-circuit, nextScan is not ticked on calls that fail the time test. Both
        // values are refreshed only when a scan actually runs.
        if ((time - lastCheck) < 10 || !nextScan.tickAndCheck())
            return false;
        lastCheck = time;
        nextScan.reset(5 + animal.m_217043_().m_188503_(10));

        partner = getPartner();

        if (partner == null || !partner.m_5957_())
            return false;

        // A candidate already linked to some other animal is refused, but one already pointing at
        // this animal is accepted, so both animals' goals can claim the same pair.
        if (partner.getPartner() != null && partner.getPartner() != animal)
            return false;

        // Both sides are linked before returning true. m_8041_ later unlinks the partner only if
        // it still points back here.
        partner.setPartner(animal);
        animal.setPartner(partner);
        return true;
    }

    @Nullable
    public BaseAnimation getCommunicateAnim() {
        return null;
    }

    @Override
    public void m_8056_() {

        this.ticksUntilNextRecalc = 0;
        this.pathRetries = 0;
        this.loveTime = 0;
    }

    @Override
    public void m_8037_() {
        if (partner == null) return;


        PathNavigation path = animal.m_21573_();

        this.animal.m_21563_().m_24960_(partner, 10f, animal.m_8132_());

        double dist = animal.m_20280_(partner);
        // The reach threshold is Mth.m_14207_ of half the summed m_20205_ widths plus 1, compared
        // with m_20280_. For widths 1.0 and 0.6 the inner value is 0.8 + 1 = 1.8. The follow call
        // below uses the same inner value, so arriving and starting the love phase follow one
        // rule.
        if (dist > Mth.m_14207_(0.5f * (animal.m_20205_() + partner.m_20205_()) + 1f)) {

            this.ticksUntilNextRecalc -= 1;

            if (this.ticksUntilNextRecalc <= 0) {
                this.ticksUntilNextRecalc = 10 + animal.m_217043_().m_188503_(5);

                boolean success = WaterMoves.followWithin(animal, partner, (0.5f * (animal.m_20205_() + partner.m_20205_())) + 1f, speed);

                if (!success) {
                    this.pathRetries += 1;
                    // The 13th failure in a row ends the goal. m_8041_ clears partner, so later
                    // m_8037_ calls return at the top.
                    if (pathRetries > 12) {
                        m_8041_();
                    }
                } else {
                    this.pathRetries = 0;
                }
            }
        } else {
            this.pathRetries = 0;
            this.ticksUntilNextRecalc = 0;
            // Navigation is stopped while within reach, so the pair stays together as loveTime
            // accumulates.
            path.m_26573_();
            this.loveTime += 1;
            if (this.loveTime >= LOVE_MAX_TIME) {
                breed();
            }
        }
    }

    @Override
    public boolean m_8045_() {
        if (this.partner == null)
            return false;

        // The keep range is 1.5 times the search radius, compared against keep*keep. With the
        // default radius of 8 the bound is 12*12 = 144.
        double keep = searchRadius() * 1.5f;

        return !this.animal.m_20160_() && this.canMate.test(this.partner) && this.animal.m_20280_(this.partner) < (keep * keep) && this.animal.m_5448_() == null;
    }

    @Override
    public void m_8041_() {
        if (partner != null) {
            // The partner's link is undone only if it still points here, so a link the partner
            // formed with another animal is left intact.
            if (partner.getPartner() == animal)
                partner.setPartner(null);
        }
        animal.setPartner(null);
        this.partner = null;
        this.ticksUntilNextRecalc = -1;
        this.pathRetries = -1;
        this.loveTime = 0;

        // 18: heart particles
        this.animal.m_9236_().m_7605_(animal, (byte) 18);
    }

    private boolean breed() {
        BaseAnimal<T> female;
        if (partner != null) {
            // Relies on the opposite genders that getPartner enforces: when this animal is not
            // FEMALE, the partner is taken as the female.
            if (BaseAnimal.GENDER.get(animal) == Gender.FEMALE)
                female = this.animal;
            else female = this.partner;

            gestating = female;

            long in = animal.m_9236_().m_46467_();
            // Both animals get the same LAST_BREED_TICK. Only the female gets the gestation
            // countdown, which makes isBusy true for her.
            BaseAnimal.LAST_BREED_TICK.set(animal, in);
            BaseAnimal.LAST_BREED_TICK.set(partner, in);
            BaseAnimal.GESTATION_TICKS.set(female, gestationTicks);

            animal.m_27594_();
            partner.m_27594_();
            // m_8041_ releases both links and zeroes loveTime, so the pair must be found again
            // before breeding can repeat.
            m_8041_();
            return true;
        } else return false;
    }

    protected double searchRadius() {
        // Water navigators scale the radius by body length. A bodyLength of 4 gives max(8, 12) =
        // 12, while a small body keeps the default 8.
        if (this.animal.m_21573_() instanceof RobustWaterNavigation navigation) {
            return Math.max(SEARCH_RADIUS, 3.0 * navigation.bodyLength());
        } else return SEARCH_RADIUS;
    }

    @Nullable
    public BaseAnimal<T> getPartner() {
        Level level = this.animal.m_9236_();
        BlockPos pos = this.animal.m_20183_();
        // The search box is the owner's block position grown by searchRadius on every side.
        AABB area = new AABB(pos).m_82400_(searchRadius());

        // Inside the filter, animal is the candidate and this.animal is the goal's owner. A
        // candidate must be another animal of the owner's exact class, of opposite GENDER, not
        // busy and matable, and visible to the owner when mustSee is set.
        List<BaseAnimal<T>> animals = level.m_6443_((Class<BaseAnimal<T>>) (Class<?>) BaseAnimal.class, area, (animal) -> {
            if (this.mustSee && !this.animal.m_142582_(animal))
                return false;
            if (this.partnerClazz != null) {
                if (!this.partnerClazz.isInstance(animal))
                    return false;
            } else if (animal.getClass() != this.animal.getClass())
                return false;
            return animal != this.animal &&
                    (BaseAnimal.GENDER.get(animal) == BaseAnimal.GENDER.get(this.animal).getOpposite()) &&
                    !this.isBusy.test(animal) &&
                    this.canMate.test(animal);
        });

        if (animals.isEmpty())
            return null;

        // The final pick among the filtered candidates is made by m_45982_, relative to the
        // owner's block position.
        return level.m_45982_(animals, TargetingConditions.m_148353_(), animal, pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }
    /**
     * Overwrites the stored partner without touching either animal's own link, and returns this
     * for chaining.
     */
    public SLIBBreedingGoal<T> setPartner(@Nullable BaseAnimal<T> partner) {
        this.partner = partner;
        return this;
    }
}
