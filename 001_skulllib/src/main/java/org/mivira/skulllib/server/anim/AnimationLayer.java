/*
 * Groups animations by name for one layer id and picks which playing one is current.
 */
package org.mivira.skulllib.server.anim;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Animation layer with priority-based exclusivity
 */
public final class AnimationLayer {
	public final int id;
	public final Map<String, IAnimation> anims = new LinkedHashMap<>();

	/**
	 * Get the currently active animation (highest priority)
	 */
	public @NotNull IAnimation getCurrent() {
		// The lowest getPriority value wins, and ties go to the earliest inserted entry.
		// MobAnimator.EMPTY stands in when nothing is playing.
		return anims.values().stream()
				.filter(IAnimation::isPlaying)
				.min(Comparator.comparingInt(IAnimation::getPriority))
				.orElse(MobAnimator.EMPTY);
	}

	public AnimationLayer(int id) {
		this.id = id;
	}
}
