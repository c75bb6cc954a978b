// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet, written for SkullLIB from the mod's calls.
// The client's model layers: layer definitions by location, baked into fresh part trees on request.
// The host fills it from the layer definitions registered at EntityRenderersEvent.RegisterLayerDefinitions.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> suppliers = new ConcurrentHashMap<>();
    private final Map<ModelLayerLocation, LayerDefinition> roots = new ConcurrentHashMap<>();

    /**
     * Host hook: adds (or replaces) the definition of a layer. The supplier is called once, on the first
     * bake of that layer.
     */
    public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
        suppliers.put(location, definition);
        roots.remove(location);
    }

    /** Bakes a new part tree of a layer; throws IllegalArgumentException for an unknown layer. */
    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) {
            Supplier<LayerDefinition> supplier = suppliers.get(location);
            if (supplier == null) {
                throw new IllegalArgumentException("No model for layer " + location);
            }
            definition = supplier.get();
            if (definition == null) {
                throw new IllegalArgumentException("Layer definition of " + location + " is null");
            }
            roots.put(location, definition);
        }
        return definition.m_171564_();
    }
}
