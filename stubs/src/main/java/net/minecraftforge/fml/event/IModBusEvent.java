// Stand-in for Forge's net.minecraftforge.fml.event.IModBusEvent, written for SkullLIB from the mod's calls.
// Marks events that are posted on the mod bus.
package net.minecraftforge.fml.event;

public interface IModBusEvent {
}
