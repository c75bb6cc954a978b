package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * How an <i>aquatic</i> body makes way when it has no water to swim in.
 *
 * <p>This is a <i>configuration</i> half, consumed by the goal that drives the push.
 */
public record SwimStranded(
        Mode mode,
        /** How far a stranded fish looks for water. */
        double searchRadius,
        int period,
        /** The travel-speed ceiling of one push. */
        double push,
        /** Flop only: the hop added to each push. */
        double hop
) {

    public enum Mode {
        /** Stranded handling is disabled. */
        NONE,
        /** Makes way on land in hops. */
        FLOP,
        /** Drags itself across land with a smooth surge. */
        CRAWL,
    }

    /** Stranded handling disabled. */
    public static final SwimStranded NONE = new SwimStranded(Mode.NONE, 0.0D, 1, 0.0D, 0.0D);

    /**
     * A species that hops on land.
     *
     * @param period ticks per cycle
     * @param push   the speed of one push
     * @param hop    the hop added to each push
     */
    public static SwimStranded flop(double searchRadius, int period, double push, double hop) {
        return new SwimStranded(Mode.FLOP, searchRadius, period, push, hop);
    }

    /**
     * A species that drags itself across land. The surge modulates continuously at
     * {@code period}.
     *
     * @param period ticks per surge cycle
     * @param push   the travel-speed ceiling of one surge
     */
    public static SwimStranded crawl(double searchRadius, int period, double push) {
        // Crawling has no hop, so hop is fixed at 0.
        return new SwimStranded(Mode.CRAWL, searchRadius, period, push, 0.0D);
    }

    /**
     * The speed a crawling species should target this tick: a quarter of {@code push}
     * as a floor, rising to full {@code push} over the positive half of a sine wave
     * spanning {@code period} ticks.
     */
    public double crawlSpeed(int tick) {
        // Clamping period to at least 1 avoids a modulo and division by zero when period is zero
        // or negative.
        double t = (double) (tick % Math.max(1, period)) / Math.max(1, period);
        // The negative half of the sine is clamped to 0, so that half of each cycle holds the
        // floor. With period 20, tick 5 surges to full push and ticks 10-19 stay at the floor.
        double surge = Math.max(0.0D, Math.sin(t * Math.PI * 2.0D));
        // For example, push 0.4 gives speeds from 0.1 up to 0.4.
        return push * (0.25D + 0.75D * surge);
    }

    public boolean enabled() {
        return mode != Mode.NONE;
    }
}
