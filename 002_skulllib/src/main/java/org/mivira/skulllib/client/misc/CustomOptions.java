package org.mivira.skulllib.client.misc;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.camera.ShakeManager;
import org.mivira.skulllib.client.camera.riding.fov.MobRideFov;
import org.mivira.skulllib.client.camera.riding.roll.MobCamRoll;
import org.mivira.skulllib.client.camera.riding.zoom.MobRidingZoom;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only holder of the mod's extra options. The constants below are registered while this
 * class initializes, in declaration order, so ID_ALLOCATOR must be declared above them.
 */
@OnlyIn(Dist.CLIENT)
public final class CustomOptions {

    private static final Logger log = LoggerFactory.getLogger(CustomOptions.class);

    public static final boolean DEBUG = false;
    /**
     * Keyed by the namespaced id. Registering the same name twice replaces the earlier entry here,
     * but still consumes a new internal id.
     */
    public static final Map<ResourceLocation, OptionData<?>> REGISTRY = new ConcurrentHashMap<>();

    /*
     * Pair d'indexation pour différents types d'accès :
     *  - Un accès rapide où l'on donne directement l'ID de l'option
     *  - Un accès ciblé sur un ResourceLocation où l'option est
     *    associée à son identifiant.
     * */
    public static final Map<Integer, OptionData<?>> FAST_LOOKUP = new ConcurrentHashMap<>();
    /**
     * Internal ids start at 0 and follow registration order: SCREEN_SHAKE gets 0,
     * RIDING_FOV_EFFECTS 1, RIDING_CAMERA_ROLL 2 and RIDING_CAMERA_ZOOM 3.
     */
    public static final AtomicInteger ID_ALLOCATOR = new AtomicInteger(0);


    /**
     * Category grouping the camera related options.
     */
    public static final OptionCategory CATEGORY_CAMERA = OptionCategory.builder()
            .id(SkullLIB.RESOURCE.modLoc("category_camera"))
            .translationKey("options.skulllib.category_camera")
            .order(100)
            .build();

    /**
     *  --- Camera options ---
     *
     */
    public static final OptionData<?> SCREEN_SHAKE = register("screen_shake", OptionData.builder()
            .category(CATEGORY_CAMERA)
            .screen(OptionScreens.VIDEO)
            .layout(OptionLayout.SMALL)
            .priority(10)
            .option(OptionFactory.createBool(
                    "options.skulllib.screen_shake", true,
                    ShakeManager.INSTANCE::setEnabled))
            .build());

    /**
     * The default value is read from MobRideFov when this class initializes, not when the option
     * is shown. The roll and zoom options below do the same with their own classes.
     */
    public static final OptionData<?> RIDING_FOV_EFFECTS = register("riding_fov_effects", OptionData.builder()
            .category(CATEGORY_CAMERA)
            .screen(OptionScreens.VIDEO)
            .layout(OptionLayout.SMALL)
            .priority(5)
            .option(OptionFactory.createBool(
                    "options.skulllib.riding_fov_effects", MobRideFov.isEnabled(),
                    MobRideFov::setEnabled))
            .build());

    public static final OptionData<?> RIDING_CAMERA_ROLL = register("riding_camera_roll", OptionData.builder()
            .category(CATEGORY_CAMERA)
            .screen(OptionScreens.VIDEO)
            .layout(OptionLayout.SMALL)
            .priority(4)
            .option(OptionFactory.createBool(
                    "options.skulllib.riding_camera_roll", MobCamRoll.INSTANCE.isEnabled(),
                    MobCamRoll.INSTANCE::setEnabled))
            .build());

    public static final OptionData<?> RIDING_CAMERA_ZOOM = register("riding_camera_zoom", OptionData.builder()
            .category(CATEGORY_CAMERA)
            .screen(OptionScreens.VIDEO)
            .layout(OptionLayout.SMALL)
            .priority(3)
            .option(OptionFactory.createBool(
                    "options.skulllib.riding_camera_zoom", MobRidingZoom.isEnabled(),
                    MobRidingZoom::setEnabled))
            .build());

    /**
     * Used to register a new option under an id wrapped with the mod namespace.
     *
     * @param name Name of the id.
     * @param option The option to register.
     * @return The registered option.
     */
    @NotNull
    private static OptionData<?> register(@NotNull String name, @NotNull OptionData<?> option) {
        ResourceLocation id = SkullLIB.RESOURCE.modLoc(name);
        // getAndIncrement returns the value before the increment, so the first registration gets
        // 0, not 1.
        int internalId = ID_ALLOCATOR.getAndIncrement();

        // On ajoute l'option aux deux systèmes de suivi
        REGISTRY.put(id, option);
        // The internal id is neither stored on the option nor returned, so getIfPresent(int) can
        // only be used by callers who know the registration order.
        FAST_LOOKUP.put(internalId, option);

        // On retourne l'option en elle-même
        return option;
    }

    /**
     * Try to get an {@link OptionData} instance from the given {@link ResourceLocation} or use a null by-default
     * return value for that.
     *
     * @param id Nullable id for the {@link OptionData} to get.
     * @return A {@link OptionData}.
     */
    @Nullable
    @Contract(pure = true)
    public static OptionData<?> getOrDefault(@Nullable ResourceLocation id) {
        // A null id returns null without touching the map, because ConcurrentHashMap.get throws
        // NullPointerException on a null key.
        return id != null ? REGISTRY.get(id) : null;
    }

    /**
     * Attempts to retrieve an {@link OptionData} optional wrapper.
     *
     * @param id Also id for the {@link OptionData} to look with.
     * @return An optional containing or not the option data.
     */
    @NotNull
    @Contract(pure = true)
    public static Optional<OptionData<?>> getIfPresent(@NotNull ResourceLocation id) {
        // Unlike getOrDefault, a null id reaches ConcurrentHashMap.get here and throws
        // NullPointerException.
        return Optional.ofNullable(REGISTRY.get(id));
    }

    /**
     * Attempts to retrieve an {@link OptionData} optional.
     *
     * @param internalId Intern unique id wrapped with this option.
     * @return The option data if present.
     */
    @NotNull
    @Contract(pure = true)
    public static Optional<OptionData<?>> getIfPresent(int internalId) {
        // An id that was never allocated, including any negative value, gives an empty Optional.
        return Optional.ofNullable(FAST_LOOKUP.get(internalId));
    }

    /**
     * Retrieve all the stored options.
     *
     * @return Current options available.
     */
    @NotNull
    @Contract(pure = true)
    public static Collection<OptionData<?>> getAll() {
        // This is a live view of REGISTRY, not a copy. Its iteration order is not registration
        // order, so sort it with OptionData's compareTo when order matters.
        return REGISTRY.values();
    }

    /**
     * Attempt to retrieve a stream of all the options registered in the registry.
     *
     * @return A stream.
     */
    @NotNull
    @Contract(pure = true)
    public static Stream<OptionData<?>> stream() {
        // The stream is weakly consistent and has no defined order, like the view above.
        return REGISTRY.values().stream();
    }
}
