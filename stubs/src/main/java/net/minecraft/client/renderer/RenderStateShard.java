// Stand-in for Minecraft's net.minecraft.client.renderer.RenderStateShard, written for SkullLIB from the mod's calls.
// A named piece of render state with its set-up and clear actions, and the kinds of shard a render type is
// composed of (shader, texture, transparency, write mask, cull, lightmap, overlay). Nothing draws with them here.
package net.minecraft.client.renderer;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    /** The shader of the "eyes" layer (glowing, full-bright parts). */
    protected static final ShaderStateShard f_173073_ = new ShaderStateShard(() -> null);
    /** Blending for translucent geometry. */
    protected static final TransparencyStateShard f_110134_ =
            new TransparencyStateShard("translucent_transparency", () -> { }, () -> { });
    /** Writes colour only (no depth). */
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);
    /** Back faces are culled. */
    protected static final CullStateShard f_110110_ = new CullStateShard(true);
    /** Back faces are drawn. */
    protected static final CullStateShard f_110158_ = new CullStateShard(false);
    /** The light map is applied. */
    protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
    /** The hurt/flash overlay is applied. */
    protected static final OverlayStateShard f_110154_ = new OverlayStateShard(true);

    private final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    /** Applies this state (runs its set-up action). */
    public void m_110185_() {
        setupState.run();
    }

    /** Undoes this state (runs its clear action). */
    public void m_110188_() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }

    /** The shader program state (the shader is supplied lazily and may be null here). */
    public static class ShaderStateShard extends RenderStateShard {
        private final Supplier<ShaderInstance> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> { }, () -> { });
            this.shader = shader;
        }

        @Override
        public String toString() {
            return "shader[" + shader + "]";
        }
    }

    /** A blending state with its own set-up and clear actions. */
    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    /** A texture state with custom binding actions; it names no texture of its own. */
    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(Runnable setupState, Runnable clearState) {
            super("texture", setupState, clearState);
        }

        /** The texture cutouts are computed from, if any. */
        protected Optional<ResourceLocation> m_142706_() {
            return Optional.empty();
        }
    }

    /** Binds one texture, with or without blur and mipmaps. */
    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super(() -> { }, () -> { });
            this.texture = texture;
        }

        @Override
        protected Optional<ResourceLocation> m_142706_() {
            return Optional.of(texture);
        }

        @Override
        public String toString() {
            return "texture[" + texture + "]";
        }
    }

    /** Which buffers are written: colour and/or depth. */
    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean color, boolean depth) {
            super("write_mask[color=" + color + ", depth=" + depth + "]", () -> { }, () -> { });
        }
    }

    /** Whether back faces are culled. */
    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) {
            super("cull[" + cull + "]", () -> { }, () -> { });
        }
    }

    /** Whether the light map is applied. */
    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) {
            super("lightmap[" + lightmap + "]", () -> { }, () -> { });
        }
    }

    /** Whether the overlay texture is applied. */
    public static class OverlayStateShard extends RenderStateShard {
        public OverlayStateShard(boolean overlay) {
            super("overlay[" + overlay + "]", () -> { }, () -> { });
        }
    }
}
