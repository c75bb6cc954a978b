// Stand-in for Forge's net.minecraftforge.client.model.generators.BlockModelBuilder, written for SkullLIB from the mod's calls.
// A block model being generated: its parent and textures. As a ModelFile it can be given to a block
// state; it exists because it is being generated.
package net.minecraftforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class BlockModelBuilder extends ModelFile {
    private ModelFile parent;
    private final Map<String, ResourceLocation> textures = new LinkedHashMap<>();

    public BlockModelBuilder(ResourceLocation location) {
        super(location);
    }

    @Override
    protected boolean exists() {
        return true;
    }

    /** Sets the parent model. */
    public BlockModelBuilder parent(ModelFile parent) {
        this.parent = parent;
        return this;
    }

    /** Sets a texture variable. */
    public BlockModelBuilder texture(String key, ResourceLocation texture) {
        textures.put(key, texture);
        return this;
    }

    @Override
    public String toString() {
        return "BlockModelBuilder{" + location + ", parent=" + parent + ", textures=" + textures + "}";
    }
}
