// Stand-in for Forge's net.minecraftforge.registries.RegistryBuilder, written for SkullLIB from the mod's
// calls. Collects what a new registry is made with: its name and callbacks.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class RegistryBuilder<T> {
    private ResourceLocation name;
    private boolean hasTags;
    private final List<IForgeRegistry.AddCallback<T>> add = new ArrayList<>();
    private final List<IForgeRegistry.ValidateCallback<T>> validate = new ArrayList<>();
    private final List<IForgeRegistry.BakeCallback<T>> bake = new ArrayList<>();

    public RegistryBuilder<T> setName(ResourceLocation name) {
        this.name = name;
        return this;
    }

    public ResourceLocation getName() {
        return name;
    }

    /**
     * This only records the flag, since nothing in ForgeRegistry reads it; in Forge it gives the
     * registry tag support.
     */
    public RegistryBuilder<T> hasTags() {
        this.hasTags = true;
        return this;
    }

    public boolean getHasTags() {
        return hasTags;
    }

    public RegistryBuilder<T> addCallback(IForgeRegistry.AddCallback<T> callback) {
        add.add(callback);
        return this;
    }

    public RegistryBuilder<T> addCallback(IForgeRegistry.ValidateCallback<T> callback) {
        validate.add(callback);
        return this;
    }

    public RegistryBuilder<T> addCallback(IForgeRegistry.BakeCallback<T> callback) {
        bake.add(callback);
        return this;
    }

    public RegistryBuilder<T> onAdd(IForgeRegistry.AddCallback<T> callback) {
        return addCallback(callback);
    }

    public RegistryBuilder<T> onBake(IForgeRegistry.BakeCallback<T> callback) {
        return addCallback(callback);
    }

    List<IForgeRegistry.AddCallback<T>> addCallbacks() {
        return add;
    }

    List<IForgeRegistry.ValidateCallback<T>> validateCallbacks() {
        return validate;
    }

    List<IForgeRegistry.BakeCallback<T>> bakeCallbacks() {
        return bake;
    }
}
