/*
 * Keeps the running animations of one player, at most one per layer, and advances them each time
 * tick() is called. Play and stop requests go through PlayerAnimAction, which gets this animator
 * and the target layer. tick() drives each playing animation, wraps looping and ping-pong ones,
 * and removes the ones that have finished. terminate() is the end path that both tick() and
 * clear() call.
 */
package org.mivira.skulllib.server.anim.player;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The PlayerAnimator class handles the active animations of a given player, keeping at most one
 * animation per layer. It ticks, plays, stops and clears these animations.
 */
public final class PlayerAnimator {
    private static final Logger log = LoggerFactory.getLogger(PlayerAnimator.class);

    public final Player player;
    public final PlayerAnimContext ctx;
    /**
     * Keyed by layer, so each layer holds at most one animation; insertion order sets the order in
     * which tick() visits them.
     */
    public final Map<PlayerAnimLayer, BasePlayerAnim> activeAnims = new LinkedHashMap<>();

    public PlayerAnimator(@NotNull final Player player) {
        this.player = player;
        this.ctx = new PlayerAnimContext(this.player, this);
    }

    public void tick() {
        // removeIf on the live values view removes the entry from the map itself, so returning
        // true drops that layer's animation.
        this.activeAnims.values().removeIf(anim -> {
            // A paused animation stays in the map and is left untouched. One that is no longer
            // playing is ended without changing its flag and is then removed.
            if (!anim.playing || anim.paused) {
                if (!anim.playing) this.terminate(anim, false);
                return !anim.playing;
            }

            // Listeners get the tick value before it is incremented, so the first call reports 0.
            anim.listeners.forEachTick(anim, anim.tick, this.ctx);
            anim.tick(this.ctx);
            anim.tick++;
            anim.dirty = true;

            // With duration 20, the 20th call raises tick to 20, which wraps or ends the
            // animation; a duration of 0 or less never ends by count.
            if (anim.duration > 0 && anim.tick >= anim.duration) {
                if (anim.loopMode == PlayerAnimLoopMode.LOOP) {
                    anim.tick = 0;
                    anim.dirty = true;
                } else if (anim.loopMode == PlayerAnimLoopMode.PING_PONG) {
                    anim.reversed = !anim.reversed;
                    // The tick counts up again from 0; the client plays a reversed anim mirrored.
                    anim.tick = 0;
                    anim.dirty = true;
                } else {
                    this.terminate(anim, true);
                    return true;
                }
            }
            return false;
        });
    }

    public boolean play(@NotNull final BasePlayerAnim anim) {
        return PlayerAnimAction.PLAY.execute(this, anim, anim.layer);
    }

    public <T extends IPlayerAnim> boolean play(@NotNull final PlayerAnimType<T> type, @NotNull final T animData, @NotNull final PlayerAnimLayer layer) {
        // The created instance must be a BasePlayerAnim or the cast fails; the layer is set first
        // because play() reads anim.layer.
        final BasePlayerAnim anim = (BasePlayerAnim) type.createInstance(this.player, animData);
        anim.layer = layer;
        return this.play(anim);
    }

    public boolean stop(@NotNull final PlayerAnimLayer layer) {
        return PlayerAnimAction.STOP.execute(this, null, layer);
    }

    public void stopAll() {
        PlayerAnimAction.STOP_ALL.execute(this, null, PlayerAnimLayer.NONE);
    }

    public void clear(@NotNull final PlayerAnimClearReason reason) {
        // Only animations still playing get their stop hook and end listeners run; the rest are
        // simply dropped from the map.
        this.activeAnims.values().stream().filter(BasePlayerAnim::isPlaying).forEach(anim -> this.terminate(anim, true));
        this.activeAnims.clear();
    }

    public void terminate(@NotNull final BasePlayerAnim anim, final boolean stopPlay) {
        // tick() passes false for animations whose playing flag is already off.
        if (stopPlay) anim.playing = false;
        anim.dirty = true;
        anim.stop(this.ctx);
        anim.listeners.forEachEnd(anim, this.ctx);
    }

    /**
     * Get the value of player
     *
     * @return the value of player
     */
    public Player getPlayer() {
        return this.player;
    }

    /**
     * Get the value of ctx
     *
     * @return the value of ctx
     */
    public PlayerAnimContext getCtx() {
        return this.ctx;
    }

    /**
     * Get the value of activeAnims
     *
     * @return the value of activeAnims
     */
    public Map<PlayerAnimLayer, BasePlayerAnim> getActiveAnims() {
        return this.activeAnims;
    }

    @Override
    public String toString() {
        return "PlayerAnimator(player=" + this.getPlayer() + ", ctx=" + this.getCtx()
                + ", activeAnims=" + this.getActiveAnims() + ")";
    }
}
