package org.mivira.skulllib.client.sound.decoder;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

import org.mivira.skulllib.SkullLIB;

/**
 * Registry interface for audio decoders.
 * <p>
 * This interface provides a Forge-compatible registry backend for registering and
 * resolving {@link DecoderExtensionEntry} instances.
 * </p>
 *
 * @see DecoderExtensionEntry
 */
public interface AudioDecoderRegistry {

    // The registry resource key that marks this as the "audio_decoders" custom Forge registry.
    ResourceLocation REGISTRY_KEY =
            SkullLIB.RESOURCE.modLoc("audio_decoders");

    // The deferred register instance used during mod construction to register decoder entries.
    DeferredRegister<DecoderExtensionEntry> DECODERS =
            DeferredRegister.create(REGISTRY_KEY, "skulllib");

    // Supplier that lazily initializes the Forge registry for decoder entries.
    Supplier<IForgeRegistry<DecoderExtensionEntry>> REGISTRY =
            DECODERS.makeRegistry(RegistryBuilder::new);
}
