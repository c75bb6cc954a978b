/*
 * Holds the contact properties and optional impact sound for one kind of surface, as an immutable
 * value. Lombok generates private final fields and fluent accessors such as friction(), while
 * @NonFinal leaves the class open to subclassing. CODEC reads and writes it with five required
 * floats and an optional sound.
 */
package org.mivira.skulllib.server.rigidbody.terrain.surface;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Value;
import lombok.experimental.Accessors;
import lombok.experimental.NonFinal;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Physical properties of a surface, defines both how rigid bodies behave and
 * what sound they make.
 *
 * <p>Properties: friction, restitution, rolling friction, hardness, density and
 * an optional impact sound.</p>
 */
@Value
@NonFinal
@AllArgsConstructor
@Accessors(fluent = true)
public class SurfaceType {
    /**
     * A missing impact_sound decodes to a null field. On encode, a null sound becomes an empty
     * optional, so the field is left out.
     */
    public static final Codec<SurfaceType> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("friction").forGetter(SurfaceType::friction),
            Codec.FLOAT.fieldOf("restitution").forGetter(SurfaceType::restitution),
            Codec.FLOAT.fieldOf("rolling_friction").forGetter(SurfaceType::rollingFriction),
            Codec.FLOAT.fieldOf("hardness").forGetter(SurfaceType::hardness),
            Codec.FLOAT.fieldOf("density").forGetter(SurfaceType::density),
            BuiltInRegistries.f_256894_.m_194605_().optionalFieldOf("impact_sound").forGetter(s -> Optional.ofNullable(s.impactSound()))
    ).apply(i, (Float friction, Float restitution, Float rollingFriction, Float hardness, Float density,
                Optional<SoundEvent> impactSound) -> new SurfaceType(friction, restitution, rollingFriction, hardness,
            density, impactSound.orElse(null))));

    float friction;
    float restitution;
    float rollingFriction;
    float hardness;
    float density;
    /**
     * Null means the surface has no impact sound.
     */
    @Nullable SoundEvent impactSound;


    /**
     * Shorthand that sets rolling friction to 0 and leaves the impact sound null.
     */
    public SurfaceType(float friction, float restitution, float hardness, float density) {
        this(friction, restitution, 0.0F, hardness, density, null);

    }
}
