/*
 * Defines three sleep windows and tests them against the level's m_46468_() taken modulo
 * LevelUtils.TICKS_PER_DAY. Each constant wraps a Condition that shouldSleep delegates to.
 * SleepController reads it both to allow sleep and to trigger the TIME wake-up.
 */
package org.mivira.skulllib.server.entity.ai.sleep;

import net.minecraft.world.level.Level;
import net.minecraftforge.common.IExtensibleEnum;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.level.util.LevelUtils;

public enum SleepPeriod implements IExtensibleEnum {
    DAY(new Condition() {
        public boolean shouldSleep(@NotNull Level level) {
            // A negative m_46468_() gives a negative remainder, which fails all three windows.
            long time = level.m_46468_() % LevelUtils.TICKS_PER_DAY;
            return time >= 0L && time < 12000L;
        }
    }),
    NIGHT(new Condition() {
        public boolean shouldSleep(@NotNull Level level) {
            long time = level.m_46468_() % LevelUtils.TICKS_PER_DAY;
            return time >= 12000L;
        }
    }),
    MIDTIME(new Condition() {
        public boolean shouldSleep(@NotNull Level level) {
            long time = level.m_46468_() % LevelUtils.TICKS_PER_DAY;
            // This window wraps past the day boundary: a remainder of 3000 sleeps, while 10000
            // does not.
            return time >= 18000L || time >= 0L && time < 6000L;
        }
    });

    SleepPeriod(@NotNull Condition logic) {
        this.condition = logic;
    }

    private final Condition condition;

    public boolean shouldSleep(@NotNull Level level) {
        return this.condition.shouldSleep(level);
    }

    @NotNull
    public static SleepPeriod create(String name, Condition condition) {
        throw new IllegalStateException("Enum not extended: " + name);
    }

    @FunctionalInterface
    public interface Condition {
        boolean shouldSleep(@NotNull Level level);
    }
}
