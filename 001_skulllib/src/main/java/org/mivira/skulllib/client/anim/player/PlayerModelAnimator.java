/*
 * Applies player animations to a player model for one frame by wrapping the model, player and
 * partial tick in one AnimRenderData and passing it through each processor in
 * IAnimStageProcessor.STAGES.
 */
package org.mivira.skulllib.client.anim.player;

import lombok.NonNull;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;

public final class PlayerModelAnimator {
    /**
     * Internal function to apply animations on specific model parts
     *
     * @param model the model husk
     */
    public static void applyAnims(
            @NonNull PlayerModel<AbstractClientPlayer> model,
            @NonNull AbstractClientPlayer player, float partialTick
    ) {
        final var data = new AnimRenderData(model, player, partialTick);

        // Every stage receives the same data object, in the iteration order of STAGES.
        IAnimStageProcessor.STAGES.forEach(stage -> stage.process(data));
    }

    private PlayerModelAnimator() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
