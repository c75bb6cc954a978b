/*
 * Registers a SoundEvent built from ModResources.modLoc(name) in the given register; the record is
 * immutable, so withName returns a builder instead of changing this one.
 */
package org.mivira.skulllib.server.builder;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.io.ModResources;

public record SoundBuilder(
        @NotNull DeferredRegister<SoundEvent> register,
        @NotNull ModResources resources,
        @Nullable String name
) implements IBuilder<SoundEvent> {

    public SoundBuilder(@NotNull DeferredRegister<SoundEvent> register, @NotNull ModResources resources) {
        this(register, resources, null);
    }

    public SoundBuilder withName(@Nullable String name) {
        // The check is by reference, so an equal but distinct string still yields a new record.
        return this.name == name ? this : new SoundBuilder(register, resources, name);
    }

    @Override
    public @NotNull RegistryObject<SoundEvent> build() {
        if (name == null)
            throw new IllegalStateException("SoundBuilder: name must be set");

        return register.<SoundEvent>register(name, () -> SoundEvent.m_262824_(resources.modLoc(name)));
    }
}
