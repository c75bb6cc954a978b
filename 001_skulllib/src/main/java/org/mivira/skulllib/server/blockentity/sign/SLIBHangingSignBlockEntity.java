package org.mivira.skulllib.server.blockentity.sign;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.HangingSignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.init.SLIBBlockEntities;

/**
 * Hanging sign block entity class.
 */
public class SLIBHangingSignBlockEntity extends HangingSignBlockEntity {

    //! Params

    private static final List<Supplier<? extends Block>> HANGING_SIGNS = new ArrayList<>();

    //! Constructor

    public SLIBHangingSignBlockEntity(@NotNull final BlockPos pos, @NotNull final BlockState state) {
        // The type this entity reports comes from the m_58903_ override below, not from this call.
        super(pos, state);
    }

    //! Overriding functions

    @Override
    public @NotNull BlockEntityType<?> m_58903_() {
        // Every instance reports the single shared HANGING_SIGN type, whichever sign block created
        // it.
        return SLIBBlockEntities.HANGING_SIGN.get();
    }

    //! Utility functions

    /**
     * Registers a Supplier for Block-compatible classes to be added to the BlockEntity.
     *
     * @param sign a provider that provides sign blocks
     */
    public static void registerSignBlock(@NotNull final Supplier<? extends Block> sign) {
        synchronized (HANGING_SIGNS) {
            // Additions lock the list so that concurrent registrations cannot corrupt it.
            HANGING_SIGNS.add(sign);
        }
    }

    /**
     * Returns a copy of the registered sign block suppliers.
     */
    @Contract(value = " -> new", pure = true)
    public static List<Supplier<? extends Block>> getSignSuppliers() {
        // A fresh list is returned on each call, so callers cannot change the registry through it.
        synchronized (HANGING_SIGNS) {
            return new ArrayList<>(HANGING_SIGNS);
        }
    }
}
