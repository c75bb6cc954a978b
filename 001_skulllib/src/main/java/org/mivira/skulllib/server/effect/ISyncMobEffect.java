package org.mivira.skulllib.server.effect;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

/**
 * A MobEffect that syncs its data to the client
 */
@FunctionalInterface
public interface ISyncMobEffect {
    /**
     * @param entity a non-null effect target
     * @param effect information about the effect
     * @return <code>true</code> if the effect should synchronize with the effect target,
     *         <code>false</code> otherwise
     */
    boolean shouldSync(@NotNull LivingEntity entity, @NotNull MobEffectInstance effect);

    /**
     * @return the sync data interval
     */
    default int getSyncInterval() {
        // Default used when an implementer does not override it. Smaller values sync more often;
        // BleedingEffect uses 1.
        return 20;
    }
}
