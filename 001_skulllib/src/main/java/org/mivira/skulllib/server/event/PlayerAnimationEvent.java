/*
 * Carries a player, its PlayerAnimator and an IAnimation, read through getters. Start and End are
 * the concrete subtypes, and the base class is not marked cancelable.
 */
package org.mivira.skulllib.server.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.IAnimation;
import org.mivira.skulllib.server.anim.PlayerAnimator;

public class PlayerAnimationEvent extends Event {
    private final Player player;
    private final PlayerAnimator animator;
    private final IAnimation anim;

    public Player getPlayer() {
        return this.player;
    }

    public PlayerAnimator getAnimator() {
        return this.animator;
    }

    public IAnimation getAnim() {
        return this.anim;
    }

    public PlayerAnimationEvent(Player player, PlayerAnimator animator, IAnimation anim) {
        this.player = player;
        this.animator = animator;
        this.anim = anim;
    }

    public static final class Start
            extends PlayerAnimationEvent {
        public Start(@NotNull Player player, @NotNull PlayerAnimator animator, @NotNull IAnimation anim) {
            super(player, animator, anim);
        }
    }

    public static final class End
            extends PlayerAnimationEvent {
        public End(@NotNull Player player, @NotNull PlayerAnimator animator, @NotNull IAnimation anim) {
            super(player, animator, anim);
        }
    }
}
