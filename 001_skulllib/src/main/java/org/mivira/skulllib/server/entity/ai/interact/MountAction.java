/*
 * Interaction action that seats the clicking player on the target entity.
 */
package org.mivira.skulllib.server.entity.ai.interact;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class MountAction<T extends LivingEntity> implements MobInteractor.Action<T> {


    @Override
    public void execute(MobInteractor.@NotNull InteractionContext<T> ctx) {

        T entity = ctx.entity().self();
        Player player = ctx.source().player();

        // Runs only on the server side; the player is given the entity's rotation before it starts
        // riding, so both face the same way.
        if (!entity.m_9236_().f_46443_) {

            player.m_146922_(entity.m_146908_());
            player.m_146926_(entity.m_146909_());
            player.m_5616_(entity.m_6080_());
            player.m_20329_(entity);
        }
    }
}
