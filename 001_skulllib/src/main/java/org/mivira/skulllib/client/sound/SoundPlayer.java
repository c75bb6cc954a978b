package org.mivira.skulllib.client.sound;

import java.util.function.Supplier;

import lombok.NonNull;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * A fluent builder for playing sound events at a specific position in the world.
 */
public final class SoundPlayer {
    private final Level level;
    private final double x, y, z;

    private float volume = 1.0f;
    private SoundSource source = SoundSource.NEUTRAL;
    private float minPitch = 1.0f;
    private float maxPitch = 1.0f;

    private SoundPlayer(Level level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Prepares a player to emit sounds at the specified block position.
     * The sound will be centered in the block.
     */
    @Contract("_, _ -> new")
    public static @NotNull SoundPlayer at(@NonNull Level level, @NonNull BlockPos pos) {
        // Adds 0.5 on each axis to reach the block centre. For example, block (3, 64, -2) plays at
        // (3.5, 64.5, -1.5).
        return new SoundPlayer(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    /**
     * Prepares a player to emit sounds at the specified entity's position.
     */
    @Contract("_ -> new")
    public static @NotNull SoundPlayer at(@NonNull Entity entity) {
        // The level and position are read once here, so later entity movement is not followed.
        return new SoundPlayer(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    /**
     * Sets the volume of the sound.
     * @param volume The volume, typically between 0.0 and 1.0, but can be higher.
     */
    public SoundPlayer volume(float volume) {
        // The value is stored as given, with no clamping.
        this.volume = volume;
        return this;
    }

    /**
     * Sets the sound source category (e.g., block, player, hostile).
     * @param source The {@link SoundSource}.
     */
    public SoundPlayer source(SoundSource source) {
        this.source = source;
        return this;
    }

    /**
     * Sets the pitch for the sound. If a range is provided, a random pitch
     * will be chosen between min and max for each played sound instance.
     * @param min The minimum pitch.
     * @param max The maximum pitch.
     */
    @Contract(value = "_, _ -> this", mutates = "this")
    public SoundPlayer pitch(float min, float max) {
        // No ordering is enforced. Equal values give a fixed pitch. With min above max, the pitch
        // still lands between the two values, just from the other end.
        this.minPitch = min;
        this.maxPitch = max;
        return this;
    }

    /**
     * Plays the sound at the configured position. Only the server side emits
     * the sound; on the client side this does nothing.
     *
     * @param sound A supplier for the sound event.
     */
    public void play(@NonNull Supplier<SoundEvent> sound) {
        // Emits only when level.f_46443_ is false. Otherwise nothing happens and the supplier is
        // never called.
        if (!level.f_46443_) {
            // Pitch is min plus a random factor times (max - min). For example, min 0.8, max 1.2
            // and a factor of 0.5 give 1.0.
            level.m_6263_(
                null,
                x, y, z,
                sound.get(),
                this.source,
                this.volume,
                this.minPitch + level.m_213780_().m_188501_() * (this.maxPitch - this.minPitch)
            );
        }
    }
}
