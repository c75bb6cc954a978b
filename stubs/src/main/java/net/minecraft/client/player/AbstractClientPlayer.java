// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer, written for SkullLIB from the mod's calls.
// A player as the client sees it; every player wears the default skin here (no skins are downloaded).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    private static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("textures/entity/player/wide/steve.png");

    protected AbstractClientPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    /** The texture of the player's skin. */
    public ResourceLocation m_108560_() {
        return DEFAULT_SKIN;
    }
}
