// Stand-in for Minecraft's net.minecraft.client.renderer.PostPass, written for SkullLIB from the mod's calls.
// One pass of a post chain: a shader effect drawn from one target into another (nothing is drawn here).
package net.minecraft.client.renderer;

public class PostPass {
    private final EffectInstance effect;

    public PostPass(EffectInstance effect) {
        this.effect = effect;
    }

    /** The pass's shader effect. */
    public EffectInstance m_110074_() {
        return effect;
    }
}
