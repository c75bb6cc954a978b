// Stand-in for Forge's net.minecraftforge.client.model.generators.BlockModelProvider, written for SkullLIB from the mod's calls.
// The block models a BlockStateProvider generates, collected by location (namespace:block/name); the
// stand-in writes no files.
package net.minecraftforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;

public class BlockModelProvider {
    protected final PackOutput output;
    protected final String modid;
    protected final ExistingFileHelper existingFileHelper;
    private final Map<ResourceLocation, BlockModelBuilder> builders = new LinkedHashMap<>();

    public BlockModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
    }

    /** A full cube with one texture on all six faces. */
    public BlockModelBuilder cubeAll(String name, ResourceLocation texture) {
        return builder(name).parent(new ModelFile.UncheckedModelFile("block/cube_all")).texture("all", texture);
    }

    /** A sign's model: signs are drawn by their renderer, so it only names the particle texture. */
    public BlockModelBuilder sign(String name, ResourceLocation texture) {
        return builder(name).texture("particle", texture);
    }

    /** The builder of a model, made on first use; a name without a namespace takes the mod id's. */
    private BlockModelBuilder builder(String name) {
        ResourceLocation location = name.contains(":")
                ? new ResourceLocation(name)
                : new ResourceLocation(modid, "block/" + name);
        return builders.computeIfAbsent(location, BlockModelBuilder::new);
    }
}
