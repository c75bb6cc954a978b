package org.mivira.skulllib.server.anim;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.event.PlayerAnimationEvent;

/**
 * Specialized animator implementation for {@link Player} entities.
 * Extends {@link MobAnimator} with player-specific features:
 * <ul>
 *   <li>First-person render state tracking</li>
 *   <li>Animation lifecycle event posting to the Forge event bus</li>
 * </ul>
 *
 * @see MobAnimator
 */
public class PlayerAnimator extends MobAnimator<Player> {

    /** Whether first-person rendering is active. */
    private boolean firstPersonRenderActive = false;

    /**
     * Constructs a player animator bound to the given entity.
     *
     * @param entity the player to animate (must not be null)
     */
    public PlayerAnimator(@NotNull Player entity) {
        super(entity);
    }

    /**
     * Each call runs every registered initializer again, so a second call repeats all of their
     * registrations.
     */
    public void initPlayerAnimations() {
        // Fire registration callback for custom player animations
        PlayerAnimationRegistry.fireInitialization(this);
    }

    /**
     * Registers animations and attaches event-broadcasting listeners.
     * Also fires start/end events to the Forge event bus for cross-mod hooks.
     *
     * @param anims animations to register
     * @return this animator for method chaining
     */
    @NotNull
    @Override
    public MobAnimator<Player> register(@NotNull IAnimation @NotNull ... anims) {
        // super.register runs first, so the animations are on their layers and attached before
        // listeners are added. Each call passes a new listener object to addListener for every
        // BaseAnimation.
        MobAnimator<Player> result = super.register(anims);
        for (IAnimation anim : anims) {
            if (anim instanceof BaseAnimation base) {
                base.addListener(new AnimationListener() {
                    @Override
                    public void onStart(@NotNull BaseAnimation anim) {
                        MinecraftForge.EVENT_BUS.post(new PlayerAnimationEvent.Start(getEntity(), PlayerAnimator.this, anim));
                    }

                    @Override
                    public void onEnd(@NotNull BaseAnimation anim) {
                        MinecraftForge.EVENT_BUS.post(new PlayerAnimationEvent.End(getEntity(), PlayerAnimator.this, anim));
                    }
                });
            }
        }
        return result;
    }

    public boolean isFirstPersonRenderActive() {
        return firstPersonRenderActive;
    }

    public void setFirstPersonRenderActive(boolean firstPersonRenderActive) {
        this.firstPersonRenderActive = firstPersonRenderActive;
    }
}
