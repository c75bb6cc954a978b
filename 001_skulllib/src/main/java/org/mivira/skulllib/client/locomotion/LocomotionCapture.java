/*
 * Records per-frame locomotion samples for living entities and writes them as CSV files plus a
 * shared summary. Callers feed frames through frame(), which keeps one Capture per entity in a
 * weak map. The column layout of each Capture is fixed by the first LocomotionState it sees, and
 * later frames whose leg or spine counts differ are dropped. flush() hands every Capture to a
 * single background writer thread and then empties the map, so new frames start fresh captures.
 * The writer derives speed, clip rate and per-leg slip while planted, logs a one-line summary and
 * appends a row to a summary file shared by captures with the same legs.
 */
package org.mivira.skulllib.client.locomotion;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.model.look.HeadLook;
import org.mivira.skulllib.client.model.look.HeadLookCache;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-frame locomotion diagnostics.
 */
@OnlyIn(Dist.CLIENT)
public final class LocomotionCapture {
    private static final Logger log = LoggerFactory.getLogger(LocomotionCapture.class);

    /**
     * Plant weight that both adjacent frames must reach for a leg's sole motion to count as slip
     * in write().
     */
    private static final float PLANTED = 0.80f;
    /**
     * Walk weight (row column 9) that both adjacent frames must reach for the interval between
     * them to count as walking in write().
     */
    private static final float WALKING = 0.50f;

    /**
     * Second-resolution timestamp used in file names; one value is shared by every capture written
     * in a single flush.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

    /**
     * Accumulated frames per captured entity. Weak keys: capture state must never
     * keep a despawned entity alive.
     */
    private static final Map<LivingEntity, Capture> CAPTURES = new WeakHashMap<>();

    private LocomotionCapture() {
    }

    /** Drop any in-progress capture without writing it. */
    public static void clear() {
        CAPTURES.clear();
    }

    /**
     * Record one frame for {@code entity}.
     */
    public static void frame(@NotNull LivingEntity entity, @NotNull LocomotionState state) {
        // The first frame for an entity builds its Capture from that state, so its leg and spine
        // columns follow the first layout seen.
        CAPTURES.computeIfAbsent(entity, key -> new Capture(state)).frame(entity, state);
    }

    /**
     * Write every accumulated capture to its own CSV, print a one-line summary
     * per entity, and clear. Entity fields are read here; the file writes
     * themselves are off-thread.
     */
    public static void flush() {
        // All output goes to logs/locomotion under the directory held by the client instance; the
        // stamp is taken once, so every file from this flush carries the same one.
        Path dir = Minecraft.m_91087_().f_91069_.toPath().resolve("logs").resolve("locomotion");
        String stamp = LocalDateTime.now().format(STAMP);

        for (var entry : CAPTURES.entrySet()) {
            // Strips a leading entity.<namespace>. from the type key, so entity.foo.bar_baz
            // becomes bar_baz.
            String type = entry.getKey().m_6095_().m_20675_()
                    .replaceAll("^entity\\.[^.]+\\.", "");
            // The entity id keeps captures of the same type apart in their file names.
            int id = entry.getKey().m_19879_();
            Capture capture = entry.getValue();

            // The executor has one thread, so captures are written one at a time and appends to
            // a summary file never interleave.
            WRITER.execute(() -> {
                try {
                    // Directories are created inside the task, so the calling thread never touches
                    // the file system; an already existing folder is not an error.
                    Files.createDirectories(dir);
                    capture.write(type, id, dir, stamp);
                } catch (IOException e) {
                    log.warn("[Locomotion] capture: could not create {}", dir, e);
                }
            });
        }

        // Clearing after submission leaves each submitted Capture reachable only from its task, so
        // the writer thread reads it while frame() only fills new ones.
        CAPTURES.clear();
    }

    /**
     * The thread is a daemon, so it does not hold the JVM open at exit.
     */
    private static final ExecutorService WRITER =
            Executors.newSingleThreadExecutor(r -> {
                var t = new Thread(r, "SkullLIB locomotion capture");
                t.setDaemon(true);
                return t;
            });

    // ===== one entity's samples ==================================================

