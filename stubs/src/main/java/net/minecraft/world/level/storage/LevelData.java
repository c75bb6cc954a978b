// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelData, written for SkullLIB from the mod's calls.
// The saved settings of a world: whether it is hardcore and its game rules.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.GameRules;

public class LevelData {
    private final boolean hardcore;
    private final GameRules gameRules;

    public LevelData(boolean hardcore, GameRules gameRules) {
        this.hardcore = hardcore;
        this.gameRules = gameRules;
    }

    public boolean m_5466_() {
        return hardcore;
    }

    public GameRules m_5470_() {
        return gameRules;
    }
}
