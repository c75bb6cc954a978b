package org.mivira.skulllib.client.render.gl.texture;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Describes what is done with one color texture of a framebuffer. GBuffer hands each descriptor
 * the texture of its attachment slot (descriptor i gets attachment i) once per frame, when the
 * frame is advanced.
 */
@OnlyIn(Dist.CLIENT)
@FunctionalInterface
public interface FBOTextureDescriptor {

    /**
     * Called on the render thread with the GL texture id of this descriptor's attachment. The id
     * changes whenever the framebuffer is rebuilt (resize, reload).
     */
    void consumeCustomData(int textureId);

}
