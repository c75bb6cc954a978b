package org.mivira.skulllib.client.firstpersonanims.api;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.mivira.skulllib.client.firstpersonanims.api.debug.DebugState;
import org.mivira.skulllib.client.firstpersonanims.api.debug.GizmoRenderer;

/**
 * Event handlers that replace vanilla first-person hand rendering for arms the animator drives.
 */
@OnlyIn(Dist.CLIENT)
public class FirstPersonRenderHandler {

    public static final float DEFAULT_TX = 0.0f;
    public static final float DEFAULT_TY = -0.15f;
    public static final float DEFAULT_TZ = -0.75f;

    // Debug adjustments for calibration
    public static float debugRightTx = 0.0f;
    public static float debugRightTy = 0.0f;
    public static float debugRightTz = 0.0f;
    public static float debugLeftTx = 0.0f;
    public static float debugLeftTy = 0.0f;
    public static float debugLeftTz = 0.0f;

    /**
     * Counts down once per unpaused client tick and stops at 0.
     */
    public static int logCooldown = 0;

    /**
     * Reset positioning debug values to defaults
     */
    public static void resetToDefaults() {
        debugLeftTx = 0.0f;
        debugRightTx = 0.0f;
        debugLeftTy = 0.0f;
        debugRightTy = 0.0f;
        debugLeftTz = 0.0f;
        debugRightTz = 0.0f;
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null)
            return;

        AbstractClientPlayer player = mc.f_91074_;

        // Only handle if we have an animation pose active
        // The logic for determining WHICH arm is controlled here
        InteractionHand hand = event.getHand();
        // The main hand maps to the player's main arm, and the off hand to the opposite arm.
        HumanoidArm arm = (hand == net.minecraft.world.InteractionHand.MAIN_HAND)
                ? player.m_5737_()
                : player.m_5737_().m_20828_();

        // Vanilla rendering is cancelled only after this check, so arms without a pose or
        // animation still draw normally.
        FirstPersonAnimator animator = FirstPersonAnimator.getInstance();

        // Check if this arm has a pose set
        if (!animator.shouldRenderArm(arm)) {
            // Not custom rendered, use vanilla
            return;
        }

        // Cancel vanilla rendering
        event.setCanceled(true);

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();
        int packedLight = event.getPackedLight();
        float partialTick = event.getPartialTick();

        PlayerRenderer playerRenderer = (PlayerRenderer) mc.m_91290_().m_114382_(player);
        PlayerModel<AbstractClientPlayer> model = playerRenderer.m_7200_();


        boolean isRight = (arm == HumanoidArm.RIGHT);

        // Hide all model parts; only the arm and sleeve are made visible again below
        model.m_8009_(false);

        ModelPart cyclindricArm = isRight ? model.f_102811_ : model.f_102812_;
        ModelPart sleeve = isRight ? model.f_103375_ : model.f_103374_;

        cyclindricArm.f_104207_ = true;
        sleeve.f_104207_ = true;

        // Ensure clean state
        model.f_102608_ = 0.0f;
        model.f_102817_ = false;
        model.f_102818_ = 0.0f;

