/*
 * Chains three animations into press, hold and release. start plays startAnim; when startAnim
 * ends, loopAnim plays if still active and its play condition passes, otherwise endAnim. loopAnim
 * replays itself on each end until its condition fails, then hands over to endAnim, whose end
 * clears active. The listeners are added in the constructor, so the chain works only through each
 * animation's onEnd notifications.
 */
package org.mivira.skulllib.server.anim;

import org.jetbrains.annotations.NotNull;

public final class HoldableAnimation 
{
    private final BaseAnimation startAnim;
    private final BaseAnimation loopAnim;
    private final BaseAnimation endAnim;
    /**
     * True from start() until endAnim reports its end; while true, start() is a no-op.
     */
    private boolean active = false;

    /**
     * Holdable animation helper
     * @param startAnim Start animation
     * @param loopAnim Loop animation, replayed while its play condition holds
     * @param endAnim End animation
     */
    public HoldableAnimation(
        @NotNull BaseAnimation startAnim, 
        @NotNull BaseAnimation loopAnim, 
        @NotNull BaseAnimation endAnim) 
    {
        this.startAnim = startAnim;
        this.loopAnim = loopAnim;
        this.endAnim = endAnim;
    
        this.startAnim.addListener(new AnimationListener() 
        {
            @Override
            public void onEnd(@NotNull BaseAnimation anim) 
            {
                // Only this listener checks active; the loop listener below relies on the play
                // condition alone.
                if (active && loopAnim.getPlayCondition().canPlay(loopAnim)) 
                {
                    // The next animation is played through the animator of the animation that just
                    // ended, not through its own.
                    anim.getAnimator().play(loopAnim);
                } 
                else 
                {
                    anim.getAnimator().play(endAnim);
                }
            }
        });

        this.loopAnim.addListener(new AnimationListener() 
        {
            @Override
            public void onEnd(@NotNull BaseAnimation anim) 
            {
                if (loopAnim.getPlayCondition().canPlay(loopAnim)) 
                {
                    anim.getAnimator().play(loopAnim);
                } 
                else 
                {
                    anim.getAnimator().play(endAnim);
                }
            }
        });

        this.endAnim.addListener(new AnimationListener() 
        {
            @Override
            public void onEnd(@NotNull BaseAnimation anim) 
            {
                // This is the only place active is cleared, so start() stays blocked until endAnim
                // actually ends.
                active = false;
            }
        });
    }

    public void start() 
    {
        if (active) return;
        active = true;
        // Uses startAnim's own animator, so startAnim needs one before start() is called.
        startAnim.getAnimator().play(startAnim);
    }

    public BaseAnimation getStartAnim() 
    { 
        return startAnim; 
    }
    public BaseAnimation getLoopAnim() 
    { 
        return loopAnim; 
    }
    public BaseAnimation getEndAnim() 
    { 
        return endAnim; 
    }
    public boolean isActive() 
    { 
        return active; 
    }
}
