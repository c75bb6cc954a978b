/*
 * Server-side IModProxy whose commonInit and clientInit both do nothing.
 */
package org.mivira.skulllib.server;

import org.mivira.skulllib.IModProxy;

public final class SLIBServerProxy implements IModProxy {
	@Override
	public void commonInit() {

	}

	@Override
	public void clientInit() {
		// NOOP
	}
}
