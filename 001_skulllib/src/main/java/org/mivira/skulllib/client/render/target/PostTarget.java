package org.mivira.skulllib.client.render.target;

import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A specialized render target designed for post-processing passes.
 * <p>
 * This class provides a pre-configured {@link TextureTarget} intended for intermediate
 * buffers in post-processing chains. It creates the buffer with depth support
 * enabled and a fully transparent clear color.
 * </p>
 *
 * <p><b>Side Safety:</b> This class is client-only and should not be referenced
 * on a dedicated server environment.</p>
 *
 */
@OnlyIn(Dist.CLIENT)
public class PostTarget extends TextureTarget {

    /**
     * Constructs a new post-processing render target with the specified dimensions.
     * <p>
     * The buffer is created with depth support and cleared to transparent black.
     * </p>
     *
     * @param width  the width of the framebuffer in pixels.
     * @param height the height of the framebuffer in pixels.
     */
    public PostTarget(final int width, final int height) {
        // true requests a depth attachment. The same Minecraft.f_91002_ value is passed here and
        // to the clear below.
        super(width, height, true, Minecraft.f_91002_);

        // The clear color must be set before clearing so the first contents are transparent black
        // (all four channels zero).
        this.m_83931_(0f, 0f, 0f, 0f);
        this.m_83954_(Minecraft.f_91002_);
    }
}
