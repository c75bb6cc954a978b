/*
 * Reasons a ram ends; stopRam keeps velocity only for BLOCK and ENTITY.
 */
package org.mivira.skulllib.server.entity.ai.misc;

public enum RamStopReason {
    BLOCK,
    ENTITY,
    FLUID,
    STUCK,
    TIMEOUT,
    MANUAL
}
