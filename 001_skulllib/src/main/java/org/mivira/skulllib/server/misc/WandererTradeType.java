package org.mivira.skulllib.server.misc;

/**
 * The type of a wandering trader trade.
 */
public enum WandererTradeType {
    /**
     * COMMON goes to the generic trade list, and RARE goes to the rare one.
     */
    COMMON, RARE;
}
