/*
 * Entry point of the mod. Construction hands BaseMod a factory for the server proxy, then attaches
 * each deferred register the library owns to the bus held by the base class, hooks a reload
 * listener onto the Forge bus and initialises the audio decoders. Common setup later registers
 * every generated network packet on the shared NETWORK channel and queues the player spin
 * animation with the player-animation registry. The static ID, RESOURCE and NETWORK fields are
 * created when the class loads, so they exist before any registration below uses them.
 */
package org.mivira.skulllib;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.apache.logging.log4j.LogManager;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.SLIBClientProxy;
import org.mivira.skulllib.client.gui.hud.HeartManager;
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
import org.mivira.skulllib.io.network.NetworkCreator;
import org.mivira.skulllib.server.SLIBServerProxy;
import org.mivira.skulllib.server.anim.PlayerAnimationRegistry;
import org.mivira.skulllib.server.anim.player.PlayerAnims;
import org.mivira.skulllib.server.registry.blockset.BlockSet;
import org.mivira.skulllib.server.rigidbody.terrain.surface.SurfaceTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(SkullLIB.ID)
public final class SkullLIB extends BaseMod<IModProxy> {
    /**
     * SLF4J logger for this class; LOGGER below is a separate Log4j logger exposed publicly for
     * other code.
     */
    private static final Logger log = LoggerFactory.getLogger(SkullLIB.class);
    public static final String ID = "skulllib";
    /**
     * Resource-location helper scoped to the mod ID, used for example to build the config-screen
     * cursor texture path.
     */
    public static final ModResources RESOURCE = new ModResources(ID);
    public static final NetworkCreator NETWORK = NetworkCreator.create(ID, 1);
    public static final org.apache.logging.log4j.Logger LOGGER = LogManager.getLogger();
    
    /**
     * Each register(this.bus) call attaches a DeferredRegister so its entries are created when the
     * registry events fire on that bus, not at this point.
     */
    public SkullLIB() {
        super(SLIBServerProxy::new);
        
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
        
        MinecraftForge.EVENT_BUS.addListener(this::addReloadListener);
        
        SLIBAudioDecoders.init();
        
        PlayerAnims.ANIMATIONS.register(this.bus);
    }
    
    @Contract(pure = true)
    private void addReloadListener(@NotNull AddReloadListenerEvent evt) {
    }
    
    @Override
    @Contract(" -> new")
    protected @NotNull IModProxy createClientProxy() {
        // Each call returns a fresh client proxy, which sets up the client event handlers in its
        // own constructor.
        return new SLIBClientProxy();
    }
    
    @Override
    protected void onCommonSetup(@NotNull FMLCommonSetupEvent event) {
        // The packet list comes from PacketAutoRegistry, so new packets reach NETWORK without this
        // method changing.
        PacketAutoRegistry.registerPackets(NETWORK);
        // The lambda does not run now; it receives a manager later, builds the spin animation from
        // that manager and registers it with that same manager.
        PlayerAnimationRegistry.registerInitializer(mgr -> {
            mgr.register(SLIBPlayerAnimations.PLAYER_SPIN_ANIM.apply(mgr));
        });
    }
    
    @Override
    @Contract(pure = true)
    protected void commonSetupTasks() {
    }
}
