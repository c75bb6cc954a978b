/*
 * Lists optional mods that the library can check for, each with a mod id and a display name.
 * isLoaded wraps the mod-list query for the constant's id in Cache.get, keyed by the constant
 * itself. getLoadedMods runs every constant through isLoaded.
 */
package org.mivira.skulllib.compat;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraftforge.common.IExtensibleEnum;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.common.cache.Cache;

/**
 * Contains mod compat checks.
 */
public enum ModCheck implements IExtensibleEnum {
    /**
     * Checks for Ancient Nature.
     */
    ANCIENT_NATURE("ancientnature", "Ancient Nature"),
    /**
     * Checks for Vanimals.
     */
    VANIMALS("vanimals", "Vanimals");

    public boolean isLoaded() {
        return Cache.get(this, () -> ModList.get().isLoaded(this.id));
    }

    @NotNull
    public static Set<ModCheck> getLoadedMods() {
        // Collecting into an EnumSet keeps declaration order, and gives an empty set when none of
        // the mods are loaded.
        return Arrays.stream(values()).filter(ModCheck::isLoaded).collect(Collectors.toCollection(() -> EnumSet.noneOf(ModCheck.class)));
    }

    private final String id;
    private final String displayName;

    ModCheck(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    @NotNull
    public static ModCheck create(@NotNull String name, @NotNull String id, @NotNull String displayName) {
        // Forge rewrites this body when the enum is extended, so an unpatched call always throws.
        throw new IllegalStateException("Enum not extended: " + name);
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getId() {
        return this.id;
    }
}
