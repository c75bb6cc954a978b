package org.mivira.skulllib.server.level.util;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class for working with {@link Level Minecraft levels} and related functionality.
 * This class provides methods for performing common operations on levels, such as checking
 * the current dimension type, spawning items, and getting the current day time.
 */
public final class LevelUtils {

    /**
     * Length of one day cycle, used by DayTime.fromTick and getDayProgress.
     */
    public static final long TICKS_PER_DAY = 24000L;

    /**
     * Checks if the given level is of the specified dimension type.
     *
     * @param level The level to check.
     * @param targetType The dimension type to check against.
     * @return {@code true} if the level is of the specified dimension type,
     *         {@code false} otherwise.
     */
    public static boolean isOfLevelType(@NotNull final Level level, @NotNull final ResourceKey<DimensionType> targetType) {
        // False if the registry lookup is empty or if the level's dimension type has no key in it.
        return level.m_9598_().m_6632_(Registries.f_256787_)
                .flatMap(registry -> registry.m_7854_(level.m_6042_()))
                .map(key -> key.equals(targetType))
                .orElse(false);
    }

    /**
     * Checks if the given level is in peaceful mode.
     *
     * @param level The level to check.
     * @return {@code true} if the level is in peaceful mode,
     *         {@code false} otherwise.
     */
    public static boolean isPeaceful(@NotNull final Level level) {
        // Uses the same game rule that gates MobSpawner. Either that rule being off or PEACEFUL
        // difficulty counts as peaceful.
        return !level.m_6106_()
                .m_5470_()
                .m_46207_(GameRules.f_46134_) || level.m_46791_() == Difficulty.PEACEFUL;
    }

    /**
     * Gets the current day time of the given level.
     *
     * @param level The level to get the day time from.
     * @return The current day time of the level.
     */
    public static @NotNull DayTime getTimeOfDay(@NotNull final Level level) {
        return DayTime.fromTick(level.m_46468_());
    }

    /**
     * Spawns an item entity in the given level at the given position.
     *
     * @param level The level to spawn the item in.
     * @param pos The position to spawn the item at.
     * @param stack The item to spawn.
     * @return A reference to the item entity that was spawned.
     */
    public static @NotNull ItemEntity spawnItem(@NotNull final Level level, @NotNull final Vec3 pos, @NotNull final ItemStack stack) {
        // The entity is built from stack.m_41777_(), not from stack itself.
        final ItemEntity item = new ItemEntity(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, stack.m_41777_());
        level.m_7967_(item);
        return item;
    }

    /**
     * Gets the tile entity at the given position in the given level, if it is loaded.
     *
     * @param level The level to get the tile entity from.
     * @param pos The position of the tile entity.
     * @return An {@link Optional} containing the tile entity, or an empty {@link Optional} if the block is not loaded.
     */
    public static @NotNull Optional<BlockEntity> getTileEntity(@NotNull final BlockGetter level, @NotNull final BlockPos pos) {
        // The lookup is attempted only when the block is loaded. A null lookup result also gives
        // an empty Optional.
        return Optional.ofNullable(isBlockLoaded(level, pos) ? level.m_7702_(pos) : null);
    }

    /**
     * Same as the untyped lookup, but a block entity of another class also gives an empty
     * Optional.
     */
    public static <T extends BlockEntity> @NotNull Optional<T> getTileEntity(@NotNull final Class<T> clazz,
                                                                             @NotNull final BlockGetter level,
                                                                             @NotNull final BlockPos pos) {
        return getTileEntity(level, pos)
                .filter(clazz::isInstance)
                .map(clazz::cast);
    }

    /**
     * Checks if the block at the given position in the given level is loaded.
     *
     * @param level The level to check the block in.
     * @param pos The position of the block to check.
     * @return {@code true} if the block is loaded, {@code false} otherwise.
     */
    public static boolean isBlockLoaded(@Nullable final BlockGetter level, @NotNull final BlockPos pos) {
        // A null level returns false. The cast to LevelAccessor is reached only after
        // Level.m_46741_ passes, and it throws ClassCastException for a BlockGetter that is not a
        // LevelAccessor.
        return level != null && Level.m_46741_(pos) && ((LevelAccessor) level).isAreaLoaded(pos, 0);
    }

    /**
     * Gets the progress of the current day in the given level, as a value between
     * 0.0 and 1.0, where 0.0 is the start of the day and 1.0 is the end of the day.
     *
     * @param level The level to get the day progress from.
     * @return The progress of the current day.
     */
    public static double getDayProgress(@NotNull final Level level) {
        // Example: tick 30000 gives 6000 / 24000 = 0.25. A negative tick gives a negative result.
        return (level.m_46468_() % TICKS_PER_DAY) / (double) TICKS_PER_DAY;
    }

    private LevelUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
