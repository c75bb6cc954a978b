package org.mivira.skulllib.server.entity.ai.dance;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraft.world.level.gameevent.EntityPositionSource;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.common.watch.BooleanWatcher;
import org.mivira.skulllib.server.event.RegisterGameEventListenerEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controls dancing state and behavior for mobs.
 * Manages jukebox interactions and dancing state changes.
 * <p>
 * The controller handles:
 * <ul>
 *     <li>Jukebox proximity detection and music playback</li>
 *     <li>Dance start and stop callbacks</li>
 * </ul>
 *
 * @param <T> Type of mob that can dance, must implement {@link IDanceable}
 * @see IDanceable
 * @see JukeboxListener
 */
@SuppressWarnings ({ "WeakerAccess", "unused" })
public abstract class DanceController<T extends Mob> {
    private static final Logger log = LoggerFactory.getLogger(DanceController.class);
    // The same GameEvent that JukeboxListener treats as the start signal supplies the listening
    // radius. The canStop distance check reuses it, so the mob hears a jukebox start from as far
    // away as it will keep dancing.
    public static final int RADIUS = GameEvent.f_238690_.m_157827_();
    @NotNull
    private final T animal;
    // Built once per controller and handed out unchanged by updateListener and getListener.
    private final DynamicGameEventListener<JukeboxListener> listener;
    public static final boolean DEBUG = true;
    @Nullable
    private BlockPos jukeboxPos = null;
    // Holds the last isDance() value it was given, so onDanceStart and onDanceStop fire from
    // update rather than from setDance.
    private final BooleanWatcher danceWatcher = new BooleanWatcher();

    /**
     * Creates a new dance controller for the specified mob.
     *
     * @param animal  the mob that will dance
     * @param filter  the filter for valid records that can trigger dancing
     */
    public DanceController(@NotNull T animal, @NotNull RecordFilter filter) {
        // Later code casts animal to IDanceable in setJukeboxPlaying and update. Rejecting other
        // mobs here turns a later ClassCastException into an immediate error.
        if (!(animal instanceof IDanceable<?>)) {
            throw new IllegalArgumentException("Mob must implement IDanceable interface!");
        }
        this.animal = animal;
        // The listener sits at the mob's own position. Its callback is the only path by which
        // jukebox events change jukeboxPos.
        this.listener = new DynamicGameEventListener<>(new JukeboxListener(
                new EntityPositionSource(animal, animal.m_20192_()),
                RADIUS,
                filter,
                new BiConsumer<BlockPos, Boolean>() {
                    @Override
                    public void accept(@NotNull BlockPos pos, @NotNull Boolean playing) {
                        // Routes listener events into the private handler so subclasses cannot
                        // call it directly.
                        DanceController.this.setJukeboxPlaying(pos, playing);
                    }
                }
        ));
    }

    /**
     * Checks if the mob is currently dancing.
     *
     * @return true if the mob is dancing, false otherwise
     */
    public abstract boolean isDance();

    /**
     * Sets the dancing state of the mob.
     *
     * @param dance the new dancing state
     */
    public abstract void setDance(boolean dance);

    /**
     * Checks if dancing can be stopped based on jukebox proximity and state.
     *
     * @return true if dancing can be stopped
     */
    private boolean canStop() {
        // Stopping is allowed when no jukebox is recorded, when it fails the m_203195_ check
        // against RADIUS, or when the block there is no longer Blocks.f_50131_.
        return this.jukeboxPos == null ||
                !this.jukeboxPos.m_203195_(this.animal.m_20182_(), RADIUS) ||
                !this.animal.m_9236_().m_8055_(this.jukeboxPos).m_60713_(Blocks.f_50131_);
    }

