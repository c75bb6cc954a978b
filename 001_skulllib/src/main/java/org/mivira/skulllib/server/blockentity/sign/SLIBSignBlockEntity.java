package org.mivira.skulllib.server.blockentity.sign;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.init.SLIBBlockEntities;

/**
 * Generic extension of {@link SignBlockEntity} that can be used for any sign.
 */
public class SLIBSignBlockEntity extends SignBlockEntity {
    /**
     * Generic params containing a list of sign suppliers
     */
    private static final List<Supplier<? extends Block>> SIGNS = new ArrayList<>();

    /**
     * Constructor overriding and calling {@link SignBlockEntity}'s constructor.
     *
     * @param pos the position for the block entity
     * @param state the initial block state for the (soon to be) block entity.
     */
    public SLIBSignBlockEntity(@NotNull final BlockPos pos, @NotNull final BlockState state) {
        // The type passed here and the one returned by m_58903_ are both SLIBBlockEntities.SIGN,
        // and they must stay the same.
        super(SLIBBlockEntities.SIGN.get(), pos, state);
    }

    @Override
    public @NotNull BlockEntityType<?> m_58903_() {
        return SLIBBlockEntities.SIGN.get();
    }

    /**
     * Registers a Supplier for Block-compatible classes to be added to the BlockEntity.
     *
     * @param sign a provider providing sign blocks
     */
    public static void registerSignBlock(@NotNull final Supplier<? extends Block> sign) {
        synchronized (SIGNS) {
            // Additions lock the list so that concurrent registrations cannot corrupt it.
            SIGNS.add(sign);
        }
    }

    /**
     * Returns a copy of the registered sign block suppliers.
     */
    @Contract(value = " -> new", pure = true)
    public static List<Supplier<? extends Block>> getSignSuppliers() {
        // A fresh list is returned on each call, so callers cannot change the registry through it.
        synchronized (SIGNS) {
            return new ArrayList<>(SIGNS);
        }
    }
}
