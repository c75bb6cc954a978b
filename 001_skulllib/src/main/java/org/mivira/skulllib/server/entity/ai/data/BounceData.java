/*
 * Holds seven bounce-physics numbers in one value object. Lombok generates the getters, setters,
 * equals/hashCode and an all-args constructor in field declaration order. CODEC maps each field to
 * a short key for data-driven loading, and Serializer carries the same values for synced entity
 * data. Both fill the constructor by position, so the field order must match both of them.
 */
package org.mivira.skulllib.server.entity.ai.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.EntityDataSerializer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@Data
@AllArgsConstructor
public final class BounceData {
    /**
     * Decoded values go to BounceData::new by position, so the group order must stay in field
     * order. The keys differ from the field names; for example, crossSectionalArea is stored as
     * "area".
     */
    public static final Codec<BounceData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.DOUBLE.fieldOf("mass").forGetter(BounceData::getMass),
            Codec.DOUBLE.fieldOf("area").forGetter(BounceData::getCrossSectionalArea),
            Codec.DOUBLE.fieldOf("density").forGetter(BounceData::getAirDensity),
            Codec.DOUBLE.fieldOf("drag").forGetter(BounceData::getDragCoefficient),
            Codec.DOUBLE.fieldOf("restitution").forGetter(BounceData::getRestitution),
            Codec.DOUBLE.fieldOf("friction").forGetter(BounceData::getKineticFriction),
            Codec.DOUBLE.fieldOf("threshold").forGetter(BounceData::getStaticThreshold)
    ).apply(inst, BounceData::new));

    /**
     * The declaration order below fixes the constructor's parameter order, which CODEC and
     * Serializer both depend on.
     */
    private double mass;
    private double crossSectionalArea;
    private double airDensity;
    private double dragCoefficient;
    private double restitution;
    private double kineticFriction;
    private double staticThreshold;

    /**
     * Each value is written as seven doubles, 7 × 8 = 56 bytes, in field order.
     */
    public static final class Serializer implements EntityDataSerializer<BounceData> {
        @Override
        public void m_6856_(@NotNull FriendlyByteBuf buf, @NotNull BounceData data) {
            buf.writeDouble(data.getMass());
            buf.writeDouble(data.getCrossSectionalArea());
            buf.writeDouble(data.getAirDensity());
            buf.writeDouble(data.getDragCoefficient());
            buf.writeDouble(data.getRestitution());
            buf.writeDouble(data.getKineticFriction());
            buf.writeDouble(data.getStaticThreshold());
        }

        @Override
        @Contract ("_ -> new")
        @NotNull
        public BounceData m_6709_(@NotNull FriendlyByteBuf buf) {
            // Reads in exactly the order m_6856_ writes. Every field is a double, so reordering
            // either side would swap values without any error.
            return new BounceData(
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble()
            );
        }

        @Override
        @Contract ("_ -> new")
        @NotNull
        public BounceData m_7020_(@NotNull BounceData data) {
            // Returns a new instance with the same seven values, so setters called on the copy
            // leave the original unchanged.
            return new BounceData(
                    data.getMass(),
                    data.getCrossSectionalArea(),
                    data.getAirDensity(),
                    data.getDragCoefficient(),
                    data.getRestitution(),
                    data.getKineticFriction(),
                    data.getStaticThreshold()
            );
        }
    }
}
