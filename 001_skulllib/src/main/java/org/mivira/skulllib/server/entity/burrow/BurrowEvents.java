/*
 * Listens on the Forge event bus for living-entity deaths and, when the dying entity is a
 * burrowing animal with a stored burrow position, removes that entity from the residents of the
 * burrow block entity at that position.
 */
package org.mivira.skulllib.server.entity.burrow;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.blockentity.AbstractBurrowBlockEntity;

@Mod.EventBusSubscriber(modid = "skulllib")
public final class BurrowEvents {
    private BurrowEvents() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event Handlers
    ///////////////////////////////////////////////////////////////////////////
    @SubscribeEvent
    public static void onEntityDeath(@NotNull LivingDeathEvent event) {
        // Only IBurrowingAnimal implementers own a burrow, so any other dying entity is ignored.
        if (!(event.getEntity() instanceof final IBurrowingAnimal burrower))
            return;

        final BlockPos burrowPos = burrower.getBurrowPos();
        // A null position means the animal has no active burrow, so there is nothing to clean up.
        if (burrowPos == null)
            return;

        final Level level = event.getEntity().m_9236_();
        // Stops when the f_46443_ flag is set, so residents are only changed when it is clear.
        if (level.f_46443_)
            return;

        // The block may have been replaced since the position was stored; the pattern check skips
        // removal when no burrow block entity is there.
        if (level.m_7702_(burrowPos) instanceof AbstractBurrowBlockEntity<?> burrow)
            burrow.removeResident(event.getEntity().m_20148_());
    }
}
