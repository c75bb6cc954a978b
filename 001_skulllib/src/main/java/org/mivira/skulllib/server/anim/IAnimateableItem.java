/*
 * Implemented by items: ItemAnimatorManager casts a stack's item to this type and calls
 * getAnimator to build that stack's ItemAnimator.
 */
package org.mivira.skulllib.server.anim;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface IAnimateableItem 
{ 
    @NotNull ItemAnimator getAnimator(@NotNull ItemStack stack); 
}
