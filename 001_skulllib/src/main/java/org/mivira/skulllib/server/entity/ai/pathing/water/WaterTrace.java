package org.mivira.skulllib.server.entity.ai.pathing.water;

import java.util.Locale;

import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CSV trace sink for the water-locomotion side. Every row uses the shared columns
 * ({@code tick, entity, event, detail, x, y, z, yaw, speed, i, n, dist, a, b}).
 *
 * <p>Output is gated by {@link RobustWaterNavigation#DEBUG}.
 */
public final class WaterTrace {

    private static final Logger LOG = LoggerFactory.getLogger("AquaticCsv");

    public static final String HEADER =
            "tick,entity,event,detail,x,y,z,yaw,speed,i,n,dist,a,b";

    /**
     * Static, so the header is logged once for all mobs rather than once per entity. It is written
     * before the first row that passes the DEBUG gate.
     */
    private static boolean headerWritten;

    private WaterTrace() {
    }

    /**
     * Emit one row, writing the header first if it hasn't been written yet.
     * {@code event} is a short tag like {@code BODY}; {@code detail} carries an
     * event-specific tag. The numeric columns are used per event.
     */
    public static void row(@NotNull Mob mob, @NotNull String event, @NotNull String detail,
                           int i, int n, double dist, double a, double b) {
        // Checked before the header, so with DEBUG off the header is never written.
        if (!RobustWaterNavigation.DEBUG) {
            return;
        }
        if (!headerWritten) {
            headerWritten = true;
            LOG.info(HEADER);
        }
        // Fourteen placeholders, one per HEADER column. Keep them in step if a column is added.
        LOG.info("{},{},{},{},{},{},{},{},{},{},{},{},{},{}",
                mob.f_19797_, mob.m_19879_(), event, detail,
                fmt(mob.m_20185_()), fmt(mob.m_20186_()), fmt(mob.m_20189_()),
                fmt(mob.m_146908_()), fmt(mob.m_6113_()),
                i, n, fmt(dist), fmt(a), fmt(b));
    }

    private static String fmt(double v) {
        // Root locale keeps the decimal separator a dot, so values don't break the CSV columns.
        return String.format(Locale.ROOT, "%.3f", v);
    }
}
