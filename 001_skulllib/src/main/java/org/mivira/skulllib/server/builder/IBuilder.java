package org.mivira.skulllib.server.builder;

import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * <p>Interface for use in all builders for Minecraft registers. Creation is designed to be as simple and convenient as possible.</p>
 * <p>To create a new registry object, you need to create a builder, set specific values (based on overriding classes), and call {@link IBuilder#build()}</p>
 *
 * @param <T> The type of the registered object.
 * @see ItemBuilder
 * @see EntityBuilder
 */
@FunctionalInterface
public interface IBuilder<T> {

    /**
     * Registers the configured object with its deferred register.
     * The value is only available after the registry event has fired.
     * !!! DO NOT CALL {@link RegistryObject#get()} BEFORE THIS !!!
     *
     * @return A deferred holder for the registered entry
     */
    @NotNull RegistryObject<T> build();
}
