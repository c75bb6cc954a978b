package org.mivira.skulllib.client.anim.player;

import java.util.Map;

import lombok.NonNull;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.ApiStatus;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.mivira.skulllib.server.anim.player.PlayerModelPart;

/**
 * Represents the {@link PlayerAnimStage#HIERARCHY} stage for processing player bone animations during render.
 * <p>
 * This class's primary purpose is to resolve and apply the bone hierarchy transformations.
 * It manually applies the body's rotation to all standard child bones, ensuring they inherit
 * the animation rotation before their own local rotation is applied.
 * </p>
 *
 * @see IAnimStageProcessor
 * @see PlayerAnimStage
 */
@SuppressWarnings("unused")
@OnlyIn(Dist.CLIENT)
public final class AnimHierarchyProcessor implements IAnimStageProcessor {

    /**
     * The processor stage for this implementation, fixed to {@link PlayerAnimStage#HIERARCHY}.
     * Marked as final as it should not be changed.
     */
    private final PlayerAnimStage stage = PlayerAnimStage.HIERARCHY;

    /**
     * Processes the hierarchy transformations for the player model's bones.
     * <p>
     * It calculates the final rotation matrix of the {@code body} part and stores it in {@link AnimRenderData}.
     * Then, for each standard child part, it calls {@link #transformChildPart(AnimRenderData, ModelPart, ModelPart, float, float, float)}
     * to apply the combined parent-child rotation and correctly transform the local pivot position.
     * </p>
     *
     * @param ctx The context data for rendering the current frame.
     */
    @Override
    public void process(@NonNull AnimRenderData ctx) {
        PlayerModel<AbstractClientPlayer> model = ctx.model;
        Matrix4f bodyMatrix = ctx.bodyMatrix;
        // Reset every frame. Rotating in Z, Y, X order builds Rz·Ry·Rx with no translation, so
        // later calls apply only the rotation of f_102810_.
        bodyMatrix.identity();
        bodyMatrix.rotateZ(model.f_102810_.f_104205_);
        bodyMatrix.rotateY(model.f_102810_.f_104204_);
        bodyMatrix.rotateX(model.f_102810_.f_104203_);

        // Pivots are captured here, after the bone stage has moved the parts and before any child
        // is rewritten below.
        final Map<ModelPart, float[]> childParts = Map.of(
                model.f_102808_, new float[]{model.f_102808_.f_104200_, model.f_102808_.f_104201_, model.f_102808_.f_104202_},
                model.f_102811_, new float[]{model.f_102811_.f_104200_, model.f_102811_.f_104201_, model.f_102811_.f_104202_},
                model.f_102812_, new float[]{model.f_102812_.f_104200_, model.f_102812_.f_104201_, model.f_102812_.f_104202_},
                model.f_102813_, new float[]{model.f_102813_.f_104200_, model.f_102813_.f_104201_, model.f_102813_.f_104202_},
                model.f_102814_, new float[]{model.f_102814_.f_104200_, model.f_102814_.f_104201_, model.f_102814_.f_104202_}
        );

        childParts.forEach((child, pivot) -> {
            // Children excluded by any instance's base animation keep their local transform.
            if (!isBoneAffectedByBody(ctx, child))
                return;
            transformChildPart(ctx, model.f_102810_, child, pivot[0], pivot[1], pivot[2]);
        });

        Map<ModelPart, ModelPart> outerLayers = Map.of(
                model.f_102810_, model.f_103378_,
                model.f_102808_, model.f_102809_,
                model.f_102811_, model.f_103375_,
                model.f_102812_, model.f_103374_,
                model.f_102813_, model.f_103377_,
                model.f_102814_, model.f_103376_
        );

        // Runs after the children are rewritten, so each outer layer copies the final position,
        // rotation and scale of its main part.
        outerLayers.forEach(this::syncOuterLayer);
    }

    /**
     * True only if every instance accepts the bone. A null base animation or an unknown bone name
     * counts as accepted, and an empty instance list returns true.
     */
    private boolean isBoneAffectedByBody(@NonNull AnimRenderData ctx, @NonNull ModelPart child) {
        String name = PlayerModelPart.getBoneName(ctx.model, child);
        return ctx.instances.stream().allMatch(ins ->
                ins.baseAnim() == null || name == null || ins.baseAnim().evaluateBone(name)
        );
    }