        // 1. Reset model to default pose
        model.m_6973_(player, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        // Reset arm parts to default position/rotation
        cyclindricArm.f_104200_ = isRight ? -5.0F : 5.0F;
        // Position must be set here because the animator's reset covers only rotation and scale,
        // and it adds position offsets onto these values. X is -5 for the right arm and 5 for the
        // left.
        cyclindricArm.f_104201_ = 2.0F;
        cyclindricArm.f_104202_ = 0.0F;
        cyclindricArm.f_104203_ = 0.0F;
        cyclindricArm.f_104204_ = 0.0F;
        cyclindricArm.f_104205_ = 0.0F;

        cyclindricArm.f_233553_ = 1.0F;
        cyclindricArm.f_233554_ = 1.0F;
        cyclindricArm.f_233555_ = 1.0F;

        // 2. Apply the animation pose (keyframes) on top of the reset values
        animator.applyToModel(model, arm, partialTick);

        // Outer push, matched by the final pop. Every nested push below is popped before it.
        poseStack.m_85836_();

        // 3. Get positioning values (Find Default Logic)
        float tx = DEFAULT_TX;
        // An item arm transform replaces all three defaults, and the debug offsets are then added
        // on top. For example, ty -0.15 plus 0.05 gives -0.10.
        float ty = DEFAULT_TY;
        float tz = DEFAULT_TZ;

        // Check if there's an item in hand with custom position/rotation/scale
        ItemStack heldItem = (hand == net.minecraft.world.InteractionHand.MAIN_HAND)
                ? player.m_21205_()
                : player.m_21206_();

        if (!heldItem.m_41619_()) {
            var item = heldItem.m_41720_();
            var armTransform = FirstPersonAnimAPI.getArmTransform(item, arm);
            if (armTransform != null) {
                tx = armTransform.tx();
                ty = armTransform.ty();
                tz = armTransform.tz();
            }
        }

        // Apply debug adjustments for this arm
        tx += isRight ? debugRightTx : debugLeftTx;
        ty += isRight ? debugRightTy : debugLeftTy;
        tz += isRight ? debugRightTz : debugLeftTz;

        // 4. Position the arm and render it
        poseStack.m_252880_(tx, ty, tz);

        // Standard mirror scaling for first-person
        // Both arms are already positioned on correct sides by their own model coordinates
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        // The arm and the sleeve use two different render types on the same skin texture.
        ResourceLocation skin = player.m_108560_();

        cyclindricArm.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110446_(skin)), packedLight,
                OverlayTexture.f_118083_);
        sleeve.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110473_(skin)), packedLight,
                OverlayTexture.f_118083_);

        // Render selected gizmo - only for the specific hand being edited
        boolean showGizmos = DebugState.shouldShowGizmos(arm);
        int armEditMode = DebugState.getArmEditMode();
        int itemEditMode = DebugState.getItemEditMode();

        // If an item is in hand, render it
        if (!heldItem.m_41619_()) {
            poseStack.m_85836_(); // Push pose stack

            // Apply arm parent transform (so item is attached to arm)
            model.m_6002_(arm, poseStack);

            // Apply custom item transform
            boolean isLeft = !isRight;
            var itemTransform = FirstPersonAnimAPI.getItemTransform(heldItem.m_41720_(), arm);

            if (itemTransform != null) {
                // Apply rotation (in degrees)
                poseStack.m_252781_(Axis.f_252529_.m_252977_(itemTransform.rotX));
                // Rotations apply in X, Y, Z order, and reordering them changes the result. The
                // translation that follows moves along the rotated axes; for example, posX 8
                // becomes 0.5 blocks.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(itemTransform.rotY));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(itemTransform.rotZ));

                // Apply position (convert pixels to blocks: 1 block = 16 pixels)
                poseStack.m_252880_(itemTransform.posX / 16.0f, itemTransform.posY / 16.0f, itemTransform.posZ / 16.0f);

                // Apply scale
                poseStack.m_85841_(itemTransform.scale, itemTransform.scale, itemTransform.scale);
            } else {
                // Default transform: Apply standard first-person item positioning
                poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                // The X offset is -1/16 for the left hand and +1/16 for the right.
                poseStack.m_252880_((isLeft ? -1 : 1) / 16.0F, 0.125F, -0.0625F);
            }

            // Counteract the global PoseStack flip (-1, -1, 1) so items render correctly
            poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

            // The display context and the left-hand flag follow the arm, not the hand.
            ItemDisplayContext context = isLeft
                    ? ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                    : ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;

            mc.f_91063_.f_109055_.m_269530_(player, heldItem, context, isLeft, poseStack, buffer,
                    packedLight);

            // Render gizmo at item position (inside the transform hierarchy) - only in relevant edit modes with Edit Mode enabled
            if (showGizmos && (armEditMode != 0 || itemEditMode > 0)) {
                GizmoRenderer.renderGizmo(poseStack, buffer);
            }

            poseStack.m_85849_(); // Pop pose stack
        }

        // Render arm gizmo at its position (before popping the main transform) - only if Arms is selected
        if (isRight && showGizmos && armEditMode == 0 && itemEditMode == 0) {
            // Render gizmo at arm origin
            poseStack.m_85836_();
            // Same flip as arm for alignment
            poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
            // Gizmo offset to visually align with arm (compensating for arm offset)
            poseStack.m_252880_(-tx, 0.0F, 0.0F);

            // Scaling by (-1,-1,1) a second time cancels the earlier flip, and -tx cancels the X
            // translation, so the gizmo sits at (0, ty, tz). Only the right arm gets this gizmo.
            GizmoRenderer.renderGizmo(poseStack, buffer);
            poseStack.m_85849_();
        }
        
        poseStack.m_85849_();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Running in the START phase only means tick() runs once per game tick.
        if (event.phase != TickEvent.Phase.START)
            return;
        // Check if world is loaded - if not, don't tick animations
        if (Minecraft.m_91087_().f_91074_ == null) {
            return;
        }
        
        // Don't tick if game is paused
        if (Minecraft.m_91087_().m_91104_()) {
            // While the game is paused, the animation clocks and logCooldown freeze.
            return;
        }
        
        FirstPersonAnimator.getInstance().tick();
        if (logCooldown > 0)
            logCooldown--;
    }
}
