/*
 * An entity renderer that draws nothing. Its render method is empty and its frustum check always
 * returns false. m_6512_ returns false, the offset query returns Vec3.f_82478_, and the texture
 * query returns the shared BLANK_TEXTURE location. It can be registered for entities that need a
 * renderer but should have no visuals.
 */
package org.mivira.skulllib.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.MethodsReturnNonnullByDefault;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;

@MethodsReturnNonnullByDefault
@ParametersAreNonnullByDefault
@OnlyIn(Dist.CLIENT)
public final class EmptyRenderer<T extends Entity> extends EntityRenderer<T> {
    /**
     * One shared location, built through SkullLIB.RESOURCE.mc, that is returned for every entity.
     */
    public static final ResourceLocation BLANK_TEXTURE = SkullLIB.RESOURCE.mc("textures/misc/white.png");

    public EmptyRenderer(EntityRendererProvider.@NotNull Context ctx) {
        super(ctx);
    }

    /**
     * An empty body, so no vertices are ever submitted for the entity.
     */
    @Override
    public void m_7392_(
            @NotNull T entity,
            float yaw,
            float partialTick,
            @NotNull PoseStack matrix,
            @NotNull MultiBufferSource buffer,
            int light
    ) {}

    /**
     * Returns false whatever the entity, frustum or coordinates.
     */
    @Override
    public boolean m_5523_(
            @NotNull T entity,
            @NotNull Frustum cam,
            double x,
            double y,
            double z
    ) {
        return false;
    }

    @Override
    protected boolean m_6512_(@NotNull T entity) {
        return false;
    }

    @Override
    public @NotNull Vec3 m_7860_(@NotNull T entity, float partialTick) {
        return Vec3.f_82478_;
    }

    @Override public @NotNull ResourceLocation m_5478_(@NotNull T entity) {
        return BLANK_TEXTURE;
    }
}
