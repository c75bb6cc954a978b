// Stand-in for Forge's net.minecraftforge.common.IExtensibleEnum, written for SkullLIB from the mod's calls.
// Marks an enum other mods may extend through its static create method; the stand-in host extends none.
package net.minecraftforge.common;

public interface IExtensibleEnum {
}