    private static final class Capture {

        /** Per-leg column names (in {@link LocomotionState#legs()} order). */
        private final String[] legNames;

        /** Per-spine-stage bone names. */
        private final String[] spineNames;

        /**
         * One float[width] per accepted frame, in the column order of frame(); stages holds the
         * matching growth stage at the same index.
         */
        private final List<float[]> rows = new ArrayList<>();

        /** Growth stage at each frame. */
        private final List<String> stages = new ArrayList<>();

        /**
         * Floats per row, fixed at construction from the leg and spine counts.
         */
        private final int width;

        /** Capture start; row times are measured from here. */
        private final long startNanos = System.nanoTime();

        // Column layout indices, fixed by the constructor.

        private static final int BASE = 23;          // 0-8 time/body, 9-11 walk track, 12-18 gate/terrain/ground, 19 bypass, 20-22 chain ys
        private static final int PER_LEG = 8;        // plant, contact, 3 sole, ground, raw lift, gap
        private static final int PER_SPINE = 2;      // yaw, pitch

        /**
         * Look columns sit last in each row; the final one is written without advancing the
         * cursor.
         */
        private static final int LOOK = 5;           // chain in yaw/pitch, look out yaw/pitch, weight

        private Capture(LocomotionState state) {
            this.legNames = state.legs().stream().map(l -> l.name).toArray(String[]::new);
            this.spineNames = new String[state.spineLabels.length];
            for (int i = 0; i < spineNames.length; i++) {
                String label = state.spineLabels[i];
                // A labeled stage uses its label's first word plus the index, so "neck bend" at
                // index 1 becomes neck_1; an unlabeled stage at index 1 becomes rule1.
                spineNames[i] = label == null ? "rule" + i : label.split(" ")[0] + "_" + i;
            }
            // Example: 4 legs and 3 spine stages give 23 + 4*8 + 3*2 + 5 = 66 columns.
            this.width = BASE + legNames.length * PER_LEG + spineNames.length * PER_SPINE + LOOK;
        }

