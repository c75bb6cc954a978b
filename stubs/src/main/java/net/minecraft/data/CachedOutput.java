// Stand-in for Minecraft's net.minecraft.data.CachedOutput, written for SkullLIB from the mod's calls.
// Where data providers write their files; an implementation may skip files whose hash is unchanged.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

import com.google.common.hash.HashCode;

public interface CachedOutput {
    /** Writes bytes to a file unless the cache knows that hash there already. */
    void m_213871_(Path path, byte[] data, HashCode hash) throws IOException;
}
