/*
 * A look control that exposes a blocked flag callers can read and set.
 */
package org.mivira.skulllib.server.entity.ai.rotation;

public interface IBlockableLookControl {
    boolean isBlocked();
    void setBlocked(boolean value);
}
