// Stand-in for Minecraft's net.minecraft.client.renderer.EffectInstance, written for SkullLIB from the mod's calls.
// The shader program of a post pass, with its uniforms by name; nothing is compiled here.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.shaders.AbstractUniform;

public class EffectInstance {
    private final Map<String, AbstractUniform> uniforms = new ConcurrentHashMap<>();

    /** The uniform of this name (one is made on first lookup, as no program declares any here). */
    public AbstractUniform m_108960_(String name) {
        return uniforms.computeIfAbsent(name, n -> new AbstractUniform());
    }
}
