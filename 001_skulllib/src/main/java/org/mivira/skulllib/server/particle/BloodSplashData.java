package org.mivira.skulllib.server.particle;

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
 * Rotation pair for the particle. The codec, the text form and the byte-buffer form must all keep
 * xRot before yRot.
 */
public record BloodSplashData(float xRot, float yRot) implements ParticleOptions {
    @SuppressWarnings("deprecation")
    public static final Codec<BloodSplashData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("xRot").forGetter(p -> p.xRot),
            Codec.FLOAT.fieldOf("yRot").forGetter(p -> p.yRot)
    ).apply(instance, BloodSplashData::new));
    public static final Deserializer<BloodSplashData> DESERIALIZER = new Deserializer<>() {
        @Override
        public @NotNull BloodSplashData m_5739_(@NotNull ParticleType<BloodSplashData> type, @NotNull StringReader reader) throws CommandSyntaxException {
            // After the type's id, the text form puts a space before each float, e.g. " 12.5 -3.0".
            // The floats are read in the order xRot, yRot. A parse failure, such as a missing space
            // or a bad number, reaches the command parser as a syntax error.
            reader.expect(' ');
            float xRot = reader.readFloat();
            reader.expect(' ');
            float yRot = reader.readFloat();
            return new BloodSplashData(xRot, yRot);
        }

        @Override
        public @NotNull BloodSplashData m_6507_(@NotNull ParticleType<BloodSplashData> type, @NotNull FriendlyByteBuf buf) {
            // Reads xRot then yRot, the order m_7711_ writes them. Java evaluates arguments left
            // to right, so that order holds.
            return new BloodSplashData(buf.readFloat(), buf.readFloat());
        }
    };

    @Override
    public @NotNull ParticleType<?> m_6012_() {
        return SLIBParticles.BLOOD_SPLASH.get();
    }

    @Override
    public void m_7711_(@NotNull FriendlyByteBuf buf) {
        buf.writeFloat(this.xRot);
        buf.writeFloat(this.yRot);
    }

    @Override
    public @NotNull String m_5942_() {
        // The type's id comes first, as the parser reads it. Locale.ROOT keeps '.' as the decimal
        // separator, so the text parses back under any default locale. For example, 1.5 is
        // written as "1.500000".
        return String.format(Locale.ROOT, "%s %f %f", ForgeRegistries.PARTICLE_TYPES.getKey(this.m_6012_()),
                this.xRot, this.yRot);
    }

}
