/*
 * Makes every AbstractSoundInstance a FilterableSound with its own map of effect filters.
 * withFilter stores a modifier callback under its EffectType and returns the same sound, so calls
 * can be chained. When the sound starts playing, SoundEngineMixin reads the map through
 * skullLib$getFilters and applies each entry to the channel's DSP.
 */
package org.mivira.skulllib.mixin.client.sound.effect;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.sound.effect.EffectData;
import org.mivira.skulllib.client.sound.effect.EffectType;
import org.mivira.skulllib.client.sound.effect.SoundEffectManager;
import org.mivira.skulllib.client.sound.inst.FilterableSound;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = AbstractSoundInstance.class)
@OnlyIn(Dist.CLIENT)
public class AbstractSoundInstanceMixin implements FilterableSound {
    /**
     * A map of filters that will be applied to the sound instance when it is played.
     */
    @Unique
    private final Map<EffectType<?, ?>, SoundEffectManager.EffectDataModifier<?>> skullLib$filters = new IdentityHashMap<>();


    /**
     * The map compares keys by reference, so calling withFilter again with the same EffectType
     * object replaces the earlier callback. Two distinct type objects each keep their own entry.
     */
    @Override
    public <D extends EffectData> @NotNull FilterableSound withFilter(@NotNull EffectType<D, ?> type, SoundEffectManager.@NotNull EffectDataModifier<D> callback) {
        skullLib$filters.put(type, callback);
        return this;
    }

    @Override
    public @NotNull Map<EffectType<?, ?>, SoundEffectManager.EffectDataModifier<?>> skullLib$getFilters() {
        // Returns the live map rather than a copy, so changes made by a caller alter the filters
        // that this sound applies.
        return skullLib$filters;
    }
}
