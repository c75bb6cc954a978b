/*
 * Copies selected OpenGL state into static fields of GLStateTracker by hooking the head of
 * GlStateManager's low-level GL wrappers. Each hook records the value before the real GL call
 * runs, so the tracker holds the last requested value, not one read back from the driver. Only
 * calls made through these GlStateManager methods are seen; GL calls made directly through LWJGL
 * leave the tracker unchanged. remap = false keeps the underscore method names as written instead
 * of remapping them.
 */
package org.mivira.skulllib.mixin.client.gl;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL31;
import org.mivira.skulllib.client.render.gl.GLStateTracker;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(value = GlStateManager.class, remap = false)
public abstract class GlStateManagerMixin {

    @Inject(method = "_glUseProgram", at = @At("HEAD"))
    private static void onUseProgram(int program, @NotNull CallbackInfo ci) {
        GLStateTracker.activeProgram = program;
    }

    @Inject(method = "_glBindBuffer", at = @At("HEAD"))
    private static void onBindBuffer(int target, int buffer, @NotNull CallbackInfo ci) {
        // Only the array, element-array and uniform buffer targets are tracked; binds to any other
        // target leave every tracked field as it was.
        if (target == GL20.GL_ARRAY_BUFFER) {
            GLStateTracker.arrayBuffer = buffer;
        } else if (target == GL20.GL_ELEMENT_ARRAY_BUFFER) {
            GLStateTracker.elementBuffer = buffer;
        } else if (target == GL31.GL_UNIFORM_BUFFER) {
            GLStateTracker.uniformBuffer = buffer;
        }
    }

    @Inject(method = "_glBindFramebuffer", at = @At("HEAD"))
    private static void onBindFramebuffer(int target, int framebuffer, @NotNull CallbackInfo ci) {
        // GL_FRAMEBUFFER binds both read and draw, so it updates the tracked value just as
        // GL_DRAW_FRAMEBUFFER does; GL_READ_FRAMEBUFFER binds are ignored.
        if (target == GL30.GL_FRAMEBUFFER || target == GL30.GL_DRAW_FRAMEBUFFER) {
            GLStateTracker.framebuffer = framebuffer;
        }
    }

    @Inject(method = "_depthMask", at = @At("HEAD"))
    private static void onDepthMask(boolean flag, @NotNull CallbackInfo ci) {
        GLStateTracker.depthMask = flag;
    }

    @Inject(method = "_activeTexture", at = @At("HEAD"))
    private static void onActiveTexture(int texture, @NotNull CallbackInfo ci) {
        // Stores a zero-based unit index rather than the GL enum: for example, GL_TEXTURE0 + 3 is
        // stored as 3.
        GLStateTracker.textureUnit = texture - GL13.GL_TEXTURE0;
    }
}
