package org.mivira.skulllib.client.camera;

/**
 * Applied per shake in list order, so MAX and OVERRIDE results depend on that order.
 */
public enum ShakeBlendMode {
    /** Additive blending (add multiple camera movements additively) */
    ADDITIVE,

    /** Per-axis maximum (take the larger absolute value on each axis, signed like the new shake) */
    MAX,

    /** Override blending (replace the offset combined so far with this shake's offset) */
    OVERRIDE
}
