package org.mivira.skulllib.client.render.shader;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.CrashReport;
import net.minecraft.CrashReportCategory;
import net.minecraft.ReportedException;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

/**
 * Manages the registration and loading of shader programs for the client.
 * Implements a singleton pattern to ensure centralized shader management.
 *
 * @see net.minecraftforge.client.event.RegisterShadersEvent
 * @see net.minecraft.client.renderer.ShaderInstance
 */
@OnlyIn(Dist.CLIENT)
public final class Shaders {
    /** Singleton instance of the shader manager */
    public static Shaders INSTANCE = new Shaders();

    /** Collection of shader entries to be loaded */
    private final List<Entry> entries = new ArrayList<>();

    /** Private constructor to enforce singleton pattern */
    private Shaders() {}

    /**
     * Represents an entry for a shader to be loaded.
     * @param location The resource location of the shader
     * @param format The vertex format the shader expects
     * @param onLoaded Callback for when the shader is successfully loaded
     */
    private record Entry(
            @NotNull ResourceLocation location,
            @NotNull VertexFormat format,
            @NotNull Consumer<ShaderInstance> onLoaded
    ) {}

    /**
     * Helper class to manage shader instances and their lifecycle.
     */
    public static class ShaderHandle {
        /** The underlying shader instance */
        private ShaderInstance inst;
        /** Render state shard for the shader */
        private final RenderStateShard.ShaderStateShard shard;

        /**
         * Default constructor that initializes the shader state shard.
         */
        public ShaderHandle() {
            this.shard = new RenderStateShard.ShaderStateShard(new Supplier<>() {
                @Override
                public @NotNull ShaderInstance get() {
                    // Read lazily at draw time, so the shard can exist before the shader loads. It
                    // yields null until setInst runs.
                    return inst;
                }
            });
        }

        /**
         * Creates a ShaderHandle with an existing state shard.
         * @param shard The state shard to use
         */
        public ShaderHandle(RenderStateShard.ShaderStateShard shard) {
            // With an external shard, setInst only changes getInst; the shard keeps supplying
            // whatever it was built with.
            this.shard = shard;
        }

        /** Sets the shader instance */
        public void setInst(ShaderInstance inst) {
            this.inst = inst;
        }

        /** @return The current shader instance */
        public ShaderInstance getInst() {
            return this.inst;
        }

        /** @return The render state shard output */
        public RenderStateShard.ShaderStateShard getShard() {
            return this.shard;
        }
    }

    /**
     * Registers a shader with the provided location and vertex format.
     * @param location The resource location of the shader
     * @param format The vertex format the shader expects
     * @return A ShaderHandle for the registered shader
     */
    @NotNull
    public ShaderHandle registerShader(
            @NotNull ResourceLocation location,
            @NotNull VertexFormat format
    ) {
        var handle = new ShaderHandle();
        // The event fills the handle through setInst. Register before RegisterShadersEvent fires;
        // later entries are loaded only when the event fires again.
        this.entries.add(new Entry(location, format, handle::setInst));
        return handle;
    }

    /**
     * Registers a shader with a custom callback.
     * @param location The resource location of the shader
     * @param format The vertex format the shader expects
     * @param onLoaded Callback for when the shader is loaded
     * @return This Shaders instance for method chaining
     */
    @NotNull
    public Shaders register(
            final @NotNull ResourceLocation location,
            final VertexFormat format,
            final @NotNull Consumer<ShaderInstance> onLoaded
    ) {
        // Entries are kept and loaded in call order. Duplicates are not checked, so the same
        // location registered twice is compiled twice, and each callback gets its own instance.
        this.entries.add(new Entry(location, format, onLoaded));
        return this;
    }

    /**
     * Registers a shader with the provided mod ID and path.
     * @param namespace The mod ID namespace
     * @param path The path to the shader
     * @param format The vertex format the shader expects
     * @param onLoaded Callback for when the shader is loaded
     * @return This Shaders instance for method chaining
     */
    @NotNull
    public Shaders register(
            String namespace,
            String path,
            final @NotNull VertexFormat format,
            final @NotNull Consumer<ShaderInstance> onLoaded
    ) {
        // Building the ResourceLocation here throws if namespace or path contain characters it
        // rejects.
        return this.register(new ResourceLocation(namespace, path), format, onLoaded);
    }

    /**
     * Gets all registered shader entries.
     * @return List of shader entries to be loaded
     */
    public List<Entry> getEntries() {
        // Returns the backing list itself, so changes made through it change what the next event
        // loads.
        return entries;
    }

    /**
     * Event handler for shader registration during mod loading.
     */
    @Mod.EventBusSubscriber(
            value = Dist.CLIENT,
            modid = "skulllib",
            bus = Mod.EventBusSubscriber.Bus.MOD
    )
    private static final class Events {
        /**
         * Handles shader registration during the RegisterShadersEvent.
         * Attempts to load all registered shaders and handles any errors.
         * @param event The shader registration event
         */
        @SubscribeEvent
        public static void onRegisterShader(
                final @NotNull RegisterShadersEvent event
        ) {
            // Each firing constructs a fresh ShaderInstance for every entry and hands it to that
            // entry's callback.
            INSTANCE.entries.forEach(entry -> {
                        // Only IOException is caught. The first failing entry throws out of
                        // forEach, so the entries after it are not registered in this pass.
                        try {
                            // Attempt to load the shader
                            event.registerShader(
                                    new ShaderInstance(
                                            event.getResourceProvider(),
                                            entry.location,
                                            entry.format
                                    ),
                                    entry.onLoaded
                            );
                        } catch (IOException e) {
                            // Handle shader loading errors with detailed crash report
                            CrashReport report = CrashReport.m_127521_(
                                    e,
                                    "Failed to register shader: " + entry.location
                            );
                            // The detail suppliers are evaluated lazily, when the report is
                            // written.
                            CrashReportCategory category = report.m_127514_("Shader Info");
                            category.m_128165_(
                                    "Shader Path", entry.location::toString
                            );
                            category.m_128165_(
                                    "Vertex Format", entry.format::toString
                            );
                            // indexOf uses record equality and returns the first equal entry, so
                            // identical duplicate entries all report the lowest index.
                            category.m_128165_(
                                    "Entry Index", () -> String.valueOf(INSTANCE.entries.indexOf(entry))
                            );
                            throw new ReportedException(report);
                        }
                    }
            );
        }

        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
