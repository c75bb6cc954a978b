// Stand-in for Forge's net.minecraftforge.client.model.generators.ItemModelProvider, written for SkullLIB from the mod's calls.
// A data provider for item models: subclasses fill builders in registerModels. Running it writes each builder
// as JSON to assets/<namespace>/models/item/<path>.json under the output folder.
package net.minecraftforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider implements DataProvider {
    protected final PackOutput output;
    protected final String modid;
    protected final ExistingFileHelper existingFileHelper;
    private final Map<ResourceLocation, ItemModelBuilder> builders = new LinkedHashMap<>();

    protected ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    /** The builder of a model, made on first use; a path without a namespace takes the mod id's. */
    public ItemModelBuilder getBuilder(String path) {
        ResourceLocation location = new ResourceLocation(path.contains(":") ? path : modid + ":" + path);
        return builders.computeIfAbsent(location, ItemModelBuilder::new);
    }

    /** An item model with an existing model as its parent. */
    public ItemModelBuilder withExistingParent(String name, ResourceLocation parent) {
        return getBuilder(name).parent(new ModelFile.ExistingModelFile(parent, existingFileHelper));
    }

    /** A fence gate's item model, drawn with one texture. */
    public ItemModelBuilder fenceGate(String name, ResourceLocation texture) {
        return withExistingParent(name, new ResourceLocation("block/template_fence_gate")).texture("texture", texture);
    }

    /** A pressure plate's item model, drawn with one texture. */
    public ItemModelBuilder pressurePlate(String name, ResourceLocation texture) {
        return withExistingParent(name, new ResourceLocation("block/pressure_plate_up")).texture("texture", texture);
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        builders.clear();
        registerModels();
        return CompletableFuture.allOf(builders.entrySet().stream().map(e -> DataProvider.m_253162_(cache, e.getValue().toJson(),
                output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve(e.getKey().m_135827_())
                        .resolve("models/item/" + e.getKey().m_135815_() + ".json"))).toArray(CompletableFuture[]::new));
    }

    @Override
    public String m_6055_() {
        return "Item Models: " + modid;
    }
}
