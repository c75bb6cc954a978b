package org.mivira.skulllib.io;

import java.util.AbstractList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Maps game time to resource frames.
 * Supports ping-pong playback and a per-instance frame offset so instances can desync from one shared timer.
 *
 * getFrame(int) is also cached to prevent redundant calculation
 */
public class AnimatedFrameList extends AbstractList<ResourceLocation> {
    private final List<ResourceLocation> frames;
    private final boolean pingPong;
    private final int startOffset;
    private final float speed;

    private int lastTick = Integer.MIN_VALUE;
    private ResourceLocation lastFrame = null;

    /**
     * @param frames the set of resource locations for each animation
     * @param speed the number of ticks each animation frame is shown
     */
    public AnimatedFrameList(@NotNull List<ResourceLocation> frames, float speed) {
        this(frames, speed, false, 0);
    }

    public AnimatedFrameList(@NotNull List<ResourceLocation> frames, float speed, boolean pingPong, int startOffset) {
        this.frames = frames;
        this.speed = speed;
        this.pingPong = pingPong;
        // An empty list keeps 0 so the modulo never divides by zero.
        this.startOffset = frames.isEmpty() ? 0 : startOffset % frames.size();
    }

    @Override
    public @NotNull ResourceLocation get(int index) {
        return frames.get(index);
    }

    @Override
    public int size() {
        return frames.size();
    }

    /**
     * Speed is ticks per frame, so a larger value plays slower. Requires a non-empty list, because
     * the index is taken modulo the frame count.
     */
    public ResourceLocation getFrame(int tick) {
        // Same tick as the last call returns the cached frame without recomputing.
        if (tick == lastTick) return lastFrame;

        final int index;
        // A single frame has nothing to mirror, so it plays as a plain loop
        if (this.pingPong && frames.size() > 1) {
            // With 4 frames the cycle is 6 steps, and positions 0 to 5 map to frames 0,1,2,3,2,1,
            // so the end frames are not shown twice.
            final int pingPongLength = (frames.size() - 1) * 2;
            final int mathValue = (int) (tick / this.speed + startOffset) % pingPongLength;
            index = mathValue >= frames.size() ? pingPongLength - mathValue : mathValue;
        } else {
            // With speed 2, offset 1 and 4 frames, tick 5 gives (2 + 1) % 4 = 3.
            index = ((int) (tick / this.speed) + startOffset) % frames.size();
        }

        lastTick = tick;
        lastFrame = this.frames.get(index);
        return lastFrame;
    }
}
