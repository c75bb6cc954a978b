/*
 * Lets a SoundBuffer remember the ALSoundProcessor that produced its data. After getAlBuffer
 * returns a present buffer id, the buffer hands its ByteBuffer back to that processor through
 * releaseBuffer and drops its own reference. Buffers for which setEffectSystem was never called
 * keep vanilla behaviour.
 */
package org.mivira.skulllib.mixin.client.sound.effect;

import com.mojang.blaze3d.audio.SoundBuffer;

import java.nio.ByteBuffer;
import java.util.OptionalInt;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.sound.effect.ALSoundProcessor;
import org.mivira.skulllib.client.sound.effect.SoundBufferExtension;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoundBuffer.class)
@OnlyIn(Dist.CLIENT)
public class SoundBufferMixin implements SoundBufferExtension {
    @Shadow
    private ByteBuffer f_83793_;

    @Unique
    private ALSoundProcessor skullLib$system;

    @Override
    public void setEffectSystem(ALSoundProcessor system) {
        this.skullLib$system = system;
    }

    /**
     * The hook runs after every getAlBuffer call. Because the field is cleared the first time,
     * only the first call that returns a present id releases the data; later calls find it null.
     */
    @Inject(method = "getAlBuffer", at = @At("RETURN"))
    private void onGetAlBuffer(@NotNull CallbackInfoReturnable<OptionalInt> cir) {
        // An empty OptionalInt means no buffer id was returned, so the data is kept.
        if (cir.getReturnValue().isPresent() && this.skullLib$system != null && this.f_83793_ != null) {
            // Libérer le ByteBuffer (pas les buffers OpenAL ici)
            this.skullLib$system.releaseBuffer(this.f_83793_);
            // On peut mettre la référence à null après upload
            this.f_83793_ = null;
        }
    }
}
