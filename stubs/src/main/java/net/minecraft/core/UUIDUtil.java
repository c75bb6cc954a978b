// Stand-in for Minecraft's net.minecraft.core.UUIDUtil, written for SkullLIB from the mod's calls.
// The codec of UUIDs (written as their text form here).
package net.minecraft.core;

import java.util.UUID;

import com.mojang.serialization.Codec;

public final class UUIDUtil {
    public static final Codec<UUID> f_235867_ = Codec.STRING.xmap(UUID::fromString, UUID::toString);

    private UUIDUtil() {
    }
}
