package org.mivira.skulllib.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Arrays;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.SLIBClientProxy;
import org.mivira.skulllib.server.entity.IEntityFade;

/**
 * Custom render types for SkullLib.
 */
@OnlyIn(Dist.CLIENT)
public final class SLIBRenderTypes extends RenderType {
    /**
     * Subclassing lets the members below use RenderType's static factory and the nested shard
     * types of RenderStateShard without qualifying them.
     */
    public SLIBRenderTypes(String name, @NotNull VertexFormat format, @NotNull VertexFormat.Mode mode, int size, boolean affectOutline, boolean depth, @NotNull Runnable setup, @NotNull Runnable clear) {
        // the constructor always throws, so no instance can be created
        super(name, format, mode, size, affectOutline, depth, setup, clear);
        throw new UnsupportedOperationException(String.format("%s cannot be instantiated directly", getClass().getName()));
    }

    public static final Runnable ENABLE_ALPHA_BLEND = () -> {

        RenderSystem.enableBlend();
		// Colour blends by source alpha, but alpha is written as the source alpha. For example,
		// source alpha 0.4 gives colour 0.4·src + 0.6·dst and stored alpha 0.4.
		RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA.value, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA.value,
                GlStateManager.SourceFactor.ONE.value, GlStateManager.DestFactor.ZERO.value
        );
    };

    public static final Runnable DISABLE_ALPHA_BLEND = () -> {

        RenderSystem.disableBlend();
        // Restores the default blend function so later render types don't inherit the separate
        // function set on enable.
        RenderSystem.defaultBlendFunc();
    };

	/**
	 * Returns a translucent, eyes-style render type for the given texture.
	 * @param texture the texture
	 * @return the render type
	 */
	@Contract("_, -> new")
	public static @NotNull RenderType getEyesTransparent(@NotNull ResourceLocation texture) {

		return m_173215_("skulllib:eyes_transparent", DefaultVertexFormat.f_85818_, VertexFormat.Mode.QUADS,
				256,
				true, true,
				RenderType.CompositeState.m_110628_()
						.m_173292_(RenderStateShard.f_173073_)
						.m_173290_(new TextureStateShard(texture, false, false))
						.m_110685_(BRIGHT_TRANSPARENCY)
						.m_110687_(RenderStateShard.f_110115_)
						.m_110661_(RenderStateShard.f_110158_)
						.m_110671_(RenderStateShard.f_110152_)
						.m_110677_(RenderStateShard.f_110154_)
						.m_110691_(true)
		);
	}

    /**
     * Creates a shader shard that sets the fade shader's Blend uniform from the mob's texture blend.
     * @param mob The input {@link Mob}
     */
    public static Function<Mob, ShaderStateShard> ENTITY_FADE_SHADER = (mob) -> new ShaderStateShard(SLIBClientProxy.ENTITY_FADE_SHADER::getInst) {

    	public void m_110185_() {

    		final ShaderInstance shader = SLIBClientProxy.ENTITY_FADE_SHADER.getInst();
    		// The cast fails for any mob that does not implement IEntityFade. The blend is read
    		// each time this runs, so the uniform follows the mob's current value.
    		shader.m_173356_("Blend").m_5985_(((IEntityFade) mob).getTextureBlend());
    		RenderSystem.setShader(() -> shader);
    	}

    	public void m_110188_() {}
    };

    /**
     * Alpha blending transparency used by the eyes_transparent render type.
     */
    public static final TransparencyStateShard BRIGHT_TRANSPARENCY = new TransparencyStateShard("skulllib:bright_transparency",
        ENABLE_ALPHA_BLEND,
        DISABLE_ALPHA_BLEND
    );

	/**
     * Fades between two textures using the texture blend value from {@link IEntityFade}.
     * Cutout is based on the first texture.
     * @param mob The {@link Mob} to render
     * @param bSamplerSlot The second texture's sampler2D slot (starting from 0)
     * @param firstTexture The first texture
     * @param secondTexture The second texture (cutout is based on the first)
     * @return The {@link RenderType} to render the mob with
     */
    @SuppressWarnings("deprecation")
    public static @NotNull RenderType getEntityFade(@NotNull Mob mob, int bSamplerSlot, @NotNull ResourceLocation firstTexture, @NotNull ResourceLocation secondTexture) {

        // Each call builds a new render type whose shader shard holds this mob, so the Blend
        // uniform always comes from the mob passed here.
        return RenderType.m_173215_("skulllib:entity_fade", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false,
            RenderType.CompositeState.m_110628_()
                .m_173292_(ENTITY_FADE_SHADER.apply(mob))
                .m_173290_(new EntityFadeTextureStateShard(firstTexture, secondTexture, bSamplerSlot, false, false))
                .m_110661_(f_110110_)
                .m_110685_(RenderType.f_110134_)
                .m_110671_(RenderStateShard.f_110152_)
                .m_110677_(RenderStateShard.f_110154_)
                .m_110691_(false)
        );
    }

    /**
     * Texture state shard that binds several textures to their sampler slots.
     * The first texture is used for cutout.
     */
    @OnlyIn(Dist.CLIENT)
    public static final class EntityFadeTextureStateShard extends EmptyTextureStateShard {

        /**
         * The textures to bind, each with its texture sampler slot.
         */
        private final TextureBinding[] bindings;

        /**
         * The texture to calculate the cutout of.
         */
        private final ResourceLocation cutout;

        public EntityFadeTextureStateShard(@NotNull ResourceLocation firstTexture, @NotNull ResourceLocation secondTexture, int bSlot, boolean blur, boolean mipmap) {
            // The first texture always takes slot 0. If bSlot is also 0, the second texture is
            // bound after it and replaces it in that slot.
            this(new TextureBinding[] { new TextureBinding(firstTexture, 0, blur, mipmap), new TextureBinding(secondTexture, bSlot, blur, mipmap) });
        }

        private EntityFadeTextureStateShard(TextureBinding @NotNull [] bindings) {

            super(() -> {

                // Bindings are applied in array order, so a later entry wins when two share a
                // slot.
                for (TextureBinding b : bindings) {

                    RenderUtil.TEXTURE_MANAGER.m_118506_(b.texture).m_117960_(b.blur, b.mipmap); //configure blurring according to input
                    RenderSystem.setShaderTexture(b.slot, b.texture); //bind to texture sampler2D slot of the shader program
                }

            }, () -> {});

            this.bindings = bindings;
            // The public constructor always passes two bindings, so the cutout is the first
            // texture there. It is null only for an empty array.
            this.cutout = bindings.length > 0 ? bindings[0].texture : null;
        }

        @Override
        protected @NotNull Optional<ResourceLocation> m_142706_() {
            return Optional.ofNullable(cutout);
        }

        @Override
        public @NotNull String toString() {
            // Lists each binding with its slot and flags, using the record's own toString.
            return "entity_fade_texture" + Arrays.toString(bindings);
        }

        private record TextureBinding(@NotNull ResourceLocation texture, int slot, boolean blur, boolean mipmap) {}
    }
}
