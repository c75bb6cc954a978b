/*
 * Classifies a hunger value against a maximum. resolve tries FULL, HUNGRY and STARVING in
 * declaration order and returns the first match.
 */
package org.mivira.skulllib.server.entity.ai.hunger;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public enum HungerState {
	FULL((hunger, max) -> hunger >= max),
	HUNGRY((hunger, max) -> hunger > max / 2),
	STARVING((hunger, max) -> hunger <= max / 2);

	final Matcher matcher;

	public boolean matches(int hunger, int maxHunger) {
		return this.matcher.test(hunger, maxHunger);
	}

	/**
	 * With a max of 100, hunger 100 is FULL, 51 is HUNGRY and 50 is STARVING. HUNGRY and STARVING
	 * together cover every int, so orElseThrow never throws.
	 */
	public static @NotNull HungerState resolve(int hunger, int maxHunger) {
		return Arrays.stream(values()).filter(s -> s.matches(hunger, maxHunger)).findFirst().orElseThrow();
	}

	@FunctionalInterface
	private interface Matcher {
		boolean test(int hunger, int maxHunger);
	}

	HungerState(Matcher matcher) {
		this.matcher = matcher;
	}
}
