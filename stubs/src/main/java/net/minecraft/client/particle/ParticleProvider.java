// Stand-in for Minecraft's net.minecraft.client.particle.ParticleProvider, written for SkullLIB from the mod's calls.
// Creates the client particle for a particle option at a position with a velocity.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

import org.jetbrains.annotations.Nullable;

public interface ParticleProvider<T extends ParticleOptions> {
    /** Creates the particle, or returns null for none. */
    @Nullable
    Particle m_6966_(T options, ClientLevel level, double x, double y, double z,
                     double xSpeed, double ySpeed, double zSpeed);
}
