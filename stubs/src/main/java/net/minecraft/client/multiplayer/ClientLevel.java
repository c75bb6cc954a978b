// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, written for SkullLIB from the mod's calls.
// The client's copy of a level: a Level whose side flag says client.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
    }
}
