/*
 * A null-object animation: it reports the name "empty", layer and priority -1 and never playing,
 * and its start, tick and stop do nothing. A shared INSTANCE exists, but the public constructor
 * also allows separate instances.
 */
package org.mivira.skulllib.server.anim;

import org.jetbrains.annotations.NotNull;

public final class EmptyAnimation extends BaseAnimation 
{
    public static final EmptyAnimation INSTANCE = new EmptyAnimation();

    public EmptyAnimation() 
    {
        super("", MobAnimator.EMPTY_DATA, Loop.ONCE, -1, -1, 0.0F);
    }

    @Override
    public @NotNull String getName() 
    {
        return "empty";
    }

    @Override
    public boolean canPlay() 
    {
        // Although canPlay is true, start does nothing, so isPlaying stays false after a play
        // request.
        return true;
    }

    @Override
    public boolean isPlaying() 
    {
        return false;
    }

    @Override
    public @NotNull Loop getLoop() 
    {
        return Loop.ONCE;
    }

    @Override
    public @NotNull AnimData getData() 
    {
        return MobAnimator.EMPTY_DATA;
    }

    @Override
    public void start() 
    {
    }

    @Override
    public void tick(int tick) 
    {
    }

    @Override
    public void stop() 
    {
    }

    @Override
    public boolean canInterrupt() 
    {
        return true;
    }

    @Override
    public int getPriority() 
    {
        // With priority -1, any playing animation of priority -1 or higher on the same layer
        // passes the <= check in ItemAnimator.play, so it stops this one.
        return -1;
    }

    @Override
    public int getLayer() 
    {
        return -1;
    }

    @Override
    public @NotNull String toString() 
    {
        return "Empty Animation";
    }
}
