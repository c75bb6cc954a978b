/*
 * Animation that may expose a client AnimationDefinition; getDefinition can return null.
 */
package org.mivira.skulllib.server.anim.player;

import net.minecraft.client.animation.AnimationDefinition;

import org.jetbrains.annotations.Nullable;

public interface IAnimatedPlayerAnim extends IPlayerAnim {

    @Nullable
    AnimationDefinition getDefinition();
}