    /**
     * Called when a jukebox's playing state changes.
     *
     * @param pos   the jukebox position
     * @param playing the new playing state
     */
    private void setJukeboxPlaying(@NotNull BlockPos pos, boolean playing) {
        // A start only takes effect if the mob is not already dancing and canDance() agrees, so
        // the first jukebox heard is the one that gets tracked. A stop only takes effect for the
        // tracked position or when none is tracked. Other jukeboxes going quiet leave the dance
        // running.
        if (playing) {
            if (!isDance() && ((IDanceable<?>) this.animal).canDance()) {
                this.jukeboxPos = pos;
                this.setDance(true);
            }
        } else if (pos.equals(this.jukeboxPos) || this.jukeboxPos == null) {
            this.jukeboxPos = null;
            this.setDance(false);
        }
    }

    /**
     * Called when the mob starts dancing.
     * Override this method to add custom behavior when dancing starts.
     */
    protected void onDanceStart() {}

    /**
     * Called when the mob stops dancing.
     * Override this method to add custom behavior when dancing stops.
     */
    protected void onDanceStop() {}

    /**
     * Updates the dance state and animations.
     * Should be called every tick.
     */
    public void update() {
        // Nothing runs when f_46443_ is set or m_6084_ is false. This return comes before the
        // first profiler push, so the sections stay paired.
        final Level level = this.animal.m_9236_();
        if (level.f_46443_ || !this.animal.m_6084_()) {
            return;
        }
        // The outer "livingDance" section is closed by the final m_7238_. The inner "tickDance"
        // section wraps only tickDance().
        final ProfilerFiller profiler = level.m_46473_();
        profiler.m_6180_("livingDance");
        if (this.isDance()) {
            profiler.m_6180_("tickDance");
            ((IDanceable<?>) this.animal).tickDance();
            profiler.m_7238_();
        }
        // The stop check and the start/stop callbacks are skipped entirely while m_21525_ is true,
        // although tickDance above still runs.
        if (!this.animal.m_21525_()) {
            // The stop condition is only acted on when f_19797_ is a multiple of 20. A dance whose
            // jukebox is gone can therefore last up to 19 further calls.
            if (this.canStop() && this.animal.f_19797_ % 20 == 0) {
                this.setDance(false);
                this.jukeboxPos = null;
            }
            // Runs after the stop check, so a stop made in this call reaches onDanceStop in the
            // same call.
            this.danceWatcher.update(this.isDance(), new BooleanWatcher.Listener() {
                @Override
                public void onTrue() {
                    DanceController.this.onDanceStart();
                }

                @Override
                public void onFalse() {
                    DanceController.this.onDanceStop();
                }
            });
        }
        profiler.m_7238_();
    }

    /**
     * Registers this controller's listener with the game event system.
     *
     * @param consumer the consumer that handles listener registration
     */
    public void updateListener(@NotNull BiConsumer<DynamicGameEventListener<?>, ServerLevel> consumer) {
        // The cast fails with ClassCastException if the mob's level is not a ServerLevel.
        consumer.accept(this.listener, (ServerLevel) this.animal.m_9236_());
    }

    /**
     * Gets the game event listener for this controller.
     *
     * @return the dynamic game event listener
     */
    @SuppressWarnings ("unused")
    public DynamicGameEventListener<JukeboxListener> getListener() {
        return this.listener;
    }

    @Mod.EventBusSubscriber (modid = "skulllib")
    private static final class Events {
        final DanceController controller;

        @SubscribeEvent
        public static void onLivingTick(@NotNull LivingEvent.LivingTickEvent event) {
            // Fires for every living entity. update() then filters out the cases where the dance
            // should not run.
            LivingEntity entity = event.getEntity();
            if (entity instanceof IDanceable<?> danceable) {
                danceable.getDanceControl().update();
            }
        }

        @SubscribeEvent
        public static void onRegisterGameEventListener(@NotNull RegisterGameEventListenerEvent event) {
            // Hands this entity's listener to whatever consumer the event supplies.
            if (event.entity instanceof IDanceable<?> danceable) {
                danceable.getDanceControl().updateListener(event.listenerConsumer);
            }
        }

        private Events(DanceController controller) {
            this.controller = controller;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
