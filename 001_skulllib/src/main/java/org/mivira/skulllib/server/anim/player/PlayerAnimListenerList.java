package org.mivira.skulllib.server.anim.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Type-safe dispatcher for {@link PlayerAnimListener} events.
 *
 * <p>
 * Dispatching to an empty list does nothing.<br>
 * Use {@link #addListener(PlayerAnimListener)} to register a listener.<br>
 * Use {@link #register(ResourceLocation, java.util.function.Function)} to register a listener factory.<br>
 * Use {@link #addListener(ResourceLocation, BasePlayerAnim)} to add a listener created by a registered factory.<br>
 * Use {@link #forEachStart(BasePlayerAnim, PlayerAnimContext)},
 *      {@link #forEachTick(BasePlayerAnim, int, PlayerAnimContext)},
 *      {@link #forEachEnd(BasePlayerAnim, PlayerAnimContext)} to dispatch events.
 */
public final class PlayerAnimListenerList extends ArrayList<PlayerAnimListener> {

    private static final Logger log = LoggerFactory.getLogger(PlayerAnimListenerList.class);

    /**
     * Static and shared by every list instance, so a factory registered once is visible
     * everywhere.
     */
    private static final Map<ResourceLocation, Function<BasePlayerAnim, PlayerAnimListener>> FACTORIES =
            new HashMap<>();

    // ────────────────────────────────────────────────
    // Listener Factory Registration
    // ────────────────────────────────────────────────

    /**
     * Registers a factory that creates a typed listener for a specific animation.
     *
     * <p>
     * The factory receives the animation instance and returns a ready-to-use listener.<br>
     * Use this for listeners that need access to animation properties (e.g. duration,
     * sound ID) or context.
     *
     * @param id      Unique listener identifier (e.g. {@code mymod:cast_effect})
     * @param factory Function that produces the listener for a given animation
     * @param <T>     Listener type (must implement {@link PlayerAnimListener})
     * @throws IllegalStateException if {@code id} is already registered
     */
    public static <T extends PlayerAnimListener> void register(
            @NotNull ResourceLocation id,
            @NotNull Function<BasePlayerAnim, T> factory) {

        // A duplicate id is rejected instead of replacing the existing factory.
        if (FACTORIES.containsKey(id)) {
            throw new IllegalStateException("PlayerAnimListener already registered: " + id);
        }
        // The method reference widens Function<BasePlayerAnim, T> to the stored
        // Function<BasePlayerAnim, PlayerAnimListener>, which the generic map type would not
        // accept directly.
        FACTORIES.put(id, factory::apply);
        log.info("Registered PlayerAnimListener factory '{}' ({})", id, factory.getClass().getName());
    }

    /**
     * Creates a listener instance from a registered factory.
     *
     * @param id   Registered listener ID
     * @param anim Animation instance passed to the factory
     * @return New listener instance, or {@code null} if factory is unknown
     */
    public static @Nullable PlayerAnimListener create(
            @NotNull ResourceLocation id,
            @NotNull BasePlayerAnim anim) {

        // Yields null both for an unknown id and for a factory that returns null. createOrThrow
        // reports both cases as "Unknown PlayerAnimListener id".
        return Optional.ofNullable(FACTORIES.get(id))
                .map(factory -> factory.apply(anim))
                .orElse(null);
    }

    /**
     * Creates a listener or throws if the factory is missing.
     *
     * @param id   Registered listener ID
     * @param anim Animation instance
     * @return New listener instance
     * @throws NullPointerException if {@code id} is not registered
     */
    public static @NotNull PlayerAnimListener createOrThrow(
            @NotNull ResourceLocation id,
            @NotNull BasePlayerAnim anim) {

        return Objects.requireNonNull(
                create(id, anim),
                "Unknown PlayerAnimListener id: " + id
        );
    }

    // ────────────────────────────────────────────────
    // Public API
    // ────────────────────────────────────────────────

    /**
     * Adds a listener instance to the list if not already present.
     *
     * @param listener Listener to add
     * @return {@code this} for fluent chaining
     */
    public @NotNull PlayerAnimListenerList addListener(@NotNull PlayerAnimListener listener) {
        // contains relies on equals. Because of short-circuiting, add runs only when the listener
        // is absent, so a duplicate leaves size unchanged but is still logged.
        boolean added = !this.contains(listener) && this.add(listener);
        log.info("PlayerAnimListener {}: {} | total listeners: {}",
                added ? "added" : "already registered",
                listener.getClass().getName(),
                this.size());
        return this;
    }

    /**
     * Adds a listener by ID using its registered factory.
     *
     * <p>Convenience method that combines {@link #create} and {@link #addListener}.
     *
     * @param id   Registered listener ID
     * @param anim Animation instance
     * @return {@code this} for fluent chaining
     * @throws NullPointerException if {@code id} is not registered
     */
    public @NotNull PlayerAnimListenerList addListener(
            @NotNull ResourceLocation id,
            @NotNull BasePlayerAnim anim) {
        // If the id is unknown, the exception is thrown before anything is added.
        return addListener(createOrThrow(id, anim));
    }

    // ────────────────────────────────────────────────
    // Dispatch Methods
    // ────────────────────────────────────────────────

    /**
     * Dispatches {@code onStart} to all listeners.
     *
     * @param anim animation that started
     * @param ctx  current player context
     */
    public void forEachStart(@NotNull BasePlayerAnim anim, @NotNull PlayerAnimContext ctx) {
        dispatch("start", l -> l.onStart(anim, ctx));
    }

    /**
     * Dispatches {@code onTick} to all listeners.
     *
     * @param anim animation being ticked
     * @param tick ticks elapsed since start
     * @param ctx  current player context
     */
    public void forEachTick(@NotNull BasePlayerAnim anim, int tick, @NotNull PlayerAnimContext ctx) {
        dispatch("tick", l -> l.onTick(anim, tick, ctx));
    }

    /**
     * Dispatches {@code onEnd} to all listeners.
     *
     * @param anim animation that finished
     * @param ctx  current player context
     */
    public void forEachEnd(@NotNull BasePlayerAnim anim, @NotNull PlayerAnimContext ctx) {
        dispatch("end", l -> l.onEnd(anim, ctx));
    }

    /**
     * Dispatches {@code onInterrupted} to all listeners.
     *
     * @param oldAnim interrupted animation
     * @param newAnim replacing animation
     */
    public void forInterrupted(@NotNull BasePlayerAnim oldAnim, @NotNull BasePlayerAnim newAnim) {
        dispatch("interrupted", l -> l.onInterrupted(oldAnim, newAnim));
    }

    // ────────────────────────────────────────────────
    // Internal Helpers
    // ────────────────────────────────────────────────

    private void dispatch(@NotNull String eventName, @NotNull Consumer<PlayerAnimListener> callback) {
        // Listeners added or removed during dispatch take effect from the next event, not the
        // current one.
        var snapshot = this.toArray(new PlayerAnimListener[0]); // copy so listeners may modify the list

        for (int i = 0; i < snapshot.length; i++) {
            var listener = snapshot[i];

            // An exception from a listener stops the loop. Later listeners miss the event, and
            // this listener's log line is never written because logging comes after the call.
            callback.accept(listener);

            log.info("Dispatching PlayerAnimListener event '{}' to {} ({}/{})",
                    eventName,
                    listener.getClass().getName(),
                    i + 1,
                    snapshot.length);
        }
    }


}
