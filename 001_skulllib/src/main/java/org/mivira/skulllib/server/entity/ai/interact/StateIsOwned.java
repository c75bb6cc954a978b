/*
 * Interaction condition that passes only when the target is a tamed TamableAnimal owned by the
 * clicking player.
 */
package org.mivira.skulllib.server.entity.ai.interact;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

import org.jetbrains.annotations.NotNull;

public class StateIsOwned<T extends LivingEntity> implements MobInteractor.State<T> {

    @Override
    public boolean check(MobInteractor.@NotNull InteractionContext<T> ctx) {

        T entity = ctx.entity().self();

        if (entity instanceof TamableAnimal tamableAnimal) {

            return (tamableAnimal.m_21824_() && tamableAnimal.m_21830_(ctx.source().player()));
        }

        // Any entity that is not a TamableAnimal fails the condition.
        return false;
    }
}
