package org.mivira.skulllib.server.registry;

import java.util.Locale;

import net.minecraft.world.entity.MobCategory;

import org.jetbrains.annotations.NotNull;

/**
 * Static factories for MobCategory values; this class can't be instantiated.
 */
public final class MobCategories {
    private MobCategories() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Creates a hostile mob category within your mod namespace.
     * @param modId target mod namespace.
     * @param maxNumberOfCreatureIn population threshold.
     * @param id registration ID string.
     * @param despawnDistance despawn distance.
     */
    public static @NotNull MobCategory hostile(@NotNull String modId, @NotNull String id, int maxNumberOfCreatureIn, int despawnDistance) {
        // A hostile category is neither peaceful nor animal.
        return create(modId, id, maxNumberOfCreatureIn, false, false, despawnDistance);
    }

    /**
     * Creates an animal mob category within your mod namespace.
     */
    public static @NotNull MobCategory animal(@NotNull String modId, @NotNull String id, int maxNumberOfCreatureIn, int despawnDistance) {
        // An animal category is flagged as both peaceful and animal.
        return create(modId, id, maxNumberOfCreatureIn, true, true, despawnDistance);
    }

    /**
     * Factory method for creating a MobCategory.
     */
    public static @NotNull MobCategory create(
            @NotNull String modId,
            @NotNull String id,
            int maxNumberOfCreatureIn,
            boolean isPeacefulCreatureIn,
            boolean isAnimalIn,
            int despawnDistance
    ) {
        // The first argument is lowercased with the root locale. The second keeps the original
        // case. For example, ("mymod", "Ghoul") gives "ghoul" and "mymod_Ghoul".
        return MobCategory.create(id.toLowerCase(Locale.ROOT),
                modId + "_" + id,
                maxNumberOfCreatureIn,
                isPeacefulCreatureIn,
                isAnimalIn,
                despawnDistance
        );
    }
}
