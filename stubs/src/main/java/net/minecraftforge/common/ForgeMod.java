// Stand-in for Forge's net.minecraftforge.common.ForgeMod, written for SkullLIB from the mod's calls.
// Forge's own registry entries that the mod reads.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    private static final ForgeRegistry<FluidType> FLUID_TYPES =
            RegistryManager.ACTIVE.getOrCreate(ResourceKey.m_135788_(new ResourceLocation("forge", "fluid_type")));

    public static final RegistryObject<FluidType> WATER_TYPE = fluid("water");

    private static RegistryObject<FluidType> fluid(String name) {
        ResourceLocation id = new ResourceLocation(name);
        FLUID_TYPES.register(id, new FluidType());
        return RegistryObject.create(id, FLUID_TYPES);
    }
}
