/*
 * Turns stages of ItemRenderer into RenderItemEvent posts on the Forge event bus. Within render,
 * Pre fires first and can cancel the whole call. Each render type from the baked model is then
 * offered for replacement and extra layers, and Post fires at each return. ReplaceModel can swap
 * the result of getModel, and each tint lookup in renderQuadList passes through Tint. ReplaceModel
 * and ReplaceRenderType get ItemDisplayContext.NONE because neither hook has the display context
 * among its arguments.
 */
package org.mivira.skulllib.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.event.RenderItemEvent;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@OnlyIn(Dist.CLIENT)
@Mixin(value = ItemRenderer.class, priority = 1100)
public abstract class ItemRendererMixin {

    /**
     * The parameter named cir is the BakedModel argument of render, passed on as the event's
     * model. Cancelling the event returns from render before any vanilla drawing.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    public void onPreRender(@NotNull ItemStack stack, @NotNull ItemDisplayContext context, boolean left,
                            @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffers,
                            int combinedLight, int combinedOverlay, @NotNull BakedModel cir, @NotNull CallbackInfo ci) {

        RenderItemEvent.Pre event = new RenderItemEvent.Pre(s_getSelf(), stack, context, poseStack, buffers, cir, left, combinedLight, combinedOverlay);

        MinecraftForge.EVENT_BUS.post(event);

        if (event.isCanceled()) {
            ci.cancel();
        }
    }

    /**
     * Post carries the same arguments as Pre and cannot stop anything, since this injection is not
     * cancellable.
     */
    @Inject(method = "render", at = @At("RETURN"))
    public void onPostRender(@NotNull ItemStack stack, @NotNull ItemDisplayContext context, boolean left,
                             @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffers,
                             int combinedLight, int combinedOverlay, @NotNull BakedModel cir, @NotNull CallbackInfo ci) {

        RenderItemEvent.Post event = new RenderItemEvent.Post(s_getSelf(), stack, context, poseStack, buffers, cir, left, combinedLight, combinedOverlay);

        MinecraftForge.EVENT_BUS.post(event);
    }

    @Inject(method = "getModel", at = @At("RETURN"), cancellable = true)
    private void onGetModel(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entity, int seed, @NotNull CallbackInfoReturnable<BakedModel> cir) {
        BakedModel originalModel = cir.getReturnValue();

        RenderItemEvent.ReplaceModel event = new RenderItemEvent.ReplaceModel(
                s_getSelf(),
                stack,
                ItemDisplayContext.NONE,
                originalModel,
                level,
                entity,
                seed
        );

        MinecraftForge.EVENT_BUS.post(event);
        // A handler that leaves the new model null keeps the vanilla result.
        if (event.getNewModel() != null) {
            cir.setReturnValue(event.getNewModel());
        }
    }

    /**
     * Replaces render's single getRenderTypes call so that each vanilla render type gets its own
     * event. For vanilla types [A, B], a handler that replaces A with A2 and adds extra layer X
     * yields [A2, X, B]. An empty vanilla list yields an empty result.
     */
    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/resources/model/BakedModel;getRenderTypes(Lnet/minecraft/world/item/ItemStack;Z)Ljava/util/List;"))
    private @NotNull List<RenderType> redirectGetRenderTypes(@NotNull BakedModel model, @NotNull ItemStack stack, boolean fabulous) {
        List<RenderType> vanillaTypes = model.getRenderTypes(stack, fabulous);
        List<RenderType> result = new ArrayList<>();

        vanillaTypes.forEach(type -> {
            RenderItemEvent.ReplaceRenderType event = new RenderItemEvent.ReplaceRenderType(stack, type, fabulous, ItemDisplayContext.NONE);

            MinecraftForge.EVENT_BUS.post(event);

            // Each replacement keeps the place of the type it replaces, and its extras follow it
            // directly, so layer order tracks the vanilla order.
            RenderType base = (event.getReplacement() != null) ? event.getReplacement() : type;
            result.add(base);

            // append any extra layers registered by handlers
            result.addAll(event.getExtraLayers());
        });

        return result;
    }

    /**
     * Whatever the event's getTint holds after handlers run is used in place of the vanilla color
     * from m_92676_, once per tint lookup.
     */
    @Redirect(method = "renderQuadList", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/color/item/ItemColors;getColor(Lnet/minecraft/world/item/ItemStack;I)I"))
    private int redirectGetColor(@NotNull ItemColors colors, @NotNull ItemStack stack, int tintIndex) {

        int color = colors.m_92676_(stack, tintIndex);

        RenderItemEvent.Tint event = new RenderItemEvent.Tint(stack, color);
        MinecraftForge.EVENT_BUS.post(event);

        return event.getTint();
    }

    @Unique
    private @NotNull ItemRenderer s_getSelf() {
        //noinspection ConstantConditions
        return (ItemRenderer) (Object) this;
    }
}
