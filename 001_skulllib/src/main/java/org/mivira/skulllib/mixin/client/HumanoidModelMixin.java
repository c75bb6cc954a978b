/*
 * After vanilla setupAnim has posed a humanoid model, posts a PlayerPoseEvent on the Forge event
 * bus. The event carries the entity, the model itself and lists built from its m_5608_ and m_5607_
 * part iterables, so handlers see the pose vanilla produced.
 */
package org.mivira.skulllib.mixin.client;

import com.google.common.collect.ImmutableList;

import java.util.function.Function;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.event.PlayerPoseEvent;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(value = HumanoidModel.class, priority = 1100)
public abstract class HumanoidModelMixin<T extends LivingEntity> extends Model {

    @Shadow
    protected abstract @NotNull Iterable<ModelPart> m_5608_();

    @Shadow
    protected abstract @NotNull Iterable<ModelPart> m_5607_();

    /**
     * Forwards to Model's constructor, which takes the render-type function; it is required
     * because the class extends Model.
     */
    public HumanoidModelMixin(@NotNull Function<ResourceLocation, RenderType> func) {
        super(func);
    }

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"), cancellable = true)
    public void onSetupAnim(@NotNull T entity, float limbSwing, float limbSwingAmount,
                            float ageInTicks, float headYaw, float headPitch, @NotNull CallbackInfo ci) {

        // copyOf copies references, so each list is a fixed snapshot but holds the model's own
        // ModelParts. Changing a part's pose in a handler changes the model.
        PlayerPoseEvent<T> event = new PlayerPoseEvent<>(
                entity,
                s_getSelf(),
                ImmutableList.copyOf(m_5608_()),
                ImmutableList.copyOf(m_5607_())
        );

        MinecraftForge.EVENT_BUS.post(event);

        if (event.isCanceled()) {
            ci.cancel();
        }
    }

    /**
     * The cast goes through Object because the compiler sees this mixin class, not HumanoidModel.
     * Once the mixin is applied, this is a HumanoidModel and the cast succeeds.
     */
    @Unique
    private @NotNull HumanoidModel<T> s_getSelf() {
        //noinspection unchecked
        return (HumanoidModel<T>) (Object) this;
    }
}
