/*
 * Mixes animation support into Player: each player keeps a PlayerAnimator in a unique field, which
 * is created when the constructor returns and exposed through getAnimator. initAnimations forwards
 * to that animator's initPlayerAnimations.
 */
package org.mivira.skulllib.mixin.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.INetworkEntity;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.anim.PlayerAnimator;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin extends LivingEntity implements IAnimateable<Player>, INetworkEntity {
	@Unique
	private PlayerAnimator skulllib$animator;

	public PlayerMixin(@NotNull EntityType<? extends LivingEntity> pEntityType, @NotNull Level pLevel) {
		super(pEntityType, pLevel);
	}


	@Override
	public @NotNull MobAnimator<Player> getAnimator() {
		// Creates the animator on demand if getAnimator runs before the constructor-return hook
		// has set the field.
		if (skulllib$animator == null) {
			skulllib$animator = new PlayerAnimator((Player) (Object) this);
		}
		return skulllib$animator;
	}

	/**
	 * Runs at the end of every Player constructor and replaces any animator that getAnimator
	 * created earlier.
	 */
	@Inject(method = "<init>", at = @At("RETURN"))
	private void skulllib$onInit(@NotNull CallbackInfo ci) {
		skulllib$animator = new PlayerAnimator((Player) (Object) this);
	}

	@Override
	public void initAnimations() {
		// Relies on the field that the constructor hook set.
		skulllib$animator.initPlayerAnimations();
	}
}
