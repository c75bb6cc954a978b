package org.mivira.skulllib.server.entity.ai.goal.base.attack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;

/**
 * Melee goal with a fixed cooldown that hands each hit to onAttack together with the mob's
 * animator.
 */
@Deprecated
public abstract class SLIBAttackGoal<M extends Mob & IAnimateable<M>> extends MeleeAttackGoal {

    private final IAnimateable<M> animable;

    private final int cooldown;

    private float speed;

    /**
     * Creates a new instance of SLIBAttackGoal, a Attack Goal with cooldown, and LivingEntity AttackAnimations.
     *
     * @param mob               The {@linkplain Mob} that executes the Goal.
     * @param speed             The sprint speed, this goal is supposed to work on.
     * @param followEvenIfNotSeen whether the {@code mob} keeps following the target even when it cannot see it
     * @param cooldown          the cooldown value in ticks
     */
    public SLIBAttackGoal(@NotNull final PathfinderMob mob, final float speed, final boolean followEvenIfNotSeen, final int cooldown) {
        super(mob, speed, followEvenIfNotSeen);
        // The check runs after the parent constructor, so a mob that is not IAnimateable still
        // reaches super before the exception.
        if (!(mob instanceof IAnimateable)) throw new IllegalArgumentException("Mob must implement IAnimateable class!");

        this.animable = (IAnimateable<M>) mob;
        this.cooldown = cooldown;
        this.speed = speed;
    }

    @Override
    public boolean m_8036_() {
        // This is checked before the parent condition, so a sleeping animal never reaches it.
        if (f_25540_ instanceof BaseSleepingAnimal<?> animal && animal.isSleepAnimsPlay()) return false; //we cannot attack when the animal is sleeping
        return super.m_8036_();
    }

    /**
     * Method for handling the AttackAnimation and DMG dealing.
     *
     * @param enemy    The Enemy, that is attacked.
     * @param animator The SLIB Animator, where you need to handle your animations.
     */
    public abstract void onAttack(@NotNull final LivingEntity enemy, @NotNull final MobAnimator<M> animator);

    @Override
    protected void m_6739_(@NotNull final LivingEntity enemy, final double dist) {
        // Nothing happens unless dist is at most m_6639_ for this enemy and the cooldown is over.
        // onAttack must run before m_25563_.
        if ((dist <= this.m_6639_(enemy)) && this.m_25565_()) {
            this.onAttack(enemy, this.animable.getAnimator());
            this.m_25563_();
        }
    }

    @Override
    protected int m_25566_() {
        // The constructor value is returned unchanged on every call.
        return this.cooldown;
    }

    /**
     * @return The Animable, that this goal handles.
     */
    public IAnimateable<M> getAnimable() {
        return this.animable;
    }
}
