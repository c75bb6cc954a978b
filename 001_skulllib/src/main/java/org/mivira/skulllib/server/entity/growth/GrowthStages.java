package org.mivira.skulllib.server.entity.growth;

import org.jetbrains.annotations.NotNull;

/**
 * Drives the baby → juvenile → adult progression of a growing entity.
 * <p>
 * Growth is read from a single negative {@code age} counter approaching zero.
 * The counter starts at {@link #hatchAge()}, the last {@code juvenileTicks}
 * before zero are the juvenile stage, and from zero on the entity is adult.
 *
 * <pre>
 *   hatchAge       -juvenileTicks      0
 *   | baby          | juvenile          | adult ........▶
 * </pre>
 */
public record GrowthStages(int babyTicks, int juvenileTicks) {

    /**
     * Both durations must be positive so that each stage lasts at least one tick and hatchAge
     * always lies below -juvenileTicks.
     */
    public GrowthStages {
        if (babyTicks <= 0 || juvenileTicks <= 0) {
            throw new IllegalArgumentException(
                    "Growth stages must last at least one tick, got baby=" + babyTicks
                            + " juvenile=" + juvenileTicks);
        }
    }

    /**
     * Value of the {@code age} counter at the start of the baby stage.
     */
    public int hatchAge() {
        // Example: babyTicks 200 and juvenileTicks 100 give a starting age of -300.
        return -(babyTicks + juvenileTicks);
    }

    /**
     * Stage of an entity whose growth counter reads {@code age}.
     */
    @NotNull
    public GrowthStage stageFor(final int age) {
        if (age >= 0) return GrowthStage.ADULT;
        // The boundary -juvenileTicks already counts as juvenile. With juvenileTicks 100, age -100
        // is juvenile and -101 is baby. Any age below hatchAge still reports baby.
        if (age >= -juvenileTicks) return GrowthStage.JUVENILE;
        return GrowthStage.BABY;
    }
}