    /**
     * Manually computes and applies a child {@link ModelPart}'s rotation and position
     * based on its parent part's rotation (typically the body).
     * <ol>
     * <li>Calculates the child's local rotation matrix.</li>
     * <li>Multiplies the body's rotation matrix by the child's local rotation matrix to get the combined world-space rotation.</li>
     * <li>Extracts the ZYX Euler angles from the combined matrix and sets the child's absolute rotation.</li>
     * <li>Transforms the child's original local pivot offset by the body's rotation matrix and adds it to the parent's position to get the new absolute position.</li>
     * </ol>
     *
     * @param ctx    The context containing cached matrices and vectors.
     * @param parent The parent {@link ModelPart} (e.g., the body).
     * @param child  The child {@link ModelPart} (e.g., the head, arm, etc.).
     * @param defaultPivotX The child's original local X position (pivot offset).
     * @param defaultPivotY The child's original local Y position (pivot offset).
     * @param defaultPivotZ The child's original local Z position (pivot offset).
     */
    @ApiStatus.Internal
    private void transformChildPart(@NonNull AnimRenderData ctx, @NonNull ModelPart parent, @NonNull ModelPart child,
                                    float defaultPivotX, float defaultPivotY, float defaultPivotZ) {
        Matrix4f partMatrix = ctx.partMatrix;
        Matrix3f combinedRot = ctx.combinedRotation;
        Matrix4f bodyMatrix = ctx.bodyMatrix;
        Vector3f eulerCache = ctx.eulerCache;
        Vector3f vectorCache = ctx.vectorCache;

        // Uses the same Z, Y, X order as the body so that the getEulerAnglesZYX call below
        // recovers matching angles.
        partMatrix.identity();
        partMatrix.rotateZ(child.f_104205_);
        partMatrix.rotateY(child.f_104204_);
        partMatrix.rotateX(child.f_104203_);

        combinedRot.set(bodyMatrix);
        // The parent rotation is applied first: combined = body × child. The new Matrix3f keeps
        // only the upper-left 3×3 of partMatrix.
        combinedRot.mul(new Matrix3f(partMatrix));
        combinedRot.getEulerAnglesZYX(eulerCache);
        child.f_104203_ = eulerCache.x;
        child.f_104204_ = eulerCache.y;
        child.f_104205_ = eulerCache.z;

        // Because bodyMatrix holds only rotation, this rotates the pivot offset around the
        // parent's origin before it is added to the parent's position.
        bodyMatrix.transformPosition(defaultPivotX, defaultPivotY, defaultPivotZ, vectorCache);
        child.f_104200_ = parent.f_104200_ + vectorCache.x;
        child.f_104201_ = parent.f_104201_ + vectorCache.y;
        child.f_104202_ = parent.f_104202_ + vectorCache.z;
    }

    /**
     * Synchronizes the transformation (position, rotation, and scale) of an outer layer
     * {@link ModelPart} (like the player's skin layer) with its corresponding main part (like the body).
     * This ensures that overlays perfectly match the animated main parts.
     *
     * @param mainPart  The primary {@link ModelPart} that has been animated.
     * @param outerPart The secondary part (e.g., the skin overlay layer).
     */
    @ApiStatus.Internal
    private void syncOuterLayer(@NonNull ModelPart mainPart, @NonNull ModelPart outerPart) {
        outerPart.f_104200_ = mainPart.f_104200_;
        outerPart.f_104201_ = mainPart.f_104201_;
        outerPart.f_104202_ = mainPart.f_104202_;
        outerPart.f_104203_ = mainPart.f_104203_;
        outerPart.f_104204_ = mainPart.f_104204_;
        outerPart.f_104205_ = mainPart.f_104205_;
        outerPart.f_233553_ = mainPart.f_233553_;
        outerPart.f_233554_ = mainPart.f_233554_;
        outerPart.f_233555_ = mainPart.f_233555_;
    }

    @Override
    public PlayerAnimStage getStage() {
        return stage;
    }
}
