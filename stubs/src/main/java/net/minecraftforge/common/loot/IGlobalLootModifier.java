// Stand-in for Forge's net.minecraftforge.common.loot.IGlobalLootModifier, written for SkullLIB from the mod's
// calls. A loot modifier that data generators write out.
package net.minecraftforge.common.loot;

public interface IGlobalLootModifier {
}
