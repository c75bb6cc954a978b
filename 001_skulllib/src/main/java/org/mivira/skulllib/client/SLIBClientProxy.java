package org.mivira.skulllib.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.CameraType;
import net.minecraft.client.renderer.blockentity.HangingSignRenderer;
import net.minecraft.client.renderer.blockentity.SignRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.IModProxy;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.camera.riding.fov.MobRideFov;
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
import org.mivira.skulllib.client.render.entity.FallingTreeRenderer;
import org.mivira.skulllib.client.render.entity.test.BadOmenRenderer;
import org.mivira.skulllib.client.render.entity.test.EiEiEiRenderer;
import org.mivira.skulllib.client.render.entity.test.air.BeholderRenderer;
import org.mivira.skulllib.client.render.entity.test.water.SabertoothSalmonRenderer;
import org.mivira.skulllib.client.render.postfx.EffectsPipeline;
import org.mivira.skulllib.client.render.shader.Shaders;
import org.mivira.skulllib.client.render.shader.post.ResizeManager;
import org.mivira.skulllib.common.collection.UUIDSet;
import org.mivira.skulllib.core.init.SLIBBlockEntities;
import org.mivira.skulllib.core.init.SLIBEntities;

/**
 * A proxy instance to hold client-side mod initialization tasks.
 * <p><b>Should only load at client-side.</b>
 */
@OnlyIn(Dist.CLIENT)
public final class SLIBClientProxy implements IModProxy
{
	/**
	 * A {@link UUIDSet} of the rendered passengers of players.
	 * Tracks whether a {@link IRenderablePassenger} is rendered
	 * already to execute the callback for custom renderers.
	 */
	public static final UUIDSet renderedPassengers = new UUIDSet();

	/**
	 * <i><b>Internal use only</b></i>
	 * <p>Should be used carefully and precisely, or by experts with a good understanding.
	 */
	public static boolean isRenderingFirstPerson = false;

	/**
	 * <i><b>Internal use only</b></i>
	 * <p>Should be used carefully and precisely, or by experts with a good understanding.
	 */
	public static boolean passengerRenderHooked = false;

	/**
	 * <i><b>Internal use only</b></i>
	 * <p>Should be used carefully and precisely, or by experts with a good understanding.
	 */
	public static boolean headVisible = true;

	/**
	 * <i><b>Internal use only</b></i>
	 * <p>Should be used carefully and precisely, or by experts with a good understanding.
	 */
	public static boolean hatVisible = true;

	/**
	 * <i><b>Internal use only</b></i>
	 * <p>Should be used carefully and precisely, or by experts with a good understanding.
	 */
	public static @Nullable CameraType prevPov = null;

	/**
	 * The entity fade shader.
	 */
	public static final Shaders.ShaderHandle ENTITY_FADE_SHADER = Shaders.INSTANCE.registerShader(
			new ResourceLocation(SkullLIB.ID, "entity_fade"), DefaultVertexFormat.f_85812_);

	/**
	 * Registers client-specific tasks requested by the mod.
	 */
	public SLIBClientProxy()
	{
		IEventBus forgeBus = MinecraftForge.EVENT_BUS;

		// First-person
		forgeBus.register(FirstPersonRenderHandler.class);
		// Registering a Class subscribes only its static @SubscribeEvent methods.
		forgeBus.register(ItemAnimationHandler.class);

		forgeBus.register(DebugKeybindHandler.class);
		// Their key mappings are registered from the mod constructor: the key-mapping event fires
		// before client setup builds this proxy.
		forgeBus.register(LocomotionDebug.class);

		forgeBus.register(DebugHudOverlay.class);
	}

	/**
	 * <b>To be executed at both sides</b>
	 *
	 * @implNote implementation not required.
	 */
	@Override
	@Contract(pure = true)
	public void commonInit() { }

	/**
	 * clientInit runs from enqueued client setup work on the main thread, after registries are
	 * filled, so the registry objects below have values.
	 */
	@SuppressWarnings("DataFlowIssue")
	@Override
	public void clientInit()
	{
		// Sign block entities use the standard sign renderers.
		addBlockEntityRenderer(SLIBBlockEntities.SIGN, SignRenderer::new);
		addBlockEntityRenderer(SLIBBlockEntities.HANGING_SIGN, HangingSignRenderer::new);
		addRenderer(SLIBEntities.EIEIEI, EiEiEiRenderer::new);
		addRenderer(SLIBEntities.BAD_OMEN, BadOmenRenderer::new);
		addRenderer(SLIBEntities.SABERTOOTH_SALMON, SabertoothSalmonRenderer::new);
		addRenderer(SLIBEntities.BEHOLDER, BeholderRenderer::new);
		addRenderer(SLIBEntities.FALLING_TREE, FallingTreeRenderer::new);

		// Lets the effects pipeline react to window resizes through the shared resize manager.
		ResizeManager.INSTANCE.add(EffectsPipeline.INSTANCE);

		// The custom cursor applies only while a ConfigScreen is open; other screens keep the
		// default cursor.
		Cursors.INSTANCE.create(CursorSettings
				.builder()
				.condition((mc, screen) -> screen instanceof ConfigScreen)
				.texture(SkullLIB.RESOURCE.gui("cursor/cursor")));

		// Returns 10 for every mob of this type regardless of its state.
		MobRideFov.register(SLIBEntities.SKULL_BERSERKER, mob -> 10F);
		// Unlike MobRideFov, these calls take the resolved entity type, so clientInit must run after
		// registration completes.
		MobRidingZoom.register(SLIBEntities.SKULL_BERSERKER.get(), mob -> 10F);
		MobCamRoll.INSTANCE.addCameraRoll(new RollData(SLIBEntities.SKULL_BERSERKER.get(), 35, 10.0f));

		// The broom rolls further than the berserker, 75 against 35.
		MobRideFov.register(SLIBEntities.BROOM, broom -> 15F);
		MobRidingZoom.register(SLIBEntities.BROOM.get(), broom -> 10F);
		MobCamRoll.INSTANCE.addCameraRoll(new RollData(SLIBEntities.BROOM.get(), 75, 10.0f));
	}
}
