package org.mivira.skulllib.io;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Centralised resource path builder for a mod's assets.
 *
 * <p>Provides factory methods for all asset types (textures, shaders, entities)
 * so paths are consistent and typo-free across items, entities, and animation.</p>
 */
public class ModResources {

    /**
     * Public and mutable; a change affects only locations built afterwards.
     */
    public String modId;

    public ModResources(String modId) {
        this.modId = modId;
    }

    /**
     * Returns a resource location for the given path in the current mod.
     *
     * @param path the path to the resource
     * @return the resource location
     */
    @Contract("_ -> new")
    public @NotNull ResourceLocation modLoc(String path) {
        return new ResourceLocation(this.modId, path);
    }

    /**
     * Returns a resource location for the given path in Minecraft.
     *
     * @param path the path to the resource
     * @return the resource location
     */
    @Contract("_ -> new")
    public @NotNull ResourceLocation mc(String path) {
        // The single-argument form parses "namespace:path". Without a colon the namespace is
        // minecraft, and with a prefix it goes to that namespace instead.
        return new ResourceLocation(path);
    }

    /**
     * Returns a resource location for the given path in the current mod.
     *
     * @param path the path to the texture (without "textures/" prefix and file extension)
     * @return the resource location for the texture
     */
    @Contract("_ -> new")
    public @NotNull ResourceLocation png(String path) {
        // png("fx/glow") gives modId:textures/fx/glow.png. The suffix is always appended, so
        // passing one yields ".png.png".
        return modLoc("textures/" + path + ".png");
    }

    /**
     * Returns a resource location for the given entity path in the current mod.
     *
     * @param path the path to the entity texture (without "textures/entity/" prefix and file extension)
     * @return the resource location for the entity texture
     */
    @Contract("_ -> new")
    public @NotNull ResourceLocation entity(String path) {
        // entity("zombie") gives modId:textures/entity/zombie.png.
        return png("entity/" + path);
    }

    /**
     * Returns a resource location for the given item path in the current mod.
     *
     * @param path the path to the item texture (without "textures/item/" prefix and file extension)
     * @return the resource location for the item texture
     */
    @Contract("_ -> new")
    public @NotNull ResourceLocation item(String path) {
        return png("item/" + path);
    }

    /**
     * Returns a resource location for the given block path in the current mod.
     *
     * @param path the path to the block texture (without "textures/block/" prefix and file extension)
     * @return the resource location for the block texture
     */
    @Contract("_ -> new")
    public @NotNull ResourceLocation block(String path) {
        return png("block/" + path);
    }

    /**
     * Returns a resource location for the given shader path in the current mod.
     *
     * @param shader the shader type
     * @param path the path to the shader (without "shaders/" prefix and file extension)
     * @return the resource location for the shader
     */
    public @NotNull ResourceLocation shader(@NotNull ModResources.Shader shader, String path) {
        // getPath already ends with a slash, so POST with "blur" gives
        // modId:shaders/post/blur.json.
        return modLoc(shader.getPath() + path + ".json");
    }

    /**
     * Returns a resource location for the given GUI path in the current mod.
     *
     * @param path the path to the GUI texture (without "textures/gui/" prefix and file extension)
     * @return the resource location for the GUI texture
     */
    @Contract("_ -> new")
    public @NotNull ResourceLocation gui(String path) {
        return png("gui/" + path);
    }

    @Override
    public String toString() {
        return "ModResources(modId=" + this.modId + ")";
    }

    /**
     * Enum for the different shader types.
     */
    public enum Shader {
        POST("post/"),
        CORE("core/"),
        PROGRAM("program/");

        private final String path;

        @Contract(pure = true)
        Shader(@NotNull String path) {
            // The shaders/ prefix is added once here, so getPath returns it plus the type folder
            // and a trailing slash.
            this.path = "shaders/" + path;
        }

        public String getPath() {
            return path;
        }
    }
}
