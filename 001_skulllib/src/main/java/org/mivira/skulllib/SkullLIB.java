/*
 * Serves as the mod's entry point, which the loader builds through the @Mod annotation. The
 * constructor first lets BaseMod hook its setup listeners, create the server proxy and run its
 * commonInit. It then attaches the deferred registers to the mod bus, adds client-only
 * registrations through DistExecutor, loads the config and audio decoders, and hooks a reload
 * listener. Common setup later registers packets and the idle player animation, while BaseMod's
 * queued client work calls createClientProxy and runs clientInit.
 */
package org.mivira.skulllib;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.apache.logging.log4j.LogManager;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.SLIBClientProxy;
import org.mivira.skulllib.client.firstpersonanims.api.debug.DebugKeybindHandler;
import org.mivira.skulllib.client.gui.hud.HeartManager;
import org.mivira.skulllib.client.locomotion.LocomotionDebug;
import org.mivira.skulllib.client.misc.SLIBClientOptions;
import org.mivira.skulllib.client.misc.SLIBOptions;
import org.mivira.skulllib.client.render.gl.framebuffer.GBufferManager;
import org.mivira.skulllib.client.sound.effect.SoundEffectRegistry;
import org.mivira.skulllib.core.init.SLIBAudioDecoders;
import org.mivira.skulllib.core.init.SLIBBlockEntities;
import org.mivira.skulllib.core.init.SLIBBlocks;
import org.mivira.skulllib.core.init.SLIBData;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.core.init.SLIBGameEvents;
import org.mivira.skulllib.core.init.SLIBItems;
import org.mivira.skulllib.core.init.SLIBMobEffects;
import org.mivira.skulllib.core.init.SLIBParticles;
import org.mivira.skulllib.core.init.SLIBPlayerAnimations;
import org.mivira.skulllib.core.init.SLIBSounds;
import org.mivira.skulllib.generated.PacketAutoRegistry;
import org.mivira.skulllib.io.ModResources;
import org.mivira.skulllib.io.config.SLIBConfig;
import org.mivira.skulllib.io.network.NetworkCreator;
import org.mivira.skulllib.server.SLIBServerProxy;
import org.mivira.skulllib.server.anim.PlayerAnimationRegistry;
import org.mivira.skulllib.server.anim.player.PlayerAnims;
import org.mivira.skulllib.server.registry.blockset.BlockSet;
import org.mivira.skulllib.server.rigidbody.terrain.surface.SurfaceTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(SkullLIB.ID)
public final class SkullLIB extends BaseMod<IModProxy>
{
	private static final Logger log = LoggerFactory.getLogger(SkullLIB.class);

	public static final String ID = "skulllib";
	public static final ModResources RESOURCE = new ModResources("skulllib");
	/**
	 * Built during class initialisation, before the constructor runs, so the channel already
	 * exists when onCommonSetup registers packets on it.
	 */
	public static final NetworkCreator NETWORK = NetworkCreator.create("skulllib", 1);
	public static final org.apache.logging.log4j.Logger LOGGER = LogManager.getLogger();

	public SkullLIB()
	{
		// Must come first; BaseMod then builds SLIBServerProxy and runs its commonInit before any
		// register below is attached.
		super(SLIBServerProxy::new);
		// Each DeferredRegister must join the mod bus during construction, or it misses the
		// registry events and its entries are never created.
		SLIBEntities.ENTITY_TYPES.register(this.bus);
		SLIBItems.ITEMS.register(this.bus);
		SLIBBlocks.BLOCKS.register(this.bus);
		BlockSet.DEFERRED_REGISTER.register(this.bus);
		SLIBData.DATA.register(this.bus);
		SLIBGameEvents.GAME_EVENTS.register(this.bus);
		SLIBParticles.PARTICLES.register(this.bus);
		SLIBMobEffects.MOB_EFFECTS.register(this.bus);
		SLIBBlockEntities.BLOCK_ENTITY_TYPES.register(this.bus);
		SLIBSounds.SOUND_EVENTS.register(this.bus);
		SurfaceTypes.SURFACES.register(this.bus);
		SoundEffectRegistry.FILTERS.register(this.bus);
		HeartManager.STYLES.register(this.bus);
		SLIBOptions.OPTIONS.register(this.bus);
		// The camera options live in a client-only class, which must load before OPTIONS fires.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> SLIBClientOptions::init);
		// The G-buffer registry is client-only too: its class reaches the game window when it loads.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> GBufferManager.DEFERRED_REGISTER.register(this.bus));
		// The key-mapping event fires as the client starts, before client setup builds the proxy.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> this.bus.addListener(DebugKeybindHandler::registerKeyMappings));
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> this.bus.addListener(LocomotionDebug::registerKeyMappings));
		PlayerAnims.ANIMATIONS.register(this.bus);
		// The world config must be registered before a level loads, or its saved file is skipped.
		SLIBConfig.init();
		// Goes on the Forge game bus rather than the mod bus, because AddReloadListenerEvent is
		// posted there.
		MinecraftForge.EVENT_BUS.addListener(this::addReloadListener);
		SLIBAudioDecoders.init();
	}

	@Contract(pure = true)
	private void addReloadListener(@NotNull AddReloadListenerEvent event)
	{
		//Add Reload listeners here.
	}

	@Override
	@Contract(" -> new")
	protected @NotNull IModProxy createClientProxy()
	{
		// Called only from BaseMod's enqueued client setup work, so SLIBClientProxy loads on the
		// client alone.
		return new SLIBClientProxy();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCommonSetup(@NotNull FMLCommonSetupEvent event)
	{
		// Runs on both sides, so client and server share the same packet registrations on NETWORK.
		PacketAutoRegistry.registerPackets(NETWORK);
		// The initializer receives an animator and registers the idle animation built from it.
		PlayerAnimationRegistry.registerInitializer(animator -> animator.register(SLIBPlayerAnimations.IDLE_ANIM.apply(animator)));
	}

	/**
	 * Left empty, so the work BaseMod queues after common setup does nothing here.
	 */
	@Override
	@Contract(pure = true)
	protected void commonSetupTasks() { }
}
