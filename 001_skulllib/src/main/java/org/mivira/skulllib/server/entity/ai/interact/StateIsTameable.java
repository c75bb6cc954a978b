package org.mivira.skulllib.server.entity.ai.interact;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

public class StateIsTameable<T extends BaseAnimal<T>> implements MobInteractor.State<T> {
    @Override
    public boolean check(MobInteractor.@NotNull InteractionContext<T> ctx) {

        T entity = ctx.entity().self();

        // The tame event is posted by TameAction, once its roll succeeds.
        return !entity.m_21824_();
    }
}
