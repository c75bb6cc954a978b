/*
 * Adds extra animation on top of the vanilla player pose by hooking PlayerModel's constructor and
 * both ends of setupAnim. The constructor hook builds a HierarchicalModel wrapper around the
 * model's root part, so blending helpers that expect a HierarchicalModel can move the same parts.
 * For players, the head hook calls m_233569_ on the parts before vanilla posing. The tail hook
 * then applies the entity's PlayerAnimator layers and the PlayerModelAnimator animations. Last, it
 * makes six m_104315_ calls between pairs of part fields.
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
import org.mivira.skulllib.client.anim.AnimBlend;
import org.mivira.skulllib.client.anim.player.PlayerModelAnimator;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.anim.PlayerAnimator;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(value = PlayerModel.class, priority = 2500)
public abstract class PlayerModelMixin<T extends LivingEntity> extends HumanoidModel<T> {
    
    /**
     * Shares this model's root part, so any change made through the wrapper lands on the
     * PlayerModel's own parts; it is assigned at the end of each PlayerModel constructor call and
     * read by both setupAnim hooks.
     */
    @Unique
    private HierarchicalModel<T> slibs$hierarchicalWrapper;
    
    /**
     * Exists only so the mixin compiles as a HumanoidModel subclass; Mixin does not merge a
     * mixin's constructor into PlayerModel.
     */
    public PlayerModelMixin(@NotNull ModelPart root) {
        super(root);
    }
    
    /**
     * Runs at RETURN, so the super constructor has already built the parts under root. The wrapper
     * captures root from the constructor argument rather than reading a field.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    @Contract(mutates = "this")
    private void slibs$onInit(@NotNull ModelPart root, boolean slim, @NotNull CallbackInfo ci) {
        slibs$hierarchicalWrapper = new HierarchicalModel<>() {
            @Override
            public @NotNull ModelPart m_142109_() {
                return root;
            }
            
            // Left empty so that the wrapper never poses anything itself; parts move only through
            // the helpers that receive it.
            @Override
            public void m_6973_(@NotNull T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                float headYaw, float headPitch) {
            }
        };
    }
    
    @Inject(
            method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("HEAD")
    )
    private void slibs$preSetupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                    float headYaw, float headPitch, @NotNull CallbackInfo ci) {
        // Only Player entities get this pass; other living entities using the model go straight
        // into vanilla setupAnim.
        if (entity instanceof Player) {
            // Calls m_233569_ on each element that the root's m_171331_ yields before vanilla
            // setupAnim runs, so the vanilla pose and the later layers start from the state this
            // leaves.
            slibs$hierarchicalWrapper.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        }
    }
    
    @Inject(
            method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("TAIL")
    )
    private void slibs$onSetupAnim(T entity, float limbSwing, float limbSwingAmount,
                                   float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Entities that are not IAnimateable keep the vanilla pose plus only the final six calls
        // skipped, since the method returns here.
        if (!(entity instanceof IAnimateable<?> animateable)) {
            return;
        }
        
        // Assumes every IAnimateable drawn with this model has a PlayerAnimator; any other
        // animator type throws ClassCastException here.
        PlayerAnimator animator = (PlayerAnimator) animateable.getAnimator();
        
        // Each layer id in the animator's layer map is blended once per frame through the wrapper,
        // in the key set's iteration order, so later layers act on parts that earlier ones have
        // already moved.
        animator.getLayers().keySet().forEach(layerId ->
                AnimBlend.applyPlayerBlended(
                        slibs$hierarchicalWrapper,
                        animator,
                        ageInTicks,
                        200L,
                        layerId
                )
        );
        
        // The player-animation layers run next. Other players are always animated; the local
        // player only when the m_92176_().m_90612_() check is false.
        Minecraft mc = Minecraft.m_91087_();
        if (entity instanceof AbstractClientPlayer player && (player != mc.f_91074_ || !mc.f_91066_.m_92176_().m_90612_())) {
            // The tick argument is ageInTicks minus f_19797_; for example, ageInTicks 105.4 with
            // f_19797_ 105 passes 0.4.
            PlayerModelAnimator.applyAnims((PlayerModel<AbstractClientPlayer>) (Object) this, player, ageInTicks - entity.f_19797_);
        }
        
        // These calls run after every animation pass, so each m_104315_ argument part already
        // holds its final values for this frame.
        PlayerModel<T> self = getSelf();
        self.f_103378_.m_104315_(self.f_102810_);
        self.f_103374_.m_104315_(self.f_102812_);
        self.f_103375_.m_104315_(self.f_102811_);
        self.f_103376_.m_104315_(self.f_102814_);
        self.f_103377_.m_104315_(self.f_102813_);
        self.f_102809_.m_104315_(self.f_102808_);
    }
    
    /**
     * The cast through Object is needed because the mixin class is not statically a PlayerModel,
     * while at runtime this is the PlayerModel instance.
     */
    @Unique
    @Contract(pure = true)
    private @NotNull PlayerModel<T> getSelf() {
        return (PlayerModel<T>) (Object) this;
    }
}
