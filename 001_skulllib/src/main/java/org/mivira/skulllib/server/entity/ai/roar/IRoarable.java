/*
 * Exposes and sets a mob's roar flag. It builds a roar animation that plays once, whose listener
 * sets the flag on start, calls playRoarSound when the tick equals soundTick and the level's
 * f_46443_ flag is false, and clears the flag on end.
 */
package org.mivira.skulllib.server.entity.ai.roar;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.AnimationListener;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.anim.SimpleAnimation;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

/**
 * Interface for mobs with roaring ability.
 */
public interface IRoarable {

	boolean isRoar();

	void setRoar(boolean roar);

	default void playRoarSound() {
	}

	@NotNull
	default BaseAnimation createRoarAnim(@NotNull BaseAnimal<?> animal, @NotNull AnimData data, float length, int soundTick) {
		return new SimpleAnimation("roar", data, Loop.ONCE, 0, 0, length).addListener(new AnimationListener() {
			@Override
			public void onStart(@NotNull BaseAnimation anim) {
				setRoar(true);
			}

			@Override
			public void onTick(@NotNull BaseAnimation anim, int tick) {
				// The sound fires only on a tick exactly equal to soundTick, so a soundTick the
				// animation never reaches plays nothing.
				if (!animal.m_9236_().f_46443_ && tick == soundTick) {
					playRoarSound();
				}
			}

			@Override
			public void onEnd(@NotNull BaseAnimation anim) {
				setRoar(false);
			}
		});
	}
}
