// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions, written for SkullLIB from the mod's calls.
// The data of one particle to spawn: its type, and how it is written to the network and to command text.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.FriendlyByteBuf;

public interface ParticleOptions {
    ParticleType<?> m_6012_();

    void m_7711_(FriendlyByteBuf buf);

    /** The options as command text. */
    String m_5942_();

    /** Reads options of one type back from command text or from the network. */
    @Deprecated
    interface Deserializer<T extends ParticleOptions> {
        T m_5739_(ParticleType<T> type, StringReader reader) throws CommandSyntaxException;

        T m_6507_(ParticleType<T> type, FriendlyByteBuf buf);
    }
}
