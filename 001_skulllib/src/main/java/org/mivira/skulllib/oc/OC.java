/*
 * Names the host operating system by matching lowercase substrings of the os.name property.
 */
package org.mivira.skulllib.oc;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public enum OC {
	WINDOWS("win"),
	MAC("mac"),
	OTHER("");

	private final String name;

	public static @NotNull OC getOS() {
		final String os = System.getProperty("os.name").toLowerCase();
		// OTHER is only the fallback when no other constant's name occurs; "Mac OS X" lowercases
		// to "mac os x", which gives MAC.
		return 
			Arrays.stream(values())
			.filter(oc -> oc != OTHER)
			.filter(oc -> os.contains(oc.name))
			.findFirst().orElse(OTHER);
	}

	public String getName() {
		return name;
	}

	OC(String name) {
		this.name = name;
	}
}
