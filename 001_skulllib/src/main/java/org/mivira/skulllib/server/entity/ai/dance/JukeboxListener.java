/*
 * Turns jukebox game events into start and stop calls on a callback. For an f_238690_ event it
 * looks up a jukebox block entity at the event's block position; if its stack is not empty and
 * passes the RecordFilter, it calls back with (pos, true). For an f_238649_ event it calls back
 * with (pos, false) with no further checks. DanceController supplies the callback and uses those
 * calls to start or end dancing.
 */
package org.mivira.skulllib.server.entity.ai.dance;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;
import net.minecraft.world.level.gameevent.PositionSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * {@link GameEventListener} implementation that detects jukebox playback events
 * and delegates their handling to a callback.
 */
public final class JukeboxListener implements GameEventListener {
    @NotNull
    private final PositionSource source;

    private final int radius;

    @NotNull
    private final RecordFilter filter;

    @NotNull
    private final BiConsumer<BlockPos, Boolean> callback;

    @Override
    @NotNull
    public PositionSource m_142460_() {
        return this.source;
    }

    @Override
    public int m_142078_() {
        return this.radius;
    }

    @Override
    public boolean m_214068_(@NotNull ServerLevel level, @NotNull GameEvent event, GameEvent.@NotNull Context ctx, @NotNull Vec3 pos) {
        // Both branches report this same block position, so a later stop can be matched against
        // the position stored when dancing started.
        final BlockPos jukePos = BlockPos.m_274446_(pos);
        if (event == GameEvent.f_238690_) {
            final BlockEntity be = level.m_7702_(jukePos);
            if (be instanceof JukeboxBlockEntity jukebox) {
                final ItemStack stack = jukebox.m_272036_();
                // Only records that pass the filter report true. A missing jukebox, an empty slot
                // or a rejected record falls through to return false.
                if (!stack.m_41619_() && this.filter.test(stack)) {
                    this.callback.accept(jukePos, true);
                    return true;
                }
            }
        } else if (event == GameEvent.f_238649_) {
            // There is no block-entity or filter check here, so every f_238649_ event that reaches
            // this listener reports false.
            this.callback.accept(jukePos, false);
            return true;
        }
        return false;
    }

    public JukeboxListener(PositionSource source, int radius, RecordFilter filter, BiConsumer<BlockPos, Boolean> callback) {
        this.source = source;
        this.radius = radius;
        this.filter = filter;
        this.callback = callback;
    }

    public PositionSource getSource() {
        return this.source;
    }

    public RecordFilter getFilter() {
        return this.filter;
    }
}
