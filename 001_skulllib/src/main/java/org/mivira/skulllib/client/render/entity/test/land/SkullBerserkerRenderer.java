/*
 * Renders SkullBerserker with one SkullBerserkerModel and a fixed texture, and acts as the
 * ride-transform handler for players riding it. On each m_7392_ call it copies two rotation fields
 * from the model's top part onto the mob before deferring to the parent. For a player rider it
 * sets one fixed rotation on the rider model, then moves the rider's pose stack along the
 * model-part chain that ends at the top part before shifting and flipping it.
 */
package org.mivira.skulllib.client.render.entity.test.land;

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
import org.mivira.skulllib.client.model.entity.SLIBLayers;
import org.mivira.skulllib.client.model.entity.test.land.SkullBerserkerModel;
import org.mivira.skulllib.client.render.IRideTransformHandler;
import org.mivira.skulllib.client.render.entity.AnimalRenderer;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;

/**
 * Renderer for entity. Clientside only!
 */
@OnlyIn(Dist.CLIENT)
public final class SkullBerserkerRenderer extends AnimalRenderer<SkullBerserker> implements IRideTransformHandler {

    /**
     * Built once per renderer instance and returned by m_5478_ for every mob.
     */
    private final ResourceLocation SKULL_BERSERKER_LOCATION = SkullLIB.RESOURCE.entity("skull_berserker");

    public SkullBerserkerRenderer(EntityRendererProvider.@NotNull Context ctx) {
        super(ctx);
    }

    @Override
    protected void initModels(@NotNull AnimalRenderer.Builder<SkullBerserker> builder) {
        // Key 1 holds the only model; m_7392_ and applyTransforms cast the renderer's model to
        // SkullBerserkerModel, which holds only while this registration stays as it is.
        builder.addModel(1, () -> new SkullBerserkerModel(context.m_174023_(SLIBLayers.SKULL_BERSERKER_LAYER)));
    }

    @Override
    public void m_7392_(@NotNull SkullBerserker mob, float yaw, float pt,
                        @NotNull PoseStack matrix, @NotNull MultiBufferSource buffer, int light) {

        SkullBerserkerModel model = (SkullBerserkerModel) m_7200_();
        // Both values are read as they stand when m_7392_ is entered, before the parent call runs.
        mob.bodyPitch = model.top.f_104203_;
        mob.bodyRoll = model.top.f_104205_;
        super.m_7392_(mob, yaw, pt, matrix, buffer, light);
    }

    @Override
    @Contract(pure = true)
    @NotNull
    public ResourceLocation m_5478_(@NotNull SkullBerserker mob) {
        return SKULL_BERSERKER_LOCATION;
    }

    @Override
    @Contract(pure = true)
    public <T extends LivingEntity> boolean canApplyFor(@NotNull T vehicle, @NotNull T passenger) {
        // Only Player passengers pass, so SLIBPassengerLayer draws no other kind of rider through
        // this handler.
        return passenger instanceof Player;
    }

    @Override
    public <T extends LivingEntity> boolean canRenderFirstPersonModel() {
        return true;
    }

    @Override
    public <T extends LivingEntity> void applyPose(@NotNull LivingEntity vehicle, @NotNull HumanoidModel<T> model, @NotNull T rider) {
        // 25 degrees becomes about 0.436 radians on f_104203_ of the rider model's f_102808_ part,
        // replacing any value set before.
        model.f_102808_.f_104203_ = (float) Math.toRadians(25.0D);
    }

    @Override
    public <T extends LivingEntity> void applyTransforms(@NotNull T vehicle, @NotNull PoseStack matrix) {
        // Each part from the one returned by m_142109_ down to the top part passes the matrix
        // through m_104299_ in chain order, so the rider's frame follows the top part.
        ModelUtils.getModelPartChain(this.f_115290_.m_142109_(),
                ((SkullBerserkerModel) this.f_115290_).getTop()).forEach(part -> part.m_104299_(matrix));
        // These three steps act in the frame the chain leaves behind: a Y shift of -1.1 and two
        // 180-degree turns, and changing their order changes the result.
        matrix.m_252880_(0.0F, -1.1F, 0.0F);
        matrix.m_252781_(Axis.f_252392_.m_252977_(180.0F));
        matrix.m_252781_(Axis.f_252495_.m_252977_(180.0F));
    }
}
