/*
 * Extends AvoidEntityGoal so that one goal flees from several LivingEntity subclasses, each
 * candidate filtered by one shared list of predicates. Predicates come from addCondition and
 * addPreset, setCanUse installs an extra gate, and all three return this for chaining. m_8036_
 * tries avoidClasses in list order and, on success, fills the inherited f_25016_ and f_25018_
 * fields.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.avoid;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.IExtensibleEnum;

import org.jetbrains.annotations.NotNull;

public final class SLIBAvoidGoal extends AvoidEntityGoal<LivingEntity> {
    private final List<Class<? extends LivingEntity>> avoidClasses;
    private final List<Predicate<LivingEntity>> conditions = new ArrayList<>();
    private int lastUseTick;
    /**
     * Defaults to always true. setCanUse(null) also removes the gate, because m_8036_ checks for
     * null before calling it.
     */
    private BooleanSupplier canUse = () -> true;

    public SLIBAvoidGoal(@NotNull PathfinderMob mob, @NotNull List<Class<? extends LivingEntity>> avoidClasses,
                         float maxDist, double walkSpeed, double sprintSpeed) {
        super(mob, LivingEntity.class, maxDist, walkSpeed, sprintSpeed);
        this.avoidClasses = avoidClasses;
    }

    public SLIBAvoidGoal(@NotNull PathfinderMob mob, @NotNull List<Class<? extends LivingEntity>> avoidClasses,
                         float maxDist, double speed) {
        this(mob, avoidClasses, maxDist, speed, speed);
    }

    @NotNull
    public SLIBAvoidGoal addCondition(@NotNull Predicate<LivingEntity> condition) {
        conditions.add(condition);
        return this;
    }

    @NotNull
    public SLIBAvoidGoal addPreset(@NotNull Preset preset) {
        conditions.addAll(preset.getConditions());
        return this;
    }

    @Override
    public boolean m_8036_() {
        if (canUse != null && !canUse.getAsBoolean()) return false;
        // Only search every 5 ticks
        if (f_25015_.f_19797_ - lastUseTick < 5) return false;
        // lastUseTick moves only on calls that pass the check. From 0, a call at f_19797_ 3 is
        // refused, one at 7 proceeds, and the next may proceed at 12.
        lastUseTick = f_25015_.f_19797_;

        for (Class<? extends LivingEntity> clazz : avoidClasses) {
            AABB area = f_25015_.m_20191_().m_82377_(f_25017_, 3.0, f_25017_);
            LivingEntity target = f_25015_.m_9236_().m_45963_(clazz, TargetingConditions.m_148353_(), f_25015_,
                    f_25015_.m_20185_(), f_25015_.m_20186_(), f_25015_.m_20189_(), area);

            // An empty conditions list lets every target through, because allMatch on an empty
            // stream is true.
            if (target != null && conditions.stream().allMatch(cond -> cond.test(target))) {
                Vec3 fleePos = DefaultRandomPos.m_148407_(f_25015_, 16, 7, target.m_20182_());

                // The spot is rejected when the target is nearer to it, by m_20238_, than to the
                // mob, by m_20280_. The loop then moves on to the next class.
                if (fleePos == null || target.m_20238_(fleePos) < target.m_20280_(f_25015_)) continue;

                f_25016_ = target;
                f_25018_ = f_25019_.m_26524_(fleePos.f_82479_, fleePos.f_82480_, fleePos.f_82481_, 0);
                // A null path ends the search with false instead of trying the remaining classes.
                return f_25018_ != null;
            }
        }
        return false;
    }

    public SLIBAvoidGoal setCanUse(BooleanSupplier canUse) {
        this.canUse = canUse;
        return this;
    }

    /**
     * Named predicate bundles for addPreset; NONE carries no predicates, so adding it changes
     * nothing.
     */
    public enum Preset implements IExtensibleEnum {
        NONE;

        private final List<Predicate<LivingEntity>> conditions;

        @SafeVarargs
        Preset(@NotNull Predicate<LivingEntity>... conditions) {
            // List.of copies the varargs into an unmodifiable list and throws on a null element.
            this.conditions = List.of(conditions);
        }

        // Body is replaced at runtime by Forge's enum extension
        @SafeVarargs
        public static Preset create(String enumName, @NotNull Predicate<LivingEntity>... conditions) {
            throw new IllegalStateException("Enum not present yet");
        }

        public List<Predicate<LivingEntity>> getConditions() {
            return conditions;
        }
    }
}
