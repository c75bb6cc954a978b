package org.mivira.skulllib.server.rigidbody.mass;

import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 *     Representation of a qualified resolver for the mass of a given block.<br /><br />
 *     
 *     By defining an implementation of this interface, it allows the direct definition of 
 *     the mass of a certain block using a data provider.<br />
 *     Wherever in an implementation the declaration of this interface is used, 
 *     the mass will be definitively derived from the value returned when 
 *     {@link #getMass(BlockState)} is called.
 * </p>
 *
 */
@FunctionalInterface
public interface BlockMassProvider
{
    /**
     * Qualified mass resolver for a given block.
     * 
     * @param state block on which the inquiry is made to the resolver
     * @return resolver's declared mass
     */
    @NotNull BlockMass getMass(@NotNull BlockState state);
}
