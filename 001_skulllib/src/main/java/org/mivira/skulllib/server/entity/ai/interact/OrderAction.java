/*
 * Interaction action that advances the animal to its next order and shows that order's message to
 * the player.
 */
package org.mivira.skulllib.server.entity.ai.interact;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

public class OrderAction<T extends BaseAnimal<T>> implements MobInteractor.Action<T> {

    @Override
    public void execute(MobInteractor.@NotNull InteractionContext<T> ctx) {
        T entity = ctx.entity().self();


        // On the client nothing changes and no message is shown.
        if (!entity.m_9236_().f_46443_) {

            ctx.source().notify(entity.nextOrder().getMessage());
        }
    }
}
