// Stand-in for Forge's net.minecraftforge.registries.NewRegistryEvent, written for SkullLIB from the mod's
// calls. Posted on the mod bus before the RegisterEvents; registries made from builders are created here.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class NewRegistryEvent extends Event implements IModBusEvent {
    public <V> ForgeRegistry<V> create(ResourceKey<Registry<V>> key, RegistryBuilder<V> builder) {
        return RegistryManager.ACTIVE.create(key, builder);
    }
}
