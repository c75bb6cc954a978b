/*
 * Collects blend, depth-test and cull switches plus an optional BlendMode in a Builder, then
 * applies them around one draw callback. Each render call sets all three switches and runs the
 * callback. Afterwards it forces blend, depth test and cull back on with the default blend
 * function, whatever they were before.
 */
package org.mivira.skulllib.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * <h1>OpenGL Render Chain</h1>
 * This class provides a builder API for defining blending, culling, etc..
 * functions while rendering an object. Basically it is a more generic API that
 * the one provided by Blaze3D or represents a more unified version of those.
 */
@OnlyIn(Dist.CLIENT)
public final class RenderChain {

    public static @NotNull Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private BlendMode blendMode;
        /**
         * A fresh builder has all three switches on and no blend mode, so calling render with no
         * setters only enables them.
         */
        private boolean depthTest = true, cull = true, blend = true;

        public void render(@NotNull Runnable draw) {
            if (blend)
                RenderSystem.enableBlend();
            else
                RenderSystem.disableBlend();

            // Skipped when no mode is set, which leaves the current blend function; a mode set
            // while blend is false is still applied but does not affect drawing.
            if (blendMode != null)
                blendMode.apply();

            if (depthTest)
                RenderSystem.enableDepthTest();
            else
                RenderSystem.disableDepthTest();

            if (cull)
                RenderSystem.enableCull();
            else
                RenderSystem.disableCull();

            draw.run();

            // The reset is not in a finally block, so if draw throws, the chosen state stays
            // active.
            RenderSystem.enableBlend();
            RenderSystem.enableDepthTest();
            RenderSystem.enableCull();
            RenderSystem.defaultBlendFunc();
        }

        public BlendMode blendMode() {
            return blendMode;
        }

        public boolean depthTest() {
            return depthTest;
        }

        public boolean cull() {
            return cull;
        }

        public boolean blend() {
            return blend;
        }

        public Builder blendMode(BlendMode blendMode) {
            this.blendMode = blendMode;
            return this;
        }

        public Builder depthTest(boolean depthTest) {
            this.depthTest = depthTest;
            return this;
        }

        public Builder cull(boolean cull) {
            this.cull = cull;
            return this;
        }

        public Builder blend(boolean blend) {
            this.blend = blend;
            return this;
        }

    }

    private RenderChain() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
