/*
 * Runs the HIERARCHY stage on an AnimRenderData context. It builds a rotation matrix from the ZYX
 * angles of model.f_102810_. Each of five other parts that has a bone entry in ctx.accumulatedMap
 * is then re-expressed with that rotation applied, in both angles and position. Last, six parts
 * copy their full transform onto paired parts, so the copies see the composed values. Scratch
 * matrices and vectors come from the context and are overwritten on each call, and ctx.bodyMatrix
 * keeps the parent rotation afterwards.
 */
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
 * Hierarchy Stage: Matrix attachment and Parent-to-Child coordinate propagation.
 */
@OnlyIn(Dist.CLIENT)
public final class AnimHierarchyProcessor implements IAnimStageProcessor {

    private final PlayerAnimStage stage = PlayerAnimStage.HIERARCHY;

    @Override
    public void process(final @NonNull AnimRenderData ctx) {
        final PlayerModel<AbstractClientPlayer> model = ctx.model;
        final Matrix4f bodyMatrix = ctx.bodyMatrix;

        // 1. Reset and build Body matrix
        bodyMatrix.identity();
        // Applying Z, then Y, then X yields Rz·Ry·Rx, which is the order that getEulerAnglesZYX in
        // transformChildPart reads back.
        bodyMatrix.rotateZ(model.f_102810_.f_104205_);
        bodyMatrix.rotateY(model.f_102810_.f_104204_);
        bodyMatrix.rotateX(model.f_102810_.f_104203_);

        // 2. Define limbs to attach
        final Map<ModelPart, float[]> childParts = Map.of(
                model.f_102808_, new float[]{model.f_102808_.f_104200_, model.f_102808_.f_104201_, model.f_102808_.f_104202_},
                model.f_102811_, new float[]{model.f_102811_.f_104200_, model.f_102811_.f_104201_, model.f_102811_.f_104202_},
                model.f_102812_, new float[]{model.f_102812_.f_104200_, model.f_102812_.f_104201_, model.f_102812_.f_104202_},
                model.f_102813_, new float[]{model.f_102813_.f_104200_, model.f_102813_.f_104201_, model.f_102813_.f_104202_},
                model.f_102814_, new float[]{model.f_102814_.f_104200_, model.f_102814_.f_104201_, model.f_102814_.f_104202_}
        );

        // 3. Transform parts relative to Body
        childParts.forEach((child, defaultPivot) -> {
            // Each pivot array was read when the map was built, before any part moved, so it holds
            // the child's position from the start of this call. Iteration order of Map.of does not
            // matter, because the loop only reads the parent part, which it never changes. A null
            // bone name, or a bone with no lowercase key in accumulatedMap, leaves that part's
            // local transform as it is.
            final String boneName = PlayerModelPart.getBoneName(model, child);
            if (boneName != null && ctx.accumulatedMap.containsKey(boneName.toLowerCase())) {
                transformChildPart(ctx, model.f_102810_, child, defaultPivot[0], defaultPivot[1], defaultPivot[2]);
            }
        });

        // 4. Synchronize Outer Layers
        final Map<ModelPart, ModelPart> outerLayers = Map.of(
                model.f_102810_, model.f_103378_,
                model.f_102808_, model.f_102809_,
                model.f_102811_, model.f_103375_,
                model.f_102812_, model.f_103374_,
                model.f_102813_, model.f_103377_,
                model.f_102814_, model.f_103376_
        );

        // Runs after the child transforms so that each paired part receives the final composed
        // values.
        outerLayers.forEach(this::syncOuterLayer);
    }

    /**
     * Overwrites the child's three rotation fields and three position fields with values composed
     * with the parent rotation.
     */
    @ApiStatus.Internal
    private void transformChildPart(final @NonNull AnimRenderData ctx,
                                    final @NonNull ModelPart parent,
                                    final @NonNull ModelPart child,
                                    final float defaultPivotX,
                                    final float defaultPivotY,
                                    final float defaultPivotZ) {
        final Matrix4f partMatrix = ctx.partMatrix;
        final Matrix3f combinedRot = ctx.combinedRotation;
        final Matrix4f bodyMatrix = ctx.bodyMatrix;
        final Vector3f eulerCache = ctx.eulerCache;
        final Vector3f vectorCache = ctx.vectorCache;

        // Calculate local transform of the child part
        partMatrix.identity();
        // Builds the child's own local rotation in the same ZYX order as the parent.
        partMatrix.rotateZ(child.f_104205_);
        partMatrix.rotateY(child.f_104204_);
        partMatrix.rotateX(child.f_104203_);

        // Apply hierarchy: Body -> Child
        combinedRot.set(bodyMatrix);
        // Parent rotation times child rotation, each reduced to its 3x3 part. For example, a
        // parent Y angle of 0.5 and a child Y angle of 0.2 with no other rotation combine to a Y
        // angle of 0.7.
        combinedRot.mul(new Matrix3f(partMatrix));

        // Extract absolute rotations
        combinedRot.getEulerAnglesZYX(eulerCache);
        child.f_104203_ = eulerCache.x;
        child.f_104204_ = eulerCache.y;
        child.f_104205_ = eulerCache.z;

        // Calculate absolute positioning
        bodyMatrix.transformPosition(defaultPivotX, defaultPivotY, defaultPivotZ, vectorCache);
        child.f_104200_ = parent.f_104200_ + vectorCache.x;
        child.f_104201_ = parent.f_104201_ + vectorCache.y;
        child.f_104202_ = parent.f_104202_ + vectorCache.z;
    }

    /**
     * Copies all nine transform fields one for one, replacing whatever the second part held.
     */
    @ApiStatus.Internal
    private void syncOuterLayer(final @NonNull ModelPart mainPart, final @NonNull ModelPart outerPart) {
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
