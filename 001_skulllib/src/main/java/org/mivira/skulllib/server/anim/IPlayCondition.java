/*
 * A predicate on an animation; HoldableAnimation checks it to decide whether its loop animation
 * replays.
 */
package org.mivira.skulllib.server.anim;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface IPlayCondition 
{
    boolean canPlay(@NotNull BaseAnimation anim);
}
