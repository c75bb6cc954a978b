package org.mivira.skulllib.client.anim.player;

import java.util.Arrays;
import java.util.function.BiConsumer;

import lombok.Getter;
import lombok.ToString;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * Enumerates the specific animation targets (rotation, position, scale) that can be applied
 * to a Minecraft {@link ModelPart}.
 * <p>
 * This enum acts as a bridge between Keyframe Animation's {@link AnimationChannel.Target}s
 * and the action of modifying a {@link ModelPart}'s corresponding property.
 * </p>
 *
 * @see ModelPart
 * @see AnimationChannel.Targets
 */
@Getter
@ToString
@OnlyIn(Dist.CLIENT)
public enum AnimTargetType {

    /**
     * Targets the rotation properties of a {@link ModelPart}.
     */
    ROTATION(AnimationChannel.Targets.f_232251_,
            (part, vec) -> {
                // Rotation values are added to the part's current angles, not assigned.
                part.f_104203_ += vec.x();
                part.f_104204_ += vec.y();
                part.f_104205_ += vec.z();
            }),
    /**
     * Targets the position properties of a {@link ModelPart}.
     */
    POSITION(AnimationChannel.Targets.f_232250_,
            (part, vec) -> {
                // Position values are added to the part's current offset, not assigned.
                part.f_104200_ += vec.x();
                part.f_104201_ += vec.y();
                part.f_104202_ += vec.z();
            }),
    /**
     * Targets the scale properties of a {@link ModelPart}.
     * <p>
     * Note: Keyframe data is assumed to be relative to 1.0, so only its offset from 1.0 is added.
     * </p>
     */
    SCALE(AnimationChannel.Targets.f_232252_,
            (part, vec) -> {
                // A keyframe scale of 1.2 is sampled as its offset 0.2 and adds 0.2, and 1.0 adds
                // nothing. This relies on the normalized weights keeping the blended scale relative to 1.0.
                part.f_233553_ += vec.x();
                part.f_233554_ += vec.y();
                part.f_233555_ += vec.z();
            });

    /**
     * values() returns a new array on each call, so the array is cached once for apply.
     */
    static final AnimTargetType[] VALUES = values();

    /**
     * The corresponding {@link AnimationChannel.Target} from Minecraft's
     * keyframe animation system.
     */
    private final AnimationChannel.Target channelTarget;
    /**
     * The functional logic to apply the interpolated vector value to the
     * target {@link ModelPart}.
     */
    private final BiConsumer<ModelPart, Vector3f> applier;

    /**
     * Applies the given animation vector value to the specified {@link ModelPart}
     * based on the {@link AnimationChannel.Target} type.
     * <p>
     * This is the main entry point for applying interpolated animation data during rendering.
     * </p>
     *
     * @param part   The {@link ModelPart} to animate.
     * @param target The {@link AnimationChannel.Target} specifying the property (rotation, position, or scale) to change.
     * @param vec    The {@link Vector3f} containing the interpolated values to be applied.
     */
    public static void apply(@NotNull ModelPart part, @NotNull AnimationChannel.Target target, @NotNull Vector3f vec) {
        // A linear scan over three entries; a target that matches none is silently ignored.
        Arrays.stream(VALUES)
                .filter(type -> type.channelTarget == target)
                .findFirst()
                .ifPresent(type -> type.applier.accept(part, vec));
    }

    AnimTargetType(AnimationChannel.Target channelTarget, BiConsumer<ModelPart, Vector3f> applier) {
        this.channelTarget = channelTarget;
        this.applier = applier;
    }
}
