/*
 * Two tick phases, PRE and POST, carried by EntityTickEvent.
 */
package org.mivira.skulllib.server.event;

public enum TickPhase {
    PRE, POST
}
