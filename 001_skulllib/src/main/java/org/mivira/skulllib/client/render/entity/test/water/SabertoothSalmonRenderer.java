package org.mivira.skulllib.client.render.entity.test.water;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.model.entity.SLIBLayers;
import org.mivira.skulllib.client.model.entity.test.water.SabertoothSalmonModel;
import org.mivira.skulllib.client.render.SLIBRenderTypes;
import org.mivira.skulllib.client.render.entity.AnimalRenderer;
import org.mivira.skulllib.server.entity.test.water.SabertoothSalmon;

/**
 * Draws the salmon with the entity_fade render type, which mixes two textures by the mob's
 * {@link SabertoothSalmon#getTextureBlend() texture blend}: 0 shows the first, 1 the second.
 */
@OnlyIn(Dist.CLIENT)
public final class SabertoothSalmonRenderer extends AnimalRenderer<SabertoothSalmon> {

    /**
     * Slots 0, 1 and 2 hold the first texture, the overlay and the lightmap of the render type, so
     * the second texture goes to the next free sampler.
     */
    private static final int SECOND_TEXTURE_SLOT = 3;

    /**
     * Shown at a blend of 0, and the texture the cutout is computed from.
     */
    private final ResourceLocation SABERTOOTH_SALMON_LOCATION = SkullLIB.RESOURCE.entity("sabertooth_salmon");
    /**
     * Shown at a blend of 1, the value the salmon fades toward in the biomes it maps to 1.
     */
    private final ResourceLocation SABERTOOTH_SALMON_OCEAN_LOCATION = SkullLIB.RESOURCE.entity("sabertooth_salmon_ocean");

    public SabertoothSalmonRenderer(EntityRendererProvider.@NotNull Context ctx) {
        super(ctx);
    }

    @Override
    protected void initModels(@NotNull Builder<SabertoothSalmon> builder) {
        builder.addModel(1, () -> new SabertoothSalmonModel(context.m_174023_(SLIBLayers.SABERTOOTH_SALMON_LAYER)));
    }

    @Override
    @Contract(pure = true)
    @NotNull
    public ResourceLocation m_5478_(@NotNull SabertoothSalmon mob) {
        return SABERTOOTH_SALMON_LOCATION;
    }

    @Override
    protected @Nullable RenderType m_7225_(@NotNull SabertoothSalmon mob, boolean bodyVisible, boolean translucent, boolean glowing) {
        // Only the visible body fades. Invisible and outline-only draws keep the parent's render
        // types, which use m_5478_.
        if (bodyVisible) {
            return SLIBRenderTypes.getEntityFade(mob, SECOND_TEXTURE_SLOT, SABERTOOTH_SALMON_LOCATION, SABERTOOTH_SALMON_OCEAN_LOCATION);
        }
        return super.m_7225_(mob, bodyVisible, translucent, glowing);
    }
}
