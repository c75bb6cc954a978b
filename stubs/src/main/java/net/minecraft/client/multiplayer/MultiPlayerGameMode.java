// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode, written for SkullLIB from the mod's calls.
// The client's side of the player's game mode. The stand-in's player plays in survival, so it can be hurt.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    /** Whether the player can take damage in this game mode (survival: yes). */
    public boolean m_105205_() {
        return true;
    }
}
