/*
 * Test burrow block entity that, each time tick is called, passes every Animal in a box around its
 * position to the inherited storeEntity method. The constructor binds it to the BURROW type from
 * SLIBBlockEntities.
 */
package org.mivira.skulllib.server.blockentity.test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.init.SLIBBlockEntities;
import org.mivira.skulllib.server.blockentity.AbstractBurrowBlockEntity;

public final class SLIBBurrowBlockEntity extends AbstractBurrowBlockEntity<Mob> {


    public SLIBBurrowBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        super((BlockEntityType) SLIBBlockEntities.BURROW.get(), pos, state);
    }

    /**
     * Animal is a subtype of Mob, so each result fits the Mob type parameter. No cooldown guards
     * the scan, so it runs on every call.
     */
    @Override
    public void tick(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state) {
        // Store every animal within 10 blocks of the burrow
        level.m_45976_(Animal.class, new AABB(pos).m_82400_(10.0D)).forEach(this::storeEntity);
    }
}