        private void frame(LivingEntity entity, LocomotionState state) {
            // Frames with a different leg or spine count are dropped rather than shifting columns,
            // so a capture keeps one layout from start to end.
            if (state.legs().size() != legNames.length || state.spineLabels.length != spineNames.length) {
                return; // leg or spine layout no longer matches the columns
            }

            // Positions, yaws and limb values are interpolated with the partial tick, so rows
            // match the rendered frame rather than the last tick.
            float pt = Minecraft.m_91087_().getPartialTick();
            float[] row = new float[width];
            int c = 0;

            // Milliseconds since the capture started; write() turns differences of this column
            // into seconds.
            row[c++] = (System.nanoTime() - startNanos) / 1_000_000f;     // t_ms
            row[c++] = (float) Mth.m_14139_(pt, entity.f_19854_, entity.m_20185_());    // x
            row[c++] = (float) Mth.m_14139_(pt, entity.f_19855_, entity.m_20186_());    // y
            row[c++] = (float) Mth.m_14139_(pt, entity.f_19856_, entity.m_20189_());    // z
            row[c++] = Mth.m_14189_(pt, entity.f_20884_, entity.f_20883_); // body_yaw
            row[c++] = state.headingGap;                                  // heading_gap
            row[c++] = state.gaitAmount;                                  // gait
            row[c++] = entity.f_267362_.m_267590_(pt);                    // limb_pos
            row[c++] = entity.f_267362_.m_267711_(pt);                    // limb_amt

            // Walk track state from the animator; left at zero for entities without one.
            if (entity instanceof IAnimateable<?> anim) {
                row[c++] = anim.getAnimator().getLastWalkWeight();
                row[c++] = anim.getAnimator().getWalkSpeedModifier();
                row[c++] = anim.getAnimator().getWalkGainModifier();
            } else {
                // Skips walk weight, speed modifier and gain, leaving them zero; write() then
                // never counts such frames as walking.
                c += 3;
            }

            row[c++] = state.gate.value();
            // Terrain pitch and roll are stored in degrees.
            row[c++] = (float) Math.toDegrees(state.debugPitch);
            row[c++] = (float) Math.toDegrees(state.debugRoll);
            row[c++] = state.debugSink;
            row[c++] = entity.m_20096_() ? 1 : 0;                         // on_ground
            row[c++] = entity.m_6113_();                                  // move_speed
            row[c++] = (float) state.entityFootY;
            row[c++] = LocomotionDebug.isBypassed() ? 1 : 0;              // bypassed
            row[c++] = (float) state.debugPelvisWorldY;
            row[c++] = (float) state.debugBodyWorldY;
            row[c++] = (float) state.debugHeadWorldY;

            // Eight columns per leg, in the same order as legNames and the per-leg header built in
            // write().
            for (LocomotionState.LegState leg : state.legs()) {
                row[c++] = leg.plantWeight;                               // plant
                row[c++] = leg.contactWeight;                             // contact
                row[c++] = (float) leg.correctedSoleWorldX;
                row[c++] = (float) leg.correctedSoleWorldY;
                row[c++] = (float) leg.correctedSoleWorldZ;
                row[c++] = leg.groundHeight;                              // ground
                row[c++] = leg.debugRawLift;                              // raw_lift
                // Sole-to-surface gap.
                row[c++] = (float) (leg.correctedSoleWorldY - leg.groundHeight);
            }

            // Spine angles are stored in degrees, one yaw and pitch pair per stage.
            for (int i = 0; i < spineNames.length; i++) {         // spine yaw/pitch
                row[c++] = (float) Math.toDegrees(state.spineOutYaw[i]);
                row[c++] = (float) Math.toDegrees(state.spineOutPitch[i]);
            }

            // Head look input (head yaw relative to body, pitch) and the cached look output, if any.
            row[c++] = Mth.m_14177_(Mth.m_14189_(pt, entity.f_20886_, entity.f_20885_)
                    - Mth.m_14189_(pt, entity.f_20884_, entity.f_20883_));
            row[c++] = Mth.m_14179_(pt, entity.f_19860_, entity.m_146909_());
            // Without a cached look, the last three look columns stay zero.
            HeadLook look = HeadLookCache.peek(entity);
            if (look != null) {
                row[c++] = look.yaw();
                row[c++] = look.pitch();
                // Last column of the row, so the cursor is not advanced.
                row[c] = look.weight();
            }

            rows.add(row);
            // Entities that are not a BaseAnimal record "-" as their stage.
            stages.add(entity instanceof BaseAnimal<?> animal
                    ? animal.getGrowthStage().name() : "-");
        }

