// Stand-in for Minecraft's net.minecraft.client.renderer.PostPass, written for SkullLIB from the mod's calls.
// One pass of a post chain: a shader program run from one render target into another.
package net.minecraft.client.renderer;

public class PostPass {
    private final EffectInstance effect;

    public PostPass(EffectInstance effect) {
        this.effect = effect;
    }

    /** The pass's shader program. */
    public EffectInstance m_110074_() {
        return effect;
    }
}
