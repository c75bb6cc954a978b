// Stand-in for Forge's net.minecraftforge.client.model.generators.ModelFile, written for SkullLIB from the mod's calls.
// A reference to a model by location, used as a parent or override target in data generation.
package net.minecraftforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class ModelFile {
    protected final ResourceLocation location;

    protected ModelFile(ResourceLocation location) {
        this.location = location;
    }

    protected abstract boolean exists();

    /** Throws if the model cannot be confirmed to exist. */
    public void assertExistence() {
        if (!exists()) {
            throw new IllegalStateException("Model at " + location + " does not exist");
        }
    }

    @Override
    public String toString() {
        return location.toString();
    }

    /** A model reference taken as given, without any existence check. */
    public static class UncheckedModelFile extends ModelFile {
        public UncheckedModelFile(String location) {
            super(new ResourceLocation(location));
        }

        @Override
        protected boolean exists() {
            return true;
        }
    }

    /**
     * A model reference that must exist. The stand-in has no resource packs to look in, so it counts as
     * existing only when a file helper is given to vouch for it; without one the check fails.
     */
    public static class ExistingModelFile extends ModelFile {
        private final ExistingFileHelper existingHelper;

        public ExistingModelFile(ResourceLocation location, ExistingFileHelper existingHelper) {
            super(location);
            this.existingHelper = existingHelper;
        }

        @Override
        protected boolean exists() {
            return existingHelper != null;
        }
    }
}
