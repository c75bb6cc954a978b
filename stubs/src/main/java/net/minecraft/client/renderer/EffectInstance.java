// Stand-in for Minecraft's net.minecraft.client.renderer.EffectInstance, written for SkullLIB from the mod's calls.
// A post-processing shader with its named uniforms; the uniforms keep their values, no GL program exists here.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.shaders.AbstractUniform;

public class EffectInstance {
    private final Map<String, AbstractUniform> uniforms = new ConcurrentHashMap<>();

    /** The uniform of a name (made on first use). */
    public AbstractUniform m_108960_(String name) {
        return uniforms.computeIfAbsent(name, n -> new AbstractUniform());
    }
}
