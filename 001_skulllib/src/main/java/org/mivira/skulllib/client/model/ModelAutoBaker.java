/*
 * Registers a layer definition for each class carrying AutoLayer in the mods' scan data, then
 * bakes model parts from the game's EntityModelSet on demand and caches them. During registration,
 * each location is built from the annotation's modid and the class's simple name with every
 * "layer" and "model" removed and lowercased, under the "main" variant. The annotation's named
 * no-argument method, invoked without an instance, supplies the definition. Client setup stores
 * the model set in the shared INSTANCE, and getOrBake fails until that happens. A reload listener
 * empties the cache so parts are baked again afterwards.
 */
package org.mivira.skulllib.client.model;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.forgespi.language.ModFileScanData;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility engine for automatically baking models by scanning for the {@link AutoLayer} annotation.
 *
 * @see Events
 */
@OnlyIn(Dist.CLIENT)
public class ModelAutoBaker {
    private static final Logger log = LoggerFactory.getLogger(ModelAutoBaker.class);

    /**
     * Single shared baker whose model set and cache the static Events handlers fill and clear.
     */
    public static ModelAutoBaker INSTANCE = new ModelAutoBaker();

    /**
     * Null until onClientSetup runs; getOrBake checks it before anything else.
     */
    public EntityModelSet set;

    // Cache of baked model parts, keyed by their layer location
    public final Map<ModelLayerLocation, ModelPart> cache = new ConcurrentHashMap<>();

    /**
     * After this, the next getOrBake for each location bakes a fresh part from the current model
     * set.
     */
    public void clearCache() {
        log.info("[SkullLIB] Clearing model part cache. All models will be re-baked");
        this.cache.clear();
    }

    @NotNull
    public ModelPart getOrBake(String modid, @NotNull Class<?> clazz) {
        if (this.set == null)
            throw new IllegalStateException("EntityModelSet is not initialized yet! Ensure models are not instantiated in static fields or too early in the loading scheme.");
        // Must match the derivation in onRegisterLayerDefinitions or the lookup misses. The match
        // is case-insensitive and applies anywhere in the name, so "SkullModel" becomes "skull"
        // and "PlayerHatModel" becomes "phat".
        String name = clazz.getSimpleName().replaceAll("(?i)layer|model", "").toLowerCase(); // Strip 'Layer' or 'Model'
        ModelLayerLocation loc = new ModelLayerLocation(new ResourceLocation(modid, name), "main");
        // Bakes each location at most once. If the bake throws, nothing is stored and the
        // exception reaches the caller.
        return this.cache.computeIfAbsent(loc, location -> {
            try {
                // An IllegalArgumentException is rethrown unchecked with the location, which
                // points to a missing registration or a name mismatch.
                return this.set.m_171103_(location); // m_171103_ -> bakeLayer
            } catch (IllegalArgumentException e) {
                throw new RuntimeException("Failed to bake model layer: " + location + ". Make sure the class is annotated with @AutoLayer and the naming matches.", e);
            }
        });
    }

    /**
     * Static event listener holder to be automatically discovered by Forge's event scanner.
     */
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Events {
        final ModelAutoBaker baker;

        @SubscribeEvent
        public static void onRegisterLayerDefinitions(EntityRenderersEvent.@NotNull RegisterLayerDefinitions event) {
            // Scan data records annotation types as ASM Types without loading classes, so the
            // comparison uses the same form.
            Type annotationType = Type.getType(AutoLayer.class);

            log.info("[SkullLIB] Starting automatic model scanning...");

            // Scan all loaded mods for classes with the @AutoLayer annotation
            for (ModFileScanData scanData : ModList.get().getAllScanData()) {
                scanData.getAnnotations().stream()
                    .filter(annotation -> annotationType.equals(annotation.annotationType()))
                    .forEach(annotation -> {
                        try {
                            // Loads and initializes the annotated class. A failure here falls
                            // through to the generic catch below, which logs it and moves on to
                            // the next class.
                            Class<?> clazz = Class.forName(annotation.clazz().getClassName());
                            AutoLayer anno = clazz.getAnnotation(AutoLayer.class);
                            String name = clazz.getSimpleName().replaceAll("(?i)layer|model", "").toLowerCase();
                            ModelLayerLocation loc = new ModelLayerLocation(new ResourceLocation(anno.modid(), name), "main");

                            // Get the target method name defined in the @AutoLayer annotation
                            String targetMethod = anno.methodName();
                            // Find the method in the class
                            Method method = clazz.getDeclaredMethod(targetMethod);
                            // The supplier runs later, when the game asks for layer definitions.
                            // An exception from the invoked method surfaces there and is not
                            // handled by the catches in this loop.
                            event.registerLayerDefinition(loc, () -> {
                                try {
                                    // Invoke the static method (null instance)
                                    return (LayerDefinition) method.invoke(null);
                                } catch (Exception ex) {
                                    throw new RuntimeException("Failed to invoke " + targetMethod + "() for class " + clazz.getName(), ex);
                                }
                            });

                            log.info("[SkullLIB] Successfully registered layer: {} from class {} using method {}()", loc, clazz.getSimpleName(), targetMethod);
                        } catch (NoSuchMethodException e) {
                            // getDeclaredMethod looks only at methods declared on the class itself
                            // with no parameters, so an inherited method or one that takes
                            // arguments ends up here.
                            log.error("[SkullLIB] ERROR: Class {} is missing the required static method!", annotation.clazz().getClassName());
                        } catch (Exception e) {
                            log.error("[SkullLIB] Unexpected error while registering model layer for class {}", annotation.clazz().getClassName(), e);
                        }
                    });
            }
        }

        /**
         * Clears the baked model cache whenever client resources are reloaded.
         */
        @SubscribeEvent
        public static void onRegisterReloadListeners(@NotNull RegisterClientReloadListenersEvent event) {
            // The cast makes the lambda a ResourceManagerReloadListener, so the cache is cleared
            // on every client resource reload.
            event.registerReloadListener((ResourceManagerReloadListener) manager -> ModelAutoBaker.INSTANCE.clearCache());
        }

        /**
         * Initializes the ModelAutoBaker with the game's EntityModelSet once the client is set up.
         */
        @SubscribeEvent
        public static void onClientSetup(@NotNull FMLClientSetupEvent event) {
            // Takes the model set from m_167973_ on the object returned by m_91087_. Until this
            // runs, getOrBake throws IllegalStateException.
            ModelAutoBaker.INSTANCE.set = Minecraft.m_91087_().m_167973_();
        }

        /**
         * Forge calls only the static handlers, so no instance is needed. The constructor throws
         * if anything tries to create one.
         */
        private Events(ModelAutoBaker baker) {
            this.baker = baker;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
