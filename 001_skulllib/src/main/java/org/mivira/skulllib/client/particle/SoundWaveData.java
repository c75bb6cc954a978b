/*
 * Carries the settings of one sound-wave particle and converts them to and from three forms. CODEC
 * maps them to named fields, DESERIALIZER reads them from command text, and m_5942_ writes that
 * text back. m_7711_ writes them to a network buffer, and m_6507_ reads them back from one.
 * m_6012_ ties any set of options to the registered SOUND_WAVE particle type.
 */
package org.mivira.skulllib.client.particle;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.init.SLIBParticles;

/**
 * Options of a sound-wave particle: its size, lifetime in ticks, colour and facing. The codec, the
 * text form and the byte-buffer form all keep the component order.
 */
public record SoundWaveData(float scale, int lifetime, float r, float g, float b, float xRot, float yRot) implements ParticleOptions {
    /**
     * The field names are the keys of the encoded form, so renaming one stops older encoded data
     * from decoding.
     */
    public static final Codec<SoundWaveData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("scale").forGetter(SoundWaveData::scale),
            Codec.INT.fieldOf("lifetime").forGetter(SoundWaveData::lifetime),
            Codec.FLOAT.fieldOf("r").forGetter(SoundWaveData::r),
            Codec.FLOAT.fieldOf("g").forGetter(SoundWaveData::g),
            Codec.FLOAT.fieldOf("b").forGetter(SoundWaveData::b),
            Codec.FLOAT.fieldOf("xRot").forGetter(SoundWaveData::xRot),
            Codec.FLOAT.fieldOf("yRot").forGetter(SoundWaveData::yRot)
    ).apply(instance, SoundWaveData::new));
    /**
     * Silences the deprecation warnings that come from using the Deserializer type.
     */
    @SuppressWarnings("deprecation")
    public static final Deserializer<SoundWaveData> DESERIALIZER = new Deserializer<>() {
        @Override
        public @NotNull SoundWaveData m_5739_(@NotNull ParticleType<SoundWaveData> type, @NotNull StringReader reader) throws CommandSyntaxException {
            // After the type's id, the text form puts a space before each value, in component order.
            reader.expect(' ');
            float scale = reader.readFloat();
            reader.expect(' ');
            // Lifetime is read as an int, so text such as "20.0" in this place fails with a
            // CommandSyntaxException.
            int lifetime = reader.readInt();
            reader.expect(' ');
            float r = reader.readFloat();
            reader.expect(' ');
            float g = reader.readFloat();
            reader.expect(' ');
            float b = reader.readFloat();
            reader.expect(' ');
            float xRot = reader.readFloat();
            reader.expect(' ');
            float yRot = reader.readFloat();
            return new SoundWaveData(scale, lifetime, r, g, b, xRot, yRot);
        }

        @Override
        public @NotNull SoundWaveData m_6507_(@NotNull ParticleType<SoundWaveData> type, @NotNull FriendlyByteBuf buf) {
            // Java evaluates arguments from left to right, so these reads run in the order m_7711_
            // writes: one float, one int, then five floats.
            return new SoundWaveData(buf.readFloat(), buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readFloat());
        }
    };

    @Override
    public @NotNull ParticleType<?> m_6012_() {
        // Looks the type up on each call rather than holding a copy.
        return SLIBParticles.SOUND_WAVE.get();
    }

    @Override
    public void m_7711_(@NotNull FriendlyByteBuf buf) {
        // The order of these writes must match the reads in m_6507_; swapping two of them would
        // hand each value to the wrong component.
        buf.writeFloat(this.scale);
        buf.writeInt(this.lifetime);
        buf.writeFloat(this.r);
        buf.writeFloat(this.g);
        buf.writeFloat(this.b);
        buf.writeFloat(this.xRot);
        buf.writeFloat(this.yRot);
    }

    @Override
    public @NotNull String m_5942_() {
        // Locale.ROOT keeps the decimal point a '.', which readFloat accepts. %f prints six
        // decimals, so a scale of 1.5 becomes "1.500000". The values follow the registry key in
        // the same order the deserializer reads them.
        return String.format(Locale.ROOT, "%s %f %d %f %f %f %f %f", ForgeRegistries.PARTICLE_TYPES.getKey(this.m_6012_()),
                this.scale, this.lifetime, this.r, this.g, this.b, this.xRot, this.yRot);
    }
}
