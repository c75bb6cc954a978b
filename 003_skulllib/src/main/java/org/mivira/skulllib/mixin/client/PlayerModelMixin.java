/*
 * Hooks PlayerModel's animation setup so PlayerModelAnimator can pose player models after the
 * vanilla pose is computed. When the model is constructed, its root part is wrapped in a
 * HierarchicalModel. At the head of each setupAnim call, every part under that root gets m_233569_
 * for player entities. At the tail, the animator runs on this model. The head hook depends on the
 * wrapper that the constructor hook sets.
 */
package org.mivira.skulllib.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.anim.player.PlayerModelAnimator;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(value = PlayerModel.class, priority = 2500)
public abstract class PlayerModelMixin<T extends LivingEntity> extends HumanoidModel<T> {

    @Unique
    private HierarchicalModel<T> skulllib$hierarchicalWrapper;

    /**
     * Needed only so this abstract class compiles against HumanoidModel's constructor.
     */
    public PlayerModelMixin(@NotNull final ModelPart root) {
        super(root);
    }

    /**
     * Runs at the tail so the animator's changes come after, and override, the pose set by the
     * vanilla body.
     */
    @Inject(
            method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("TAIL")
    )
    private void onSetupAnim(final @NotNull T entity, final float limbSwing, final float limbSwingAmount,
                             final float ageInTicks, final float headYaw, final float headPitch, final @NotNull CallbackInfo ci) {
        final Minecraft mc = Minecraft.m_91087_();

        if (entity instanceof AbstractClientPlayer player) {
            // The animator is skipped only for the player held in f_91074_ while m_90612_ returns
            // true; every other client player is animated.
            if (player != mc.f_91074_ || !mc.f_91066_.m_92176_().m_90612_()) {
                // This is the fraction of a tick beyond f_19797_; for example, 120.25 minus 120
                // gives 0.25.
                final float partialTick = ageInTicks - entity.f_19797_;
                PlayerModelAnimator.applyAnims(getSelf(), player, partialTick);
            }
        }
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    @Contract(mutates = "this")
    private void skulllib$onInit(@NotNull final ModelPart root, final boolean slim, @NotNull final CallbackInfo ci) {
        this.skulllib$hierarchicalWrapper = new HierarchicalModel<>() {
            @Override
            public @NotNull ModelPart m_142109_() {
                return root;
            }

            // Left empty because the wrapper is only used to reach the root and its parts, never
            // to pose them.
            @Override
            public void m_6973_(final @NotNull T entity, final float limbSwing, final float limbSwingAmount, final float ageInTicks, final float headYaw, final float headPitch) {}
        };
    }

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"))
    private void skulllib$preSetupAnim(T pEntity, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch, @NotNull CallbackInfo ci) {
        if (pEntity instanceof Player) {
            skulllib$hierarchicalWrapper.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        }
    }

    /**
     * The cast through Object is needed because at compile time this class is a HumanoidModel,
     * while at runtime this instance is a PlayerModel.
     */
    @Unique
    @Contract(pure = true)
    private @NotNull PlayerModel<T> getSelf() {
        // noinspection unchecked
        return (PlayerModel<T>) (Object) this;
    }
}
