/*
 * Marks which logical side may handle a packet class; read at runtime when packets are registered
 * and received.
 */
package org.mivira.skulllib.io.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PacketSide {
    Side side();
}
