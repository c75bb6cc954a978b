// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType, written for SkullLIB from the mod's calls.
// A render layer: name, vertex format and mode, buffer size and, for composite types, the state shards it is
// made of. It only identifies a layer here; nothing is drawn. The built-in textured layers are made once per texture.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> BUILT_IN = new ConcurrentHashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    /** A render type made of state shards. */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static RenderType builtIn(String name) {
        return BUILT_IN.computeIfAbsent(name, n -> new RenderType(n, DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS, 256, true, false, () -> { }, () -> { }));
    }

    /** The opaque entity layer of a texture. */
    public static RenderType m_110446_(ResourceLocation texture) {
        return builtIn("entity_solid[" + texture + "]");
    }

    /** The translucent entity layer of a texture. */
    public static RenderType m_110473_(ResourceLocation texture) {
        return builtIn("entity_translucent[" + texture + "]");
    }

    /** The line layer (debug lines and gizmos). */
    public static RenderType m_110504_() {
        return builtIn("lines");
    }

    @Override
    public String toString() {
        return "RenderType[" + super.toString() + ", " + format + ", " + mode + ", " + bufferSize + "]";
    }

    /** A render type with its composite state. */
    private static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.shards().forEach(RenderStateShard::m_110185_),
                    () -> state.shards().forEach(RenderStateShard::m_110188_));
            this.state = state;
        }

        @Override
        public String toString() {
            return super.toString() + state;
        }
    }

    /** The state shards of a composite render type, built with a builder. */
    public static final class CompositeState {
        private final List<RenderStateShard> shards;
        private final boolean affectsOutline;

        private CompositeState(List<RenderStateShard> shards, boolean affectsOutline) {
            this.shards = shards;
            this.affectsOutline = affectsOutline;
        }

        /** A new builder (every shard starts unset). */
        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        List<RenderStateShard> shards() {
            return shards;
        }

        @Override
        public String toString() {
            return shards + (affectsOutline ? " (outline)" : "");
        }

        /** Sets the shards of a composite state one kind at a time. */
        public static final class CompositeStateBuilder {
            private ShaderStateShard shader;
            private EmptyTextureStateShard texture;
            private TransparencyStateShard transparency;
            private WriteMaskStateShard writeMask;
            private CullStateShard cull;
            private LightmapStateShard lightmap;
            private OverlayStateShard overlay;

            private CompositeStateBuilder() {
            }

            public CompositeStateBuilder m_173292_(ShaderStateShard shader) {
                this.shader = shader;
                return this;
            }

            public CompositeStateBuilder m_173290_(EmptyTextureStateShard texture) {
                this.texture = texture;
                return this;
            }

            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) {
                this.transparency = transparency;
                return this;
            }

            public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) {
                this.writeMask = writeMask;
                return this;
            }

            public CompositeStateBuilder m_110661_(CullStateShard cull) {
                this.cull = cull;
                return this;
            }

            public CompositeStateBuilder m_110671_(LightmapStateShard lightmap) {
                this.lightmap = lightmap;
                return this;
            }

            public CompositeStateBuilder m_110677_(OverlayStateShard overlay) {
                this.overlay = overlay;
                return this;
            }

            /** The state; affectsOutline says whether the type also draws into the outline (glow) pass. */
            public CompositeState m_110691_(boolean affectsOutline) {
                List<RenderStateShard> set = new ArrayList<>();
                for (RenderStateShard shard : new RenderStateShard[]{shader, texture, transparency, writeMask, cull, lightmap, overlay}) {
                    if (shard != null) {
                        set.add(shard);
                    }
                }
                return new CompositeState(List.copyOf(set), affectsOutline);
            }
        }
    }

    /** The size, in bytes, of this layer's vertex buffer. */
    public int m_110507_() {
        return bufferSize;
    }

    /** The cut-out entity layer of a texture, drawn from both sides. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return builtIn("entity_cutout_no_cull[" + texture + "]");
    }
}
