package org.mivira.skulllib.client.anim.player;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;
import org.mivira.skulllib.server.anim.player.PlayerModelPart;

/**
 * Represents the {@link PlayerAnimStage#BONE} stage for processing player bone animations during render.
 * <p>
 * This class is responsible for applying the accumulated and weighted animation state (positions
 * and rotations) to the player's {@link ModelPart}s. It sorts the bone entries to ensure
 * body bones are processed first.
 * </p>
 *
 * @see IAnimStageProcessor
 * @see PlayerAnimStage
 * @see AnimTargetType
 */
@SuppressWarnings("unused")
@OnlyIn(Dist.CLIENT)
public final class AnimBoneProcessor implements IAnimStageProcessor {

    /**
     * The processor stage for this implementation, fixed to {@link PlayerAnimStage#BONE}.
     * Marked as final as it should not be changed.
     */
    private final PlayerAnimStage stage = PlayerAnimStage.BONE;

    /**
     * Processes the accumulated bone animation data and applies it to the player model.
     * <p>
     * It retrieves the accumulated map from the context, converts it to a list, and sorts
     * it so that body bones are processed first. The virtual "player" bone is applied to the body part.
     * Then, it iterates through the entries, finds the corresponding {@link ModelPart} using
     * {@link PlayerModelPart#fromBoneName(String)}, and applies all targets (position, rotation, scale)
     * using {@link AnimTargetType#apply(ModelPart, AnimationChannel.Target, Vector3f)}.
     * </p>
     *
     * @param ctx The context data for rendering the current frame.
     */
    @Override
    public void process(@NonNull AnimRenderData ctx) {
        // Copied into a list so it can be sorted; the accumulated map itself is left unchanged.
        List<Map.Entry<String, Map<AnimationChannel.Target, Vector3f>>> boneEntries = new ArrayList<>(ctx.accumulatedMap.entrySet());
        // Body bones sort first (0) and all others after (1). The sort is stable, so bones within
        // each group keep the map's iteration order. Names are lowercased before the test.
        boneEntries.sort(Comparator.comparingInt(boneEntry -> PlayerModelPart.IS_BODY_BONE.test(boneEntry.getKey().toLowerCase()) ? 0 : 1));

        for (Map.Entry<String, Map<AnimationChannel.Target, Vector3f>> entry : boneEntries) {
            String boneName = entry.getKey();
            // The bone named "player" (any case) has no matching part of its own and is applied to
            // f_102810_.
            if (boneName.equalsIgnoreCase("player")) {
                entry.getValue().forEach((target, vector) -> AnimTargetType.apply(ctx.model.f_102810_, target, vector));
                continue;
            }

            final PlayerModelPart modelPart = PlayerModelPart.fromBoneName(boneName);
            // Bone names with no matching model part are ignored.
            if (modelPart == null)
                continue;

            ModelPart part = modelPart.getPart(ctx.model);
            if (part != null) {
                // AnimTargetType adds to the part's current values, so the animation is layered on
                // top of the model's existing pose.
                entry.getValue().forEach((target, vector) -> AnimTargetType.apply(part, target, vector));
            }
        }
    }

    @Override
    public PlayerAnimStage getStage() {
        return stage;
    }
}
