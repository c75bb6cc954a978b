/*
 * A contract for living entities that own a MobAnimator typed to themselves and set up their
 * animations in initAnimations.
 */
package org.mivira.skulllib.server.anim;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public interface IAnimateable<T extends LivingEntity> 
{
    @NotNull MobAnimator<T> getAnimator();
    void initAnimations();
}
