// Stand-in for Forge's net.minecraftforge.items.IItemHandler, written for SkullLIB from the mod's calls.
// Slot access to an inventory, offered as a capability; the mod only hands it out.
package net.minecraftforge.items;

public interface IItemHandler {
}
