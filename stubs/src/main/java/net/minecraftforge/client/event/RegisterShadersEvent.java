// Stand-in for Forge's net.minecraftforge.client.event.RegisterShadersEvent, written for SkullLIB from the mod's calls.
// Mod-bus event where mods load their shader programs from the client resources. A registered shader is
// handed to its callback at once (the stand-in compiles nothing, so there is nothing to wait for).
package net.minecraftforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterShadersEvent extends Event implements IModBusEvent {
    private final ResourceProvider resourceProvider;

    public RegisterShadersEvent(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    /** Where shader sources are read from. */
    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    /** Registers a loaded shader; onLoaded receives it. */
    public void registerShader(ShaderInstance shaderInstance, Consumer<ShaderInstance> onLoaded) {
        onLoaded.accept(shaderInstance);
    }
}
