package org.mivira.skulllib.server.entity.base;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeHooks;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * A reusable block-breaking behavior for a mob: decide whether one block position should
 * be destroyed, breaking it if so.
 *
 * <p>Implement {@link #tryBreak} for any custom rule, or use one of the ready-made
 * constructors - {@link #HEAVY}, {@link #SOFT}, {@link #powerScaled(float)}, or
 * {@link #forTag(TagKey)} - to cover the common cases without writing a loop. Drive it
 * over an area with {@link #breakInRadius(Mob, AABB)}.
 * Area breaks respect the {@code mobGriefing} game rule and
 * {@code ForgeHooks.canEntityDestroy}.</p>
 */
@FunctionalInterface
public interface IBlockBreaker {

    /**
     * Attempts to break this block.
     *
     * @param mob   the mob doing the breaking
     * @param pos   the block position being considered
     * @param state the block state at that position
     * @return {@code true} if the block was (or should be considered) broken
     */
    boolean tryBreak(@NotNull Mob mob, @NotNull BlockPos pos, @NotNull BlockState state);

    /**
     * Breaks every breakable block in the given area, gated by mob griefing, entity
     * destroy permission, and {@link #tryBreak}.
     *
     * @param mob       the mob breaking blocks
     * @param searchBox the area to scan
     * @return {@code true} if at least one block was broken
     */
    default boolean breakInRadius(Mob mob, @NotNull AABB searchBox) {
        // Every area-wide gate failure returns false before any position is visited, and each
        // position is also checked on its own, so tryBreak is never called while breaking is refused.
        Level level = mob.m_9236_();
        if (!level.m_46469_().m_46207_(GameRules.f_46132_)
                || !ForgeHooks.canEntityDestroy(level, mob.m_20183_(), mob)) {
            return false;
        }
        // The forEach lambda cannot assign a captured local, so the result flag lives in a mutable
        // holder.
        AtomicBoolean broken = new AtomicBoolean(false);
        // Both corners of the box are turned into whole block coordinates before the range between
        // them is walked.
        int x1 = Mth.m_14107_(searchBox.f_82288_);
        int y1 = Mth.m_14107_(searchBox.f_82289_);
        int z1 = Mth.m_14107_(searchBox.f_82290_);
        int x2 = Mth.m_14107_(searchBox.f_82291_);
        int y2 = Mth.m_14107_(searchBox.f_82292_);
        int z2 = Mth.m_14107_(searchBox.f_82293_);
        // The scan does not stop at the first success; every position in the range is offered.
        BlockPos.m_121976_(x1, y1, z1, x2, y2, z2).forEach(pos -> {
            BlockState state = level.m_8055_(pos);
            // Positions whose state passes m_60795_ are skipped before tryBreak, so custom
            // breakers never see them.
            if (!state.m_60795_() && ForgeHooks.canEntityDestroy(level, pos, mob)
                    && tryBreak(mob, pos, state)) {
                broken.set(true);
            }
        });
        // False when nothing broke, including a box that yields no candidate positions.
        return broken.get();
    }

    /** Breaks any block with a non-negative hardness up to {@code 5.0F}. */
    IBlockBreaker HEAVY = (mob, pos, state) -> {
        float hardness = state.m_60800_(mob.m_9236_(), pos);
        // The hardness test runs first, so the world break call only happens for an accepted
        // block. Both bounds are inclusive: hardness 5.0 breaks, and negative hardness never does.
        return hardness >= 0 && hardness <= 5.0F && mob.m_9236_().m_46953_(pos, true, mob);
    };

    /** Breaks only very soft blocks (hardness below {@code 1.0F}) - vegetation, leaves, dirt, etc. */
    IBlockBreaker SOFT = (mob, pos, state) -> {
        float hardness = state.m_60800_(mob.m_9236_(), pos);
        // The upper bound is strict: a block of hardness exactly 1.0 is left alone.
        return hardness >= 0 && hardness < 1.0F && mob.m_9236_().m_46953_(pos, true, mob);
    };

    /**
     * Returns a breaker that breaks blocks with a non-negative hardness up to {@code maxHardness}.
     *
     * @param maxHardness the maximum breakable hardness
     */
    @Contract(pure = true)
    static @NotNull IBlockBreaker powerScaled(float maxHardness) {
        // maxHardness is captured once. A negative value gives a breaker that never breaks,
        // because hardness must also be at least 0.
        return (mob, pos, state) -> {
            float hardness = state.m_60800_(mob.m_9236_(), pos);
            return hardness >= 0 && hardness <= maxHardness && mob.m_9236_().m_46953_(pos, true, mob);
        };
    }

    /** Breaks only blocks in the given tag (e.g. a "smashable" block tag). */
    @Contract(pure = true)
    static @NotNull IBlockBreaker forTag(@NotNull TagKey<Block> tag) {
        // The tag test runs first, so only tagged blocks reach the break call. There is no
        // hardness check, so tagged blocks of any hardness are attempted.
        return (mob, pos, state) -> state.m_204336_(tag) && mob.m_9236_().m_46953_(pos, true, mob);
    }
}
