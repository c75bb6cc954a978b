package org.mivira.skulllib.server.anim;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Global registry for player animation initialization callbacks.
 * Allows mods to register callbacks that fire when a player animator is initialized,
 * enabling automatic registration of custom animations across all players.
 *
 * <p>Usage example:
 * <pre>{@code
 * PlayerAnimationRegistry.registerInitializer(animator -> {
 *     animator.register(myCustomAnimation);
 *     animator.setWalkSelector((player, anim) -> {
 *         // Custom walk logic
 *     });
 * });
 * }</pre>
 *
 * @see PlayerAnimator
 */
public final class PlayerAnimationRegistry {

    /** Internal list of initialization callbacks. */
    static List<Consumer<PlayerAnimator>> INITIALIZERS = new ArrayList<>();

    /**
     * Registers a callback to be invoked when a player animator is initialized.
     *
     * @param initializer callback receiving the PlayerAnimator for configuration
     */
    public static void registerInitializer(@NotNull Consumer<PlayerAnimator> initializer) {
        // Callbacks run in registration order and only on later fireInitialization calls.
        // Animators that were already initialized never receive them.
        INITIALIZERS.add(initializer);
    }

    /**
     * Invokes all registered initialization callbacks for an animator.
     * Called internally during player animator initialization.
     *
     * @param animator the PlayerAnimator instance to configure
     */
    public static void fireInitialization(@NotNull PlayerAnimator animator) {
        // If a callback registers another initializer during this loop, the ArrayList iterator
        // throws ConcurrentModificationException.
        for (Consumer<PlayerAnimator> initializer : INITIALIZERS) {
            initializer.accept(animator);
        }
    }

    /**
     * Private constructor to prevent instantiation of this utility class.
     */
    private PlayerAnimationRegistry() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
