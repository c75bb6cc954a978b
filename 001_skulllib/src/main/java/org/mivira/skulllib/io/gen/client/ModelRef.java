/*
 * Wraps a model path and turns it into a Forge ModelFile, either with no check or after confirming
 * through the generator's ExistingFileHelper that the model exists.
 */
package org.mivira.skulllib.io.gen.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.generators.ModelFile;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public record ModelRef(@NotNull String path) {

    /**
     * Makes no existence check, so it also accepts models that are not yet generated.
     */
    public @NotNull @Contract(" -> new") ModelFile unchecked() {
        return new ModelFile.UncheckedModelFile(path);
    }

    /**
     * The helper is the data generator's, which knows the models that exist.
     */
    public @NotNull ModelFile exist(@NotNull ExistingFileHelper existingFileHelper) {
        ModelFile file = new ModelFile.ExistingModelFile(new ResourceLocation(path), existingFileHelper);
        // Throws if the helper does not know the model, so data generation fails at this call.
        file.assertExistence();
        return file;
    }

}
