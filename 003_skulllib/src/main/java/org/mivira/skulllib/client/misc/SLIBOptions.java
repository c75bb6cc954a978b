/*
 * Sets up a Forge registry of custom client option entries, fills it with the camera toggles and
 * offers lookups over it. A deferred register is bound to the mod's registry key, and makeRegistry
 * supplies a builder whose validation callback caps how many keys the registry may hold. Each
 * camera entry is registered as a lazy supplier that pairs a boolean option with a setter on a
 * camera component, all under one camera category on the video screen. The lookup helpers all go
 * through REGISTRY, so they depend on that registry having been built during mod loading.
 */
package org.mivira.skulllib.client.misc;

import java.util.Collection;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryInternal;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.camera.ShakeManager;
import org.mivira.skulllib.client.camera.riding.fov.MobRideFov;
import org.mivira.skulllib.client.camera.riding.roll.MobCamRoll;
import org.mivira.skulllib.client.camera.riding.zoom.MobRidingZoom;

public final class SLIBOptions {
    /** Custom Options registry name */
    public static final ResourceLocation REGISTRY_NAME = SkullLIB.RESOURCE.modLoc("custom_options");
    /** Custom Options registry ResourceKey */
    public static final ResourceKey<Registry<OptionData<?>>> REGISTRY_KEY = ResourceKey.m_135788_(
            REGISTRY_NAME
    );
    /** Custom Options deferred register */
    public static final DeferredRegister<OptionData<?>> OPTIONS = DeferredRegister.create(
            REGISTRY_KEY, "skulllib"
    );
    /** Custom Options registry */
    public static final Supplier<IForgeRegistry<OptionData<?>>> REGISTRY = OPTIONS.makeRegistry(
            () -> {
                // makeRegistry calls this lambda and builds the registry from the returned
                // builder, so the callback added here applies to every entry in this registry.
                var builder = new RegistryBuilder<OptionData<?>>();
                builder.addCallback(new IForgeRegistry.ValidateCallback<>() {
                    // The check below uses a strict greater-than, so 1024 keys pass and the
                    // exception first fires once the registry holds 1025 or more.
                    private final int MAX_OPTIONS = 1024;

                    @Override
                    public void onValidate(@NotNull IForgeRegistryInternal<OptionData<?>> owner,
                                           @FieldsAreNonnullByDefault RegistryManager stage,
                                           int id, @NotNull ResourceLocation key,
                                           @FieldsAreNonnullByDefault OptionData<?> obj) {
                        // The whole registry's key count is checked, not the id or key of the
                        // entry being validated, so any single validation can reject the registry
                        // once it is too large.
                        if (owner.getKeys().size() > MAX_OPTIONS) {
                            throw new IllegalStateException("CustomOption registry limit exceeded!");
                        }
                    }
                });
                return builder;
            }
    );

    /** Camera category */
    public static final OptionCategory CATEGORY_CAMERA = OptionCategory.builder()
            .id(SkullLIB.RESOURCE.modLoc("category_camera"))
            .translationKey("options.skulllib.category_camera")
            .order(100)
            .build();

    /* Camera category options */

    public static final RegistryObject<OptionData<?>> SCREEN_SHAKE =
            OPTIONS.register("screen_shake", () -> OptionData.builder()
            .category(CATEGORY_CAMERA)
            .screen(OptionScreens.VIDEO)
            .layout(OptionLayout.SMALL)
            .priority(10)
            .option(OptionFactory.createBool(
                            "options.skulllib.screen_shake",
                            true,
                            ShakeManager.INSTANCE::setEnabled))
            .build());

    /**
     * The starting value comes from MobRideFov.isEnabled() when the supplier runs at registration,
     * not when this class loads, whereas screen shake always starts from a fixed true. The four
     * camera entries use priorities 10, 5, 4 and 3, so each has a distinct value within the
     * category.
     */
    public static final RegistryObject<OptionData<?>> RIDING_FOV_EFFECTS =
            OPTIONS.register(
                    "riding_fov_effects", () -> OptionData.builder()
                    .category(CATEGORY_CAMERA)
                    .screen(OptionScreens.VIDEO)
                    .layout(OptionLayout.SMALL)
                    .priority(5)
                    .option(OptionFactory.createBool(
                                    "options.skulllib.riding_fov_effects",
                                    MobRideFov.isEnabled(),
                                    MobRideFov::setEnabled
                            )
                    )
                    .build());

    /**
     * Like the other riding entries, the option's initial state and its change handler both go
     * through the same MobCamRoll instance, so the toggle reflects that instance's current state.
     */
    public static final RegistryObject<OptionData<?>> RIDING_CAMERA_ROLL =
            OPTIONS.register(
                    "riding_camera_roll", () -> OptionData.builder()
                            .category(CATEGORY_CAMERA)
                            .screen(OptionScreens.VIDEO)
                            .layout(OptionLayout.SMALL)
                            .priority(4)
                            .option(OptionFactory.createBool(
                                                    "options.skulllib.riding_camera_roll",
                                                    MobCamRoll.INSTANCE.isEnabled(),
                                                    MobCamRoll.INSTANCE::setEnabled
                                            )
                            )
                            .build());

    /**
     * The zoom entry repeats the riding pattern through static methods on MobRidingZoom, reading
     * the enabled state once when the supplier runs.
     */
    public static final RegistryObject<OptionData<?>> RIDING_CAMERA_ZOOM =
            OPTIONS.register(
                    "riding_camera_zoom", () -> OptionData.builder()
                            .category(CATEGORY_CAMERA)
                            .screen(OptionScreens.VIDEO)
                            .layout(OptionLayout.SMALL)
                            .priority(3)
                            .option(OptionFactory.createBool(
                                                    "options.skulllib.riding_camera_zoom",
                                                    MobRidingZoom.isEnabled(),
                                                    MobRidingZoom::setEnabled
                                            )
                            )
                            .build());

    /* Utility */

    /**
     * Gets a registered OptionData by its id
     * @param id ResourceLocation (id)
     * @return OptionData object or null (if id is null or not found)
     */
    @Nullable
    public static OptionData<?> getOrDefault(@Nullable final ResourceLocation id) {
        // A null id short-circuits before the registry is touched, and containsKey is tested
        // before getValue so an unknown id yields null regardless of any fallback value the
        // registry would otherwise return.
        return id != null && REGISTRY.get().containsKey(id)
                ? REGISTRY.get().getValue(id) : null;
    }

    /**
     * Gets Collection object containing all registered options
     * @return Collection<OptionData> of all registered options
     */
    @NotNull
    public static Collection<OptionData<?>> getAll() {
        // The registry's own values collection is handed back rather than a separate list, so its
        // contents track the registry.
        return REGISTRY.get().getValues();
    }

    /**
     * Gets Stream object containing all registered options
     * @return Stream<OptionData> of all registered options
     */
    @NotNull
    public static Stream<OptionData<?>> stream() {
        // Streams the same collection getAll returns, so it also reads the registry on every call.
        return getAll().stream();
    }

    /** This is a utility class and cannot be instantiated */
    private SLIBOptions() {
        // Throwing here, rather than leaving the constructor empty, also stops creation through
        // reflection, which can bypass the private access.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
