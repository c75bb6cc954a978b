// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, written for SkullLIB from the mod's calls.
// The vanilla sound events the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** The sound that plays nothing. */
    public static final SoundEvent f_271165_ = SoundEvent.m_262824_(new ResourceLocation("intentionally_empty"));
}
