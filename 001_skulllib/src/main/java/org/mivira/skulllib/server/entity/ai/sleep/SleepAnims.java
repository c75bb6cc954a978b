/*
 * An immutable bundle of the six sleep and sit animations, any of which may be null.
 * SleepController.setAnims copies them in, and each transition there plays its animations only
 * when the ones it chains are present.
 */
package org.mivira.skulllib.server.entity.ai.sleep;

import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.anim.BaseAnimation;

public class SleepAnims {
    public final BaseAnimation down, rest, sleep, fallAsleep, wakeUp, up;
    public SleepAnims(@Nullable BaseAnimation down, @Nullable BaseAnimation rest, @Nullable BaseAnimation sleep, @Nullable BaseAnimation fallAsleep, @Nullable BaseAnimation wakeUp, @Nullable BaseAnimation up)
    {
        this.down = down;
        this.rest = rest;
        this.sleep = sleep;
        this.fallAsleep = fallAsleep;
        this.wakeUp = wakeUp;
        this.up = up;
    }
}
