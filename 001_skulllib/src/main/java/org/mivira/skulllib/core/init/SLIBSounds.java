/*
 * Holds the DeferredRegister for "skulllib" sound events and two helpers bound to that same
 * register.
 */
package org.mivira.skulllib.core.init;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.server.builder.SoundBuilder;
import org.mivira.skulllib.server.registry.SoundPack;

/**
 * <p>Helper for registering sounds.</p>
 */
public final class SLIBSounds {
    /**
     * Its entries are registered only once it is attached to the mod event bus.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "skulllib");
    /**
     * Static fields initialise in textual order, so SOUND_EVENTS must stay above this line or
     * PACKS and BUILDER would receive null.
     */
    public static final SoundPack.Manager PACKS = new SoundPack.Manager(SOUND_EVENTS, "skulllib");
    public static final SoundBuilder BUILDER = new SoundBuilder(SOUND_EVENTS, SkullLIB.RESOURCE);

    private SLIBSounds() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
