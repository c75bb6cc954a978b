package org.mivira.skulllib.io;

import java.util.ArrayList;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps frames from a mod's zero-indexed PNG sequence.
 * Supports ping-pong playback and a per-instance frame offset for desynced entities.
 */
public final class AnimatedTexture {
    private final AnimatedFrameList frames;

    public AnimatedTexture(@NotNull ModResources modResources, @NotNull String pathPattern, int frameCount, float speed) {
        this(modResources, pathPattern, frameCount, speed, false, 0);
    }

    public AnimatedTexture(@NotNull ModResources modResources, @NotNull String pathPattern, int frameCount,
                           float speed, boolean pingPong, int startOffset) {
        // pathPattern receives the zero-based frame index through String.format. For example,
        // "fire/f%d" with 3 frames gives textures/fire/f0.png to f2.png in the mod namespace.
        ArrayList<ResourceLocation> frameList = new ArrayList<>(frameCount);
        for (int i = 0; i < frameCount; i++) {
            frameList.add(modResources.png(String.format(pathPattern, i)));
        }
        this.frames = new AnimatedFrameList(frameList, speed, pingPong, startOffset);
    }

    /**
     * Get the frame for the given tick
     *
     * @param tick the current tick
     * @return the correct shown frame
     */
    public ResourceLocation getTexture(int tick) {
        // Repeated calls within one tick reuse the list's cached location.
        return this.frames.getFrame(tick);
    }

    public AnimatedFrameList getFrames() {
        return frames;
    }

    @Override
    public String toString() {
        return "AnimatedTexture(frames=" + this.getFrames() + ")";
    }
}
