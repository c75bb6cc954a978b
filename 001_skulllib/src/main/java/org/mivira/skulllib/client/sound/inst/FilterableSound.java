/*
 * Client-side contract for a sound that carries effect modifiers keyed by effect type. withFilter
 * takes an effect type and a modifier for that type's data and returns a FilterableSound, so calls
 * can be chained; skullLib$getFilters returns the type-to-modifier map.
 */
package org.mivira.skulllib.client.sound.inst;

import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.sound.effect.EffectData;
import org.mivira.skulllib.client.sound.effect.EffectType;
import org.mivira.skulllib.client.sound.effect.SoundEffectManager;

@OnlyIn(Dist.CLIENT)
public interface FilterableSound {
    @NotNull
    <D extends EffectData> FilterableSound withFilter(
            @NotNull EffectType<D, ?> type,
            @NotNull SoundEffectManager.EffectDataModifier<D> modifier
    );

    @NotNull
    Map<EffectType<?, ?>, SoundEffectManager.EffectDataModifier<?>> skullLib$getFilters();
}
