/*
 * Unchecked exception whose message is a fixed prefix followed by the missing animation's name.
 */
package org.mivira.skulllib.server.anim;

public class AnimationNotFoundException extends RuntimeException {
	public AnimationNotFoundException(String name) {
		super("Animation not found: " + name);
	}
}
