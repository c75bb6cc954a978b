package org.mivira.skulllib.client.anim.player;

import lombok.Getter;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.anim.player.BasePlayerAnim;

@OnlyIn(Dist.CLIENT)
public final class PlayerAnimBlendState {
    /**
     * A blend percentage between zero and one between the {@link #currentAnim} and {@link #prevAnim}
     */
    @Getter public float blend = 1;
    @Getter public float prevProgress = 0;

    /**
     * Current animation played by player
     */
    @Getter
    @Nullable public BasePlayerAnim currentAnim;
    /**
     * A previous animation that was played by player (used for blend)
     */
    @Getter
    @Nullable public BasePlayerAnim prevAnim;

    /**
     * Function responsible for blended animation switch (fade out old, fade in new)
     *
     * @param newAnim new animation
     * @param progress the prev animation progress
     */
    public void update(@NotNull BasePlayerAnim newAnim, float progress) {
        // Compared by reference, so only a different animation instance starts a switch; passing
        // the same one again just advances any blend in progress.
        if (currentAnim != newAnim) {
            // During an unfinished fade, prevAnim and prevProgress are kept and only currentAnim
            // is replaced, so the old animation keeps fading instead of restarting.
            if (blend >= 1) {
                prevAnim = currentAnim;
                prevProgress = progress;
                blend = 0f;
            }
            currentAnim = newAnim;
        }

        // The switching call also advances, so 0 becomes 0.15; after seven calls blend reaches 1.0
        // (1.05 clamped), while prevProgress rises by 1 per call.
        if (blend < 1) {
            blend = Math.min(1.0f, blend + 0.15f); //advance blend by 15% per update
            this.prevProgress = prevProgress + 1; //continue forward
        }
    }

    /**
     * Reset (and stop) animation blend pipeline
     */
    public void resetPrev() {
        // With blend at 1, the next switch captures a fresh previous animation.
        prevAnim = null;
        blend = 1.0f;
    }
}
