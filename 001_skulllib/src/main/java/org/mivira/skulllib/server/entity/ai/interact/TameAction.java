/*
 * Interaction action that spends one held item on a chance-based taming attempt.
 */
package org.mivira.skulllib.server.entity.ai.interact;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.ForgeEventFactory;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

public class TameAction<T extends BaseAnimal<T>> implements MobInteractor.Action<T> {

    /**
     * Threshold for a random float roll, so 0.25 lets about a quarter of attempts reach the event
     * check.
     */
    public final float chance;

    public TameAction(float chance) {
        this.chance = chance;
    }

    @Override
    public void execute(MobInteractor.@NotNull InteractionContext<T> ctx) {

        T entity = ctx.entity().self();
        Player player = ctx.source().player();

        if (!entity.m_9236_().f_46443_) {

            // The item is spent before the roll, so failed attempts also cost one, except for
            // creative players.
            ctx.stack().consume(1, ctx.source());

            // A cancelled tame event fails the attempt like a failed roll.
            if (entity.m_217043_().m_188501_() < this.chance && !ForgeEventFactory.onAnimalTame(entity, player)) {

                // Success tames to this player and broadcasts entity event 7; any failure
                // broadcasts 6.
                entity.m_21828_(player);
                entity.m_9236_().m_7605_(entity, (byte) 7);
            } else {

                entity.m_9236_().m_7605_(entity, (byte) 6);
            }
        }
    }
}
