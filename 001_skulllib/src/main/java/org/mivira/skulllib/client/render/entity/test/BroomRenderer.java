/*
 * Draws the test broom entity with a single always-matching model and a fixed texture, and acts as
 * a ride-transform handler for players riding it. The ride hooks fix the rider's humanoid parts to
 * constant values and move the rider's pose onto the broom part of the current model.
 * applyTransforms depends on the model chosen by the base renderer being a BroomModel, which holds
 * because that is the only model registered.
 */
package org.mivira.skulllib.client.render.entity.test;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.model.ModelUtils;
import org.mivira.skulllib.client.model.entity.test.BroomModel;
import org.mivira.skulllib.client.render.IRideTransformHandler;
import org.mivira.skulllib.client.render.entity.AnimalRenderer;
import org.mivira.skulllib.server.entity.test.Broom;

@OnlyIn(Dist.CLIENT)
public final class BroomRenderer extends AnimalRenderer<Broom> implements IRideTransformHandler {
    /**
     * One texture for every broom; m_5478_ returns it without consulting skins or the model.
     */
    private final ResourceLocation LOCATION = SkullLIB.RESOURCE.entity("broom");

    public BroomRenderer(EntityRendererProvider.@NotNull Context ctx) {
        super(ctx);
    }

    @Override
    public void m_7392_(@NotNull Broom mob, float yaw, float partialTick, @NotNull PoseStack matrix,
                       @NotNull MultiBufferSource buffer, int light) {
        BroomModel model = (BroomModel) m_7200_();

        super.m_7392_(mob, yaw, partialTick, matrix, buffer, light);
    }

    @Override
    protected void initModels(@NotNull Builder<Broom> builder) {
        // An empty ModelCondition builds an always-true predicate, so this entry serves every
        // broom.
        builder.addModel(1, BroomModel::new, ModelCondition.<Broom>create().build());
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull Broom entity) {
        return LOCATION;
    }

    @Override
    @Contract(pure = true)
    public <T extends LivingEntity> boolean canApplyFor(@NotNull T vehicle, @NotNull T passenger) {
        // Only player passengers get the broom ride handling.
        return passenger instanceof Player;
    }

    @Override
    public <T extends LivingEntity> boolean canRenderFirstPersonModel() {
        return true;
    }

    @Override
    public <T extends LivingEntity> void applyPose(@NotNull LivingEntity vehicle,
                                                   @NotNull HumanoidModel<T> model,
                                                   @NotNull T rider) {
        // Every call passes zeros; f_102809_ is updated from f_102808_ only after f_102808_ is set
        // here, so that order must be kept.
        model.f_102808_.m_171327_(0f, 0f, 0F);
        model.f_102809_.m_104315_(model.f_102808_);
        model.f_102810_.m_171327_(0f, 0f, 0f);
        model.f_102811_.m_171327_(-0f, 0f, 0f);
        model.f_102812_.m_171327_(0f, 0f, 0F);
        model.f_102813_.m_171327_(-0f, 0f, 0f);
        model.f_102814_.m_171327_(0f, 0f, 0f);
    }

    @Override
    public <T extends LivingEntity> void applyTransforms(@NotNull T vehicle, @NotNull PoseStack matrix) {
        // Walks from the model root down to the broom part, applying each part in order, so the
        // rider follows the broom part's current animated pose.
        ModelUtils.getModelPartChain(this.f_115290_.m_142109_(), ((BroomModel) this.f_115290_).getBroom())
                .forEach(part -> part.m_104299_(matrix));

        // The fixed offset and the two turns (180, then 200) are applied after the part chain, so
        // they act in the broom part's local space.
        matrix.m_252880_(0f, 0.5f, 0f);
        matrix.m_252781_(Axis.f_252392_.m_252977_(180f));
        matrix.m_252781_(Axis.f_252495_.m_252977_(200f));
    }
}
