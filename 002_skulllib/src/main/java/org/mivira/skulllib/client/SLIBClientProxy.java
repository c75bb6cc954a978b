/*
 * Client-only proxy. Its constructor subscribes the first-person, item-animation, debug-key,
 * locomotion-debug and debug-HUD handlers: static handlers go on the Forge bus, key-mapping
 * registration goes on the mod bus. clientInit then binds the vanilla sign renderers and the
 * test-entity renderers, adds the effects pipeline to resize handling, defines a cursor for the
 * config screen and tunes the riding camera for the skull berserker and the broom. Static mutable
 * fields hold render state that any client code reads or writes without needing the proxy
 * instance. The entity-fade shader handle is registered when the class initialises.
 */
package org.mivira.skulllib.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.blockentity.HangingSignRenderer;
import net.minecraft.client.renderer.blockentity.SignRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.IModProxy;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.camera.riding.fov.MobRideFov;
import org.mivira.skulllib.client.camera.riding.modifier.MobRidingCameraManager;
import org.mivira.skulllib.client.camera.riding.modifier.RidingCameraModifier;
import org.mivira.skulllib.client.camera.riding.roll.MobCamRoll;
import org.mivira.skulllib.client.camera.riding.roll.RollData;
import org.mivira.skulllib.client.camera.riding.zoom.MobRidingZoom;
import org.mivira.skulllib.client.firstpersonanims.api.FirstPersonRenderHandler;
import org.mivira.skulllib.client.firstpersonanims.api.ItemAnimationHandler;
import org.mivira.skulllib.client.firstpersonanims.api.debug.DebugHudOverlay;
import org.mivira.skulllib.client.firstpersonanims.api.debug.DebugKeybindHandler;
import org.mivira.skulllib.client.gui.cursor.CursorSettings;
import org.mivira.skulllib.client.gui.cursor.Cursors;
import org.mivira.skulllib.client.gui.screen.config.ConfigScreen;
import org.mivira.skulllib.client.locomotion.LocomotionDebug;
import org.mivira.skulllib.client.render.RenderUtil;
import org.mivira.skulllib.client.render.entity.FallingTreeRenderer;
import org.mivira.skulllib.client.render.entity.test.BadOmenRenderer;
import org.mivira.skulllib.client.render.entity.test.EiEiEiRenderer;
import org.mivira.skulllib.client.render.entity.test.air.BeholderRenderer;
import org.mivira.skulllib.client.render.entity.test.water.SabertoothSalmonRenderer;
import org.mivira.skulllib.client.render.gl.framebuffer.GBufferManager;
import org.mivira.skulllib.client.render.postfx.EffectsPipeline;
import org.mivira.skulllib.client.render.shader.Shaders;
import org.mivira.skulllib.client.render.shader.post.ResizeManager;
import org.mivira.skulllib.common.collection.UUIDSet;
import org.mivira.skulllib.core.init.SLIBBlockEntities;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;

@OnlyIn(Dist.CLIENT)
public final class SLIBClientProxy implements IModProxy {
    /**
     * Shared set of passenger UUIDs. It is static, so every user of this proxy class sees the same
     * set.
     */
    public static final UUIDSet renderedPassengers = new UUIDSet();
    
    public static boolean isRenderingFirstPerson = false;
    public static boolean passengerRenderHooked = false;
    
    public static boolean headVisible = true;
    public static boolean hatVisible = true;
    /**
     * Stays null until some code stores a camera type here.
     */
    public static @Nullable CameraType prevPov = null;
    
    public SLIBClientProxy() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        IEventBus forgeBus = MinecraftForge.EVENT_BUS;
        
