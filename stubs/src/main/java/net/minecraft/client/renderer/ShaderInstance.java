// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance, written for SkullLIB from the mod's calls.
// A core shader program named by location with its vertex format and its uniforms by name; nothing is compiled here.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final ResourceLocation name;
    private final VertexFormat format;
    private final Map<String, AbstractUniform> uniforms = new ConcurrentHashMap<>();

    /** Forge: a shader loaded from shaders/core/<path>.json of the resources (only named here). */
    public ShaderInstance(ResourceProvider resources, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name;
        this.format = format;
    }

    /** The uniform of this name (one is made on first lookup, as no program declares any here). */
    public AbstractUniform m_173356_(String name) {
        return uniforms.computeIfAbsent(name, n -> new AbstractUniform());
    }

    @Override
    public String toString() {
        return "ShaderInstance[" + name + ", " + format + "]";
    }
}