        private void write(String type, int id, Path dir, String stamp) {
            // With fewer than two rows no speed can be derived, so no CSV, log line or summary row
            // is produced.
            if (rows.size() < 2) return;

            // The name uses the lowercased stage of the last frame, as
            // <type>-<stage>-<id>-<stamp>.csv.
            String stage = stages.get(stages.size() - 1).toLowerCase(Locale.ROOT);
            Path file = dir.resolve(type + "-" + stage + "-" + id + "-" + stamp + ".csv");

            // The header has two derived columns that rows lack: speed_bps after z and
            // clip_ms_per_s after walk_gain; the row loop below inserts them at those spots.
            StringBuilder header = new StringBuilder(
                    "frame,t_ms,stage,x,y,z,speed_bps,body_yaw,heading_gap,gait,limb_pos,limb_amt,walk_weight,walk_mod,walk_gain,clip_ms_per_s" +
                            ",gate" +
                            ",terrain_pitch" +
                            ",terrain_roll" +
                            ",sink" +
                            ",on_ground" +
                            ",move_speed" +
                            ",foot_y" +
                            ",bypassed" +
                            ",pelvis_y" +
                            ",body_y" +
                            ",head_y"
            );
            for (String leg : legNames) {
                for (String col : new String[]{"plant", "contact", "sole_x", "sole_y", "sole_z", "ground", "raw_lift", "gap"}) {
                    header.append(',').append(leg).append('_').append(col);
                }
            }
            for (String bone : spineNames) {
                header.append(',').append(bone).append("_yaw,").append(bone).append("_pitch");
            }
            header.append(",look_in_yaw,look_in_pitch,look_out_yaw,look_out_pitch,look_weight");

            // Running totals for the summary: body travel and planted travel over
            // walking frames.
            float walkSeconds = 0, bodyTravel = 0, clipSeconds = 0;
            // Per-leg totals over intervals where the entity is walking and the leg is planted:
            // sole travel, time, and body travel over the same intervals.
            float[] plantedTravel = new float[legNames.length];
            float[] plantedSeconds = new float[legNames.length];
            float[] plantedBody = new float[legNames.length];
            // Largest absolute raw lift over every row and leg, including the first row.
            float peakLift = 0;

            // Travel is measured on the horizontal plane.
            try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file, StandardCharsets.UTF_8))) {
                out.println(header);

                for (int i = 0; i < rows.size(); i++) {
                    float[] row = rows.get(i);
                    float speed = 0, clipRate = 0;

                    // The first row has no predecessor, so its speed and clip rate stay zero.
                    if (i > 0) {
                        float[] prev = rows.get(i - 1);
                        float dt = (row[0] - prev[0]) / 1000f;
                        // Repeated timestamps give a dt of zero; skipping them avoids dividing by
                        // zero.
                        if (dt > 0) {
                            // Travel uses only x (column 1) and z (column 3).
                            float travel = (float) Math.hypot(row[1] - prev[1], row[3] - prev[3]);
                            speed = travel / dt;
                            // Limb position advance times 50 times the walk speed modifier, per
                            // second: an advance of 1.0 over 0.05 s at modifier 1 gives
                            // 1*50*1/0.05 = 1000.
                            clipRate = (row[7] - prev[7]) * 50f * row[10] / dt;

                            if (row[9] >= WALKING && prev[9] >= WALKING) {
                                walkSeconds += dt;
                                bodyTravel += travel;
                                // clipRate is in ms per second, so multiplying by dt and dividing
                                // by 1000 adds seconds of clip: 1000 * 0.05 / 1000 = 0.05 s.
                                clipSeconds += clipRate * dt / 1000f;

                                for (int l = 0; l < legNames.length; l++) {
                                    // Start of leg l's columns: plant weight at at, sole x at
                                    // at+2, sole z at at+4.
                                    int at = BASE + l * PER_LEG;
                                    // Sole motion counts as slip only while the leg is planted at
                                    // both ends, measured horizontally like body travel.
                                    if (row[at] >= PLANTED && prev[at] >= PLANTED) {
                                        plantedTravel[l] += (float) Math.hypot(row[at + 2] - prev[at + 2], row[at + 4] - prev[at + 4]);
                                        plantedSeconds[l] += dt;
                                        plantedBody[l] += travel;
                                    }
                                }
                            }
                        }
                    }

                    for (int l = 0; l < legNames.length; l++) {
                        // Offset 6 within a leg's columns is raw_lift.
                        peakLift = Math.max(peakLift, Math.abs(row[BASE + l * PER_LEG + 6]));
                    }

                    StringBuilder line = new StringBuilder();
                    line.append(i).append(',').append(fmt(row[0])).append(',')
                            .append(stages.get(i)).append(',').append(fmt(row[1]))
                            .append(',').append(fmt(row[2])).append(',').append(fmt(row[3]));
                    line.append(',').append(fmt(speed));              // speed is derived, not stored
                    // Columns 4 to 10 run from body_yaw through walk_mod; walk_gain follows, then
                    // the derived clip rate, then everything from gate on.
                    for (int k = 4; k <= 10; k++) line.append(',').append(fmt(row[k]));
                    line.append(',').append(fmt(row[11]));          // walk_gain
                    line.append(',').append(fmt(clipRate));         // clip_ms_per_s
                    for (int k = 12; k < row.length; k++) line.append(',').append(fmt(row[k]));
                    out.println(line);
                }
            } catch (IOException e) {
                log.warn("[Locomotion] capture: could not write {}", file, e);
                // A failed CSV write also skips the log line and the summary row.
                return;
            }

            // Averages fall back to zero when no walking or clip time was accumulated.
            float bodySpeed = walkSeconds > 0 ? bodyTravel / walkSeconds : 0;
            float clipPerSecond = walkSeconds > 0 ? clipSeconds / walkSeconds : 0;
            // Body travel per second of clip time: 2 blocks over 1 clip second gives 2.
            float blocksPerClipSecond = clipSeconds > 0 ? bodyTravel / clipSeconds : 0;
            StringBuilder slip = new StringBuilder();
            for (int l = 0; l < legNames.length; l++) {
                // Slip speed is planted sole travel per planted second; share is that travel over
                // body travel in the same intervals, e.g. 0.1 block against 2 blocks is 5%.
                float s = plantedSeconds[l] > 0 ? plantedTravel[l] / plantedSeconds[l] : 0;
                float share = plantedBody[l] > 0 ? plantedTravel[l] / plantedBody[l] : 0;
                slip.append(String.format(Locale.ROOT, "%s%s slip %.2f b/s (%.0f%% of body)",
                        l == 0 ? "" : "; ", legNames[l], s, share * 100));
            }

            log.info("[Locomotion] capture {} ({}): walking {} s at {} b/s, clip {} s/s, {} blocks per clip-second, peak raw lift {}u | {}",
                    file.getFileName(), stage, fmt(walkSeconds), fmt(bodySpeed), fmt(clipPerSecond), fmt(blocksPerClipSecond), fmt(peakLift), slip);

            // The summary append runs on the writer thread too, after the log line.
            appendSummary(dir, file.getFileName().toString(), type, stage, rows.size(),
                    walkSeconds, bodySpeed, clipPerSecond, blocksPerClipSecond, peakLift, plantedTravel, plantedSeconds, plantedBody);
        }

        /**
         * Appends one row per capture to the summary file for its leg layout. The header is
         * written once, when the file is new.
         */
        private void appendSummary(
                Path dir, String file, String type, String stage, int frames,
                float walkSeconds, float bodySpeed, float clipPerSecond, float blocksPerClipSecond, float peakLift,
                float[] plantedTravel, float[] plantedSeconds, float[] plantedBody
        ) {
            // Captures with the same leg names, in the same order, append to the same file.
            Path summary = dir.resolve("summary-" + String.join("_", legNames) + ".csv");
            try {
                // Checked before opening, since CREATE makes the file exist; only a new file gets
                // the header.
                boolean fresh = !Files.exists(summary);
                try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(summary,
                        StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND))) {

                    if (fresh) {
                        StringBuilder cols = new StringBuilder(
                                "file,entity,stage,frames,walk_s,body_bps,clip_s_per_s,blocks_per_clip_s,peak_raw_lift,");
                        // Two columns per leg, e.g. front_left_slip_bps and front_left_slip_share.
                        for (String leg : legNames) cols.append(leg).append("_slip_bps,").append(leg).append("_slip_share,");
                        // Drops the comma left after the last leg column.
                        if (legNames.length > 0) cols.setLength(cols.length() - 1);
                        out.println(cols);
                    }

                    StringBuilder line = new StringBuilder()
                            .append(file).append(',').append(type).append(',').append(stage).append(',')
                            .append(frames).append(',').append(fmt(walkSeconds)).append(',')
                            .append(fmt(bodySpeed)).append(',').append(fmt(clipPerSecond)).append(',')
                            .append(fmt(blocksPerClipSecond)).append(',')
                            .append(fmt(peakLift));

                    for (int l = 0; l < legNames.length; l++) {
                        // Uses the same slip and share formulas as the log line, written through
                        // fmt.
                        float slip = plantedSeconds[l] > 0 ? plantedTravel[l] / plantedSeconds[l] : 0;
                        float share = plantedBody[l] > 0 ? plantedTravel[l] / plantedBody[l] : 0;
                        line.append(',').append(fmt(slip)).append(',').append(fmt(share));
                    }

                    out.println(line);
                }
            } catch (IOException e) {
                log.warn("[Locomotion] capture: could not append {}", summary, e);
            }
        }

        private static String fmt(float value) {
            // Locale.ROOT keeps a dot as decimal separator, so values never contain the CSV comma;
            // four places, e.g. 0.05 becomes 0.0500.
            return String.format(Locale.ROOT, "%.4f", value);
        }
    }
}
