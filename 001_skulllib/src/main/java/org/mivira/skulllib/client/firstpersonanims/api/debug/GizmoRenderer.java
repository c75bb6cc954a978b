/*
 * Draws a small coordinate-axis marker at the transform currently held by the PoseStack. The
 * positive X, Y and Z axes get bright 0.5-unit segments in red, green and blue. The negative axes
 * get shorter, darker and slightly transparent stubs, so the positive direction stands out. Each
 * segment is written as two chained calls on the consumer taken from the buffer, passing the pose
 * matrix, a point, an RGBA colour and the axis direction.
 */
package org.mivira.skulllib.client.firstpersonanims.api.debug;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renders a 3D coordinate axis gizmo at the current pose.
 * Red = X, Green = Y, Blue = Z.
 */
@OnlyIn(Dist.CLIENT)
public class GizmoRenderer {

    private static final float GIZMO_LENGTH = 0.5f;

    public static void renderGizmo(PoseStack poseStack, MultiBufferSource buffer) {
        VertexConsumer lines = buffer.m_6299_(RenderType.m_110504_());

        // Both matrices are read from poseStack before any point is written, so the gizmo follows
        // whatever transform the caller has already applied.
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // X axis - Red
        lines.m_252986_(mat, 0, 0, 0).m_6122_(255, 0, 0, 255).m_252939_(normal, 1, 0, 0).m_5752_();
        // Each axis is written as a pair: the origin first, then the endpoint. Both points use the
        // same colour and the same axis direction.
        lines.m_252986_(mat, GIZMO_LENGTH, 0, 0).m_6122_(255, 0, 0, 255).m_252939_(normal, 1, 0, 0).m_5752_();

        // Y axis - Green
        lines.m_252986_(mat, 0, 0, 0).m_6122_(0, 255, 0, 255).m_252939_(normal, 0, 1, 0).m_5752_();
        lines.m_252986_(mat, 0, GIZMO_LENGTH, 0).m_6122_(0, 255, 0, 255).m_252939_(normal, 0, 1, 0).m_5752_();

        // Z axis - Blue
        lines.m_252986_(mat, 0, 0, 0).m_6122_(0, 100, 255, 255).m_252939_(normal, 0, 0, 1).m_5752_();
        lines.m_252986_(mat, 0, 0, GIZMO_LENGTH).m_6122_(0, 100, 255, 255).m_252939_(normal, 0, 0, 1).m_5752_();

        // Negative tips (dimmed) for visual direction
        float neg = 0.15f;
        // neg is 0.15, under a third of GIZMO_LENGTH, and these stubs use alpha 200 with halved
        // colour channels, so they look smaller and fainter than the positive axes.
        lines.m_252986_(mat, 0, 0, 0).m_6122_(128, 0, 0, 200).m_252939_(normal, -1, 0, 0).m_5752_();
        lines.m_252986_(mat, -neg, 0, 0).m_6122_(128, 0, 0, 200).m_252939_(normal, -1, 0, 0).m_5752_();

        lines.m_252986_(mat, 0, 0, 0).m_6122_(0, 128, 0, 200).m_252939_(normal, 0, -1, 0).m_5752_();
        lines.m_252986_(mat, 0, -neg, 0).m_6122_(0, 128, 0, 200).m_252939_(normal, 0, -1, 0).m_5752_();

        lines.m_252986_(mat, 0, 0, 0).m_6122_(0, 50, 128, 200).m_252939_(normal, 0, 0, -1).m_5752_();
        lines.m_252986_(mat, 0, 0, -neg).m_6122_(0, 50, 128, 200).m_252939_(normal, 0, 0, -1).m_5752_();
    }
}
