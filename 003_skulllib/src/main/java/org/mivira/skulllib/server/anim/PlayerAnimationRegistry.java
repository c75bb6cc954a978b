/*
 * Holds a static, package-visible list of PlayerAnimator initializers, together with static
 * methods that take either a consumer or an animator. The private constructor throws, so the class
 * can never be instantiated.
 */
package org.mivira.skulllib.server.anim;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public final class PlayerAnimationRegistry {
    static List<Consumer<PlayerAnimator>> INITIALIZERS = new ArrayList<>();

    public static void registerInitializer(final @NotNull Consumer<PlayerAnimator> initializer) {
    }

    public static void fireInitialization(final @NotNull PlayerAnimator animator) {
    }

    private PlayerAnimationRegistry() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
