/*
 * A common animation contract: layer and priority decide which playing animations a new one stops
 * in ItemAnimator.play, and ItemAnimator.tick calls tick only while isPlaying is true.
 */
package org.mivira.skulllib.server.anim;

import org.jetbrains.annotations.NotNull;

public interface IAnimation 
{
    @NotNull String getName();
    boolean canPlay();
    boolean canInterrupt();
    int getPriority();
    int getLayer();
    void tick(int tick);
    void start();
    void stop();
    boolean isPlaying();
    @NotNull Loop getLoop();
    @NotNull AnimData getData();
}
