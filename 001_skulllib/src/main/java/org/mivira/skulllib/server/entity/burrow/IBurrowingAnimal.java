package org.mivira.skulllib.server.entity.burrow;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.ai.sleep.SleepPeriod;

/**
 * Interface for entities that can burrow.
 *
 * <p>Burrowing animals seek out preferred blocks and are tied to a burrow
 * block entity that tracks its residents.</p>
 */
public interface IBurrowingAnimal {
    /**
     * Returns the list of blocks this animal prefers to burrow into.
     *
     * @return preferred blocks
     */
    List<Block> getPreferredBlocks();

    /**
     * The number of residents this animal's burrow can hold.
     *
     * @return maximum occupancy for this animal's burrows
     */
    int getBurrowCapacity();

    /**
     * The sleep period used while resting in the burrow.
     *
     * @return sleep period to use for burrow occupancy
     *
     * @see SleepPeriod
     */
    SleepPeriod getBurrowSleepPeriod();

    /**
     * Search radius used when looking for suitable burrow blocks.
     * Default is 15.
     *
     * @return search radius (in blocks)
     */
    default int getBurrowSearchRadius() {
        // Radius in blocks around the animal; implementations override this to widen or narrow the
        // search.
        return 15;
    }

    /**
     * Current burrow position (where the burrow block entity lives).
     * Return null if the entity has no active burrow.
     *
     * @return burrow position or null
     */
    @Nullable
    BlockPos getBurrowPos();

    /**
     * Assign the burrow position for this animal. Passing null clears the
     * burrow association.
     *
     * @param pos burrow position or null to clear
     */
    void setBurrowPos(@Nullable BlockPos pos);

    /**
     * Time (in ticks) the animal spends building a burrow. Default is 300.
     *
     * @return number of ticks spent building
     */
    default int getBurrowBuildTime() {
        // 300 ticks is 15 seconds at the standard 20 ticks per second.
        return 300;
    }

    /**
     * Distance the animal stands off from the burrow block while building.
     *
     * @return stand off distance (blocks)
     */
    default double getBurrowStandOffDistance() {
        // Measured in blocks from the burrow block, so 0.2 keeps the animal almost against it.
        return 0.2D;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Build Hooks -- optional callbacks around build lifecycle
    ///////////////////////////////////////////////////////////////////////////
    default void onBurrowBuildStart() {
    }

    /**
     * Both hooks do nothing by default, so implementing them is optional.
     */
    default void onBurrowBuildStop() {
    }
}
