/*
 * Animator for players that turns the start and end of each registered BaseAnimation into
 * PlayerAnimationEvent.Start and End posts on the Forge event bus. The events come from listeners
 * that BaseAnimation calls in startInternal() and stopInternal(), so they follow local state
 * changes rather than packet sends.
 */
package org.mivira.skulllib.server.anim;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.event.PlayerAnimationEvent;

public class PlayerAnimator extends MobAnimator<Player> {
    public PlayerAnimator(@NotNull Player entity) {
        super(entity);
    }

    public void initPlayerAnimations() {
    }

    @Override
    public @NotNull MobAnimator<Player> register(@NotNull IAnimation @NotNull ... anims) {
        // The superclass registration runs first. Afterwards each BaseAnimation among the
        // arguments gets a listener, while other IAnimation types are registered without events.
        // Registering the same animation twice appends a second listener, so each of its events is
        // posted twice.
        MobAnimator<Player> animator = super.register(anims);

        for (IAnimation anim : anims)
            if (anim instanceof BaseAnimation base)
                base.addListener(new AnimationListener() {
                    @Override
                    public void onStart(@NotNull BaseAnimation anim) {
                        // The anonymous listener captures this animator, so each posted event
                        // carries the player entity, this animator and the animation that fired.
                        MinecraftForge.EVENT_BUS.post(
                            new PlayerAnimationEvent.Start(
                                (Player) PlayerAnimator.this.getEntity(),
                                PlayerAnimator.this,
                                anim
                            )
                        );
                    }

                    @Override
                    public void onEnd(@NotNull BaseAnimation anim) {
                        MinecraftForge.EVENT_BUS.post(
                            new PlayerAnimationEvent.End(
                                (Player) PlayerAnimator.this.getEntity(),
                                PlayerAnimator.this,
                                anim
                            )
                        );
                    }
                });

        return animator;
    }
}
