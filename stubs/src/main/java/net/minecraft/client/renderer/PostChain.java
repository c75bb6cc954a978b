// Stand-in for Minecraft's net.minecraft.client.renderer.PostChain, written for SkullLIB from the mod's calls.
// A post-processing chain read from a shaders/post JSON and drawn onto a render target; here it only keeps its
// location and size and draws nothing.
package net.minecraft.client.renderer;

import java.io.IOException;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {
    private final ResourceLocation location;
    private int width;
    private int height;

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget screenTarget,
                     ResourceLocation location) throws IOException {
        this.location = location;
    }

    /** Resizes the chain's targets to the screen size. */
    public void m_110025_(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return "PostChain[" + location + ", " + width + "x" + height + "]";
    }

    /** The chain's passes, in order (none here: the chain's JSON is not read). */
    public final java.util.List<PostPass> f_110009_ = new java.util.ArrayList<>();

    /** Runs every pass for this frame (nothing is drawn here). */
    public void m_110023_(float partialTick) {
    }
}
