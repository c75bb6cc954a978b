package org.mivira.skulllib.server.rigidbody.terrain.surface;

import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Fetches the material's properties from a block, even if it has varying ones.
 *
 * @see SurfaceType
 */
@FunctionalInterface
public interface SurfaceTypeProvider {
    /**
     * Fetches the {@link SurfaceType} from a specified block.
     *
     * @param state the blockstate
     * @return the {@link SurfaceType} corresponding to this blockstate
     */
    @NotNull SurfaceType getSurfaceType(@NotNull BlockState state);

    /**
     * Each getter calls getSurfaceType again, so a provider that computes the type does that work
     * once per getter. The result must not be null.
     */
    default float getFriction(@NotNull BlockState state) {
        return getSurfaceType(state).friction();
    }

    default float getRestitution(@NotNull BlockState state) {
        return getSurfaceType(state).restitution();
    }

    default float getRollingFriction(@NotNull BlockState state) {
        return getSurfaceType(state).rollingFriction();
    }

    default float getDensity(@NotNull BlockState state) {
        return getSurfaceType(state).density();
    }

}
