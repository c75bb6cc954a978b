/*
 * Declares the client-only operations of a framebuffer wrapper: setup at a size, texture
 * attachment, blitting to another framebuffer, binding, unbinding and invalidation, plus two int
 * slot constants.
 */
package org.mivira.skulllib.client.render.gl.framebuffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public interface GLFbo {
    
    int SLOT_DEPTH = 36096;
    int SLOT_STENCIL = 36128;
    
    void setupFramebuffer(int fbo, int width, int height);
    
    void attachTexture(int attachment, int texture, int slot);
    
    void blitTo(int framebuffer, int srcWidth, int srcHeight, int dstWidth, int dstHeight, int mask, int filter);
    
    void bind(int slot);
    
    void unbind();
    
    void invalidate();
    
}
