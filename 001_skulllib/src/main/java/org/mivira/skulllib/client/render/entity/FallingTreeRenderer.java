/*
 * Draws a falling-tree entity as a tree of block models. m_7392_ places the whole entity from its
 * rigid-body pose or its plain rotation, then recentres it on the centre of mass. renderNode then
 * draws each BlockNode's baked model and recurses into the node's children inside the parent's
 * transform.
 */
package org.mivira.skulllib.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.vecmath.Vector3f;

import lombok.NonNull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.RenderTypeHelper;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.MatrixUtil;
import org.mivira.skulllib.client.render.RenderUtil;
import org.mivira.skulllib.math.ColorMath;
import org.mivira.skulllib.server.entity.content.misc.BlockNode;
import org.mivira.skulllib.server.entity.content.misc.FallingTree;
import org.mivira.skulllib.server.rigidbody.math.pose.PoseBuffer;

@OnlyIn(Dist.CLIENT)
public final class FallingTreeRenderer extends EntityRenderer<FallingTree> {
    private final BlockColors blockColors;

    public FallingTreeRenderer(@NonNull final EntityRendererProvider.Context ctx) {
        super(ctx);
        blockColors = Minecraft.m_91087_().m_91298_();
    }

    @Override
    public void m_7392_(@NonNull final FallingTree entity, final float yaw, final float partialTick, @NonNull final PoseStack matrix,
                       @NonNull final MultiBufferSource buffer, final int light) {
        // Without a root node there is nothing to draw, so only the base renderer runs and this
        // method changes no pose.
        if (entity.getRoot() == null) {
            super.m_7392_(entity, yaw, partialTick, matrix, buffer, light);
            return;
        }

        // Balanced by the m_85849_ call after renderNode, so the transforms below affect only the
        // tree and not the base rendering at the end.
        matrix.m_85836_();

        // The rigid-body pose is used only when both the body and its body transform exist;
        // otherwise only the entity rotation is applied, with no translation.
        if (entity.getRigidBody() != null && entity.getRigidBody().bodyTransform() != null) {
            final PoseBuffer transform = entity.getRenderTransform();
            MatrixUtil.translateMatrix(matrix, RenderUtil.getInterpolatedPosition(entity, partialTick).m_82548_());
            transform.applyToPoseStack(matrix, partialTick);
        }
        else {
            matrix.m_252781_(RenderUtil.getEntityRotation(entity, partialTick));
        }

        // Shifting by the negative centre of mass after the pose makes the rotations above pivot
        // around the centre of mass rather than the local origin.
        if (entity.getCenterOfMass() != null) {
            final Vector3f centerOfMass = entity.getCenterOfMass();
            matrix.m_252880_(-centerOfMass.x, -centerOfMass.y, -centerOfMass.z);
        }
        // Block models span the unit cube from 0 to 1, so this half-block shift puts the root
        // block's centre on the pivot.
        matrix.m_252880_(-0.5F, -0.5F, -0.5F);

        renderNode(entity.getRoot(), matrix, buffer, entity.m_9236_(), entity.m_20183_(), light);

        matrix.m_85849_();
        super.m_7392_(entity, yaw, partialTick, matrix, buffer, light);
    }

    private void renderNode(@NonNull final BlockNode node, @NonNull final PoseStack matrix,
                            @NonNull final MultiBufferSource buffer, @NonNull final Level level, @NonNull final BlockPos basePos, final int light) {
        final BlockState state = node.getState();
        // Only MODEL-shaped states are drawn; any other shape returns before the children loop, so
        // that node's whole subtree is skipped as well.
        if (state.m_60799_() != RenderShape.MODEL || state.m_60799_() == RenderShape.INVISIBLE) return;

        matrix.m_85836_();

        // Offset first, then Z, Y and X rotations; children render inside this pose, so their
        // offsets and rotations are relative to this node's frame.
        matrix.m_252880_(node.getX(), node.getY(), node.getZ());
        matrix.m_252781_(Axis.f_252403_.m_252961_(node.getRz()));
        matrix.m_252781_(Axis.f_252436_.m_252961_(node.getRy()));
        matrix.m_252781_(Axis.f_252529_.m_252961_(node.getRx()));

        // Tint and seed use the entity's block position plus each node coordinate converted
        // through Mth.m_14143_, ignoring the rotations applied above.
        final BlockPos nodeWorldPos = basePos.m_7918_(Mth.m_14143_(node.getX()), Mth.m_14143_(node.getY()),
                Mth.m_14143_(node.getZ()));
        final int color = blockColors.m_92577_(state, level, nodeWorldPos, 0);

        final BakedModel model = RenderUtil.BLOCK_RENDERER.m_110910_(state);
        // Seeding from the state and its world cell makes the render-type choice repeat for the
        // same block at the same cell on every frame.
        final long seed = state.m_60726_(nodeWorldPos);
        // There is one renderModel call per render type the model reports, and each is converted
        // to an entity render type for the entity buffers.
        for (final RenderType type : model.getRenderTypes(state, RandomSource.m_216335_(seed), ModelData.EMPTY)) {
            RenderUtil.BLOCK_RENDERER.m_110937_()
                    .renderModel(matrix.m_85850_(), buffer.m_6299_(RenderTypeHelper.getEntityRenderType(type, false)),
                    state, model, ColorMath.getRed(color), ColorMath.getGreen(color), ColorMath.getBlue(color), light,
                    OverlayTexture.f_118083_, ModelData.EMPTY, type);
        }

        if (node.getChildren() != null) {
            for (final BlockNode child : node.getChildren()) {
                renderNode(child, matrix, buffer, level, basePos, light);
            }
        }

        matrix.m_85849_();
    }

    @Override
    @NotNull
    public ResourceLocation m_5478_(@NonNull final FallingTree entity) {
        // The same location is returned for every entity; the tree's blocks get their look from
        // baked models in renderNode.
        return InventoryMenu.f_39692_;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }
}
