// Stand-in for blaze3d's com.mojang.blaze3d.vertex.VertexConsumer, written for SkullLIB from the mod's calls.
// The vertex sink renderers write into; each call returns the consumer for chaining.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
    /** Starts a vertex at a position. */
    VertexConsumer m_5483_(double x, double y, double z);

    /** Sets the vertex colour, components from 0 to 1. */
    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    /** Sets the vertex colour, components from 0 to 255. */
    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    /** Sets the vertex normal. */
    VertexConsumer m_5601_(float x, float y, float z);

    /** Sets the texture coordinates. */
    VertexConsumer m_7421_(float u, float v);

    /** Sets the packed light coordinates. */
    VertexConsumer m_85969_(int packedLight);

    /** Finishes the current vertex. */
    void m_5752_();

    /** Starts a vertex at a position transformed by a matrix. */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f p = matrix.transform(new Vector4f(x, y, z, 1.0f));
        return m_5483_(p.x(), p.y(), p.z());
    }

    /** Sets the vertex normal transformed by a normal matrix. */
    default VertexConsumer m_252939_(Matrix3f normalMatrix, float x, float y, float z) {
        Vector3f n = normalMatrix.transform(new Vector3f(x, y, z));
        return m_5601_(n.x(), n.y(), n.z());
    }
}
