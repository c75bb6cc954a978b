/*
 * Maps movement per tick to a walk blend: the movement is multiplied by 6 and capped at 1, and the
 * result is 0 when standing is false; for example, 0.1 gives 0.6.
 */
package org.mivira.skulllib.server.anim;

public final class WalkAmount {
    public static final float PER_BLOCK = 6.0F;
    public static final float RESPONSE = 0.6F;

    private WalkAmount() {
    }

    public static float target(float blocksPerTick, boolean standing) {
        return standing
            ? Math.min(blocksPerTick * PER_BLOCK, 1.0F)
            : 0.0F;
    }
}
