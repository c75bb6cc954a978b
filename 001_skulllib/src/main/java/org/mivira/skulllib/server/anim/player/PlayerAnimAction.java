/*
 * Defines the operations that can change a PlayerAnimator's active animations, which are kept as
 * one entry per layer in activeAnims. Each constant holds a function that edits that map and
 * returns whether it acted. Callers use execute, passing the animator, an optional animation and a
 * layer. BY_NAME and CODEC map the lowercase names to constants. Animations that are replaced or
 * stopped are ended through the animator's terminate.
 */
package org.mivira.skulllib.server.anim.player;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.util.StringRepresentable;

import org.apache.commons.lang3.function.TriFunction;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum PlayerAnimAction implements StringRepresentable {

    /**
     * PLAY keys the map by anim.layer and ignores the layer argument; a null anim returns false.
     */
    PLAY("play", (animator, anim, layer) -> {
        if (anim != null) {
            BasePlayerAnim current = animator.activeAnims.get(anim.layer);
            // A new animation takes over when the slot is empty, when the current one allows
            // interruption, or when the current priority is not higher. For example, a current
            // priority 5 with allowInterrupt false is replaced by priority 5 or 8, but priority 3
            // gets false and nothing changes.
            if (current == null || current.allowInterrupt || current.compareTo(anim) <= 0) {
                Optional.ofNullable(current).ifPresent(target -> {
                    // Listeners hear of the interruption before terminate runs, and the log line
                    // comes after it.
                    target.listeners.forInterrupted(target, anim);
                    animator.terminate(target, true);
                    LoggerFactory.getLogger(PlayerAnimAction.class).info("Terminating current animation on layer {} for player {}", target.layer.getId(), animator.player.m_7755_().getString());
                });
                // The put replaces the old entry. Playing, paused and tick are reset before start
                // so a reused instance begins at tick 0, unpaused. After that, start, the start
                // listeners and play run in that order.
                animator.activeAnims.put(anim.layer, anim);
                anim.playing = true;
                anim.paused = false;
                anim.tick = 0;
                anim.start(animator.ctx);
                anim.listeners.forEachStart(anim, animator.ctx);
                anim.play(animator.ctx);
                return true;
            }
        }
        return false;
    }),
    /**
     * The entry is removed even when it is not playing. In that case terminate is skipped, the
     * not-found message is logged and false is returned.
     */
    STOP("stop", (animator, anim, layer) -> Optional.ofNullable(animator.activeAnims.remove(layer)).filter(BasePlayerAnim::isPlaying).map(target -> {
        animator.terminate(target, true);
        return true;
    }).orElseGet(() -> {
        LoggerFactory.getLogger(PlayerAnimAction.class).info("No active playing animation found on layer {} to stop for player {}", layer.getId(), animator.player.m_7755_().getString());
        return false;
    })),
    STOP_ALL("stop_all", (animator, anim, layer) -> {
        // Only playing animations are terminated, but the clear that follows drops every entry.
        // The result is always true.
        animator.activeAnims.values().forEach(target -> Optional.of(target).filter(BasePlayerAnim::isPlaying).ifPresent(active -> {
            animator.terminate(active, true);
        }));
        animator.activeAnims.clear();
        return true;
    }),
    /**
     * Only sets the paused flag on a playing entry; the tick is left unchanged.
     */
    PAUSE("pause", (animator, anim, layer) -> Optional.ofNullable(animator.activeAnims.get(layer)).filter(BasePlayerAnim::isPlaying).map(target -> {
        target.paused = true;
        LoggerFactory.getLogger(PlayerAnimAction.class).info("Paused animation on layer {} for player {}", layer.getId(), animator.player.m_7755_().getString());
        return true;
    }).orElseGet(() -> {
        LoggerFactory.getLogger(PlayerAnimAction.class).info("No playing animation found on layer {} to pause for player {}", layer.getId(), animator.player.m_7755_().getString());
        return false;
    })),
    /**
     * Acts only on a paused entry and returns false without logging otherwise.
     */
    RESUME("resume", (animator, anim, layer) -> Optional.ofNullable(animator.activeAnims.get(layer)).filter(target -> target.paused).map(target -> {
        target.paused = false;
        LoggerFactory.getLogger(PlayerAnimAction.class).info("Resumed animation on layer {} for player {}", layer.getId(), animator.player.m_7755_().getString());
        return true;
    }).orElse(false)),
    /**
     * Resets the tick to 0 for any entry on the layer, playing or not, leaving the paused and
     * playing flags alone.
     */
    REWIND("rewind", (animator, anim, layer) -> Optional.ofNullable(animator.activeAnims.get(layer)).map(target -> {
        target.tick = 0;
        return true;
    }).orElseGet(() -> {
        LoggerFactory.getLogger(PlayerAnimAction.class).info("No paused animation found on layer {} to resume for player {}", layer.getId(), animator.getPlayer().m_7755_().getString());
        return false;
    })),
    REWIND_STEPS("rewind_steps", (animator, anim, layer) -> Optional.ofNullable(animator.activeAnims.get(layer)).map(target -> {
        // The anim argument's duration is used as the step count, or 1 when no anim is given. For
        // example, steps 4 take tick 10 to 6, and take tick 2 to 0 through the clamp.
        int steps = anim != null ? anim.duration : 1;
        target.tick = Math.max(0, target.tick - steps);
        return true;
    }).orElseGet(() -> {
        LoggerFactory.getLogger(PlayerAnimAction.class).info("No animation found on layer {} to rewind steps for player {}", layer.getId(), animator.player.m_7755_().getString());
        return false;
    }));

    private static final Logger log = LoggerFactory.getLogger(PlayerAnimAction.class);

    public static final PlayerAnimAction[] VALUES = values();
    /**
     * Keyed by each constant's name. toMap throws on a duplicate key, so two constants sharing a
     * name would fail the enum's initialization.
     */
    static final Map<String, PlayerAnimAction> BY_NAME = Arrays.stream(VALUES).collect(Collectors.toMap(PlayerAnimAction::m_7912_, Function.identity()));
    public static final Codec<PlayerAnimAction> CODEC = StringRepresentable.m_216439_(() -> VALUES);

    public final String name;
    public final TriFunction<PlayerAnimator, BasePlayerAnim, PlayerAnimLayer, Boolean> executor;

    PlayerAnimAction(String name, TriFunction<PlayerAnimator, BasePlayerAnim, PlayerAnimLayer, Boolean> executor) {
        this.name = name;
        this.executor = executor;
    }

    public boolean execute(@NotNull PlayerAnimator animator, @Nullable BasePlayerAnim anim, @NotNull PlayerAnimLayer layer) {
        return executor.apply(animator, anim, layer);
    }

    /**
     * An unknown name returns fallback instead of throwing.
     */
    public static @NotNull PlayerAnimAction byName(@Nullable String name, @NotNull PlayerAnimAction fallback) {
        return BY_NAME.getOrDefault(name, fallback);
    }

    @Contract(pure = true)
    @Override
    public @NotNull String m_7912_() {
        return this.name;
    }

    public String getName() {
        return this.name;
    }

    public TriFunction<PlayerAnimator, BasePlayerAnim, PlayerAnimLayer, Boolean> getExecutor() {
        return this.executor;
    }
}
