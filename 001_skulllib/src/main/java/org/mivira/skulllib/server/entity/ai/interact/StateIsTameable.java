package org.mivira.skulllib.server.entity.ai.interact;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.ForgeEventFactory;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

public class StateIsTameable<T extends BaseAnimal<T>> implements MobInteractor.State<T> {
    @Override
    public boolean check(MobInteractor.@NotNull InteractionContext<T> ctx) {

        T entity = ctx.entity().self();
        Player player = ctx.source().player();

        // onAnimalTame fires only when m_21824_() is false. A true result from it, meaning the
        // event was cancelled, fails the state.
        return !entity.m_21824_() && !ForgeEventFactory.onAnimalTame(entity, player);
    }
}