        // Passing a Class object registers that class's static event handlers, not handlers on an
        // instance.
        forgeBus.register(FirstPersonRenderHandler.class);
        forgeBus.register(ItemAnimationHandler.class);
        forgeBus.register(DebugKeybindHandler.class);
        // The same class is split across two buses: its runtime key handling is registered on the
        // Forge bus above, while its key-mapping registration listener goes on the mod bus.
        modBus.addListener(DebugKeybindHandler::registerKeyMappings);
        forgeBus.register(LocomotionDebug.class);
        modBus.addListener(LocomotionDebug::registerKeyMappings);
        forgeBus.register(DebugHudOverlay.class);
        
        // The instance is not stored, so only what its constructor does has any effect.
        new GBufferManager();
    }
    
    @Override
    @Contract(pure = true)
    public void commonInit() {
    }
    
    @Override
    public void clientInit() {
        // The mod's own sign and hanging-sign block entities reuse the vanilla renderers.
        addBlockEntityRenderer(SLIBBlockEntities.SIGN, SignRenderer::new);
        addBlockEntityRenderer(SLIBBlockEntities.HANGING_SIGN, HangingSignRenderer::new);
        addRenderer(SLIBEntities.EIEIEI, EiEiEiRenderer::new);
        addRenderer(SLIBEntities.BAD_OMEN, BadOmenRenderer::new);
        addRenderer(SLIBEntities.SABERTOOTH_SALMON, SabertoothSalmonRenderer::new);
        addRenderer(SLIBEntities.BEHOLDER, BeholderRenderer::new);
        addRenderer(SLIBEntities.FALLING_TREE, FallingTreeRenderer::new);
        
        ResizeManager.INSTANCE.add(EffectsPipeline.INSTANCE);
        // The custom cursor texture is used only when the current screen is a ConfigScreen; the
        // condition ignores the Minecraft instance it is given.
        Cursors.INSTANCE.create(
                CursorSettings
                        .builder()
                        .condition((mc, cs) -> cs instanceof ConfigScreen)
                        .texture(SkullLIB.RESOURCE.gui("cursor/cursor"))
        );
        
        // FOV registration takes the registry handle itself, while zoom and roll take the resolved
        // entity type through get(). The lambdas return 15 and 10 for every berserker, whatever
        // its state.
        MobRideFov.register(SLIBEntities.SKULL_BERSERKER, (skullBerserkerEntity) -> 15);
        MobRidingZoom.register(SLIBEntities.SKULL_BERSERKER.get(), (skullBerserkerEntity) -> 10);
        MobCamRoll.INSTANCE.addCameraRoll(
                new RollData(SLIBEntities.SKULL_BERSERKER.get(), 35, 10.0f)
        );
        
        //noinspection unchecked
        MobRidingCameraManager.INSTANCE.register(SLIBEntities.SKULL_BERSERKER.get(), new RidingCameraModifier<>() {
            // Receives the riding player, the ridden berserker and the partial tick. The player is
            // cast to AbstractClientPlayer so the renderer lookup can be typed as PlayerRenderer.
            @Override
            public void computeCameraAngles(ViewportEvent.@NotNull ComputeCameraAngles event, @NotNull Camera cam, @NotNull Player player, @NotNull SkullBerserker mob, float partialTick, boolean firstPerson) {
                RenderUtil.getRenderer(((AbstractClientPlayer) player), PlayerRenderer.class).ifPresent(renderPlayer -> {
                });
            }
        });
        
        // The broom uses the same FOV and zoom values as the berserker; its roll entry uses 75 in
        // place of 35 and the same 10.0f.
        MobRideFov.register(SLIBEntities.BROOM, (broom) -> 15);
        MobRidingZoom.register(SLIBEntities.BROOM.get(), (broom) -> 10);
        MobCamRoll.INSTANCE.addCameraRoll(
                new RollData(SLIBEntities.BROOM.get(), 75, 10.0f)
        );
    }


    
    /**
     * Registered under skulllib:entity_fade when the class first initialises.
     */
    public static final Shaders.ShaderHandle ENTITY_FADE_SHADER = Shaders.INSTANCE.registerShader(new ResourceLocation(SkullLIB.ID, "entity_fade"), DefaultVertexFormat.f_85812_);
}
