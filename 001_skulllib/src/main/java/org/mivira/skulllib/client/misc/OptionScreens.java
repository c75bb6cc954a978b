/*
 * Names the options screens an option can be attached to and recognises which of them a given
 * screen is. Each constant holds a lazily read screen class, a serialized name used by CODEC, and
 * a flag for whether that screen has an options list. from walks the constants in declaration
 * order and returns the first whose class accepts the screen. test then checks that an OptionData
 * is bound to this constant and currently visible.
 */
package org.mivira.skulllib.client.misc;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.client.gui.screens.AccessibilityOptionsScreen;
import net.minecraft.client.gui.screens.ChatOptionsScreen;
import net.minecraft.client.gui.screens.CreditsAndAttributionScreen;
import net.minecraft.client.gui.screens.LanguageSelectScreen;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.SkinCustomizationScreen;
import net.minecraft.client.gui.screens.SoundOptionsScreen;
import net.minecraft.client.gui.screens.VideoSettingsScreen;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.client.gui.screens.telemetry.TelemetryInfoScreen;
import net.minecraft.util.StringRepresentable;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public enum OptionScreens implements StringRepresentable {

    OPTIONS("options", () -> OptionsScreen.class, false),
    SKIN_CUSTOMIZATION("skin_customization", () -> SkinCustomizationScreen.class, true),
    SOUNDS("sounds", () -> SoundOptionsScreen.class, true),
    VIDEO("video", () -> VideoSettingsScreen.class, true),
    CONTROLS("controls", () -> ControlsScreen.class, true),
    LANGUAGE("language", () -> LanguageSelectScreen.class, true),
    CHAT("chat", () -> ChatOptionsScreen.class, true),
    RESOURCE_PACK("resource_pack", () -> PackSelectionScreen.class, false),
    ACCESSIBILITY("accessibility", () -> AccessibilityOptionsScreen.class, true),
    TELEMETRY("telemetry", () -> TelemetryInfoScreen.class, false),
    CREDITS_AND_ATTRIBUTION("credits_and_attribution", () -> CreditsAndAttributionScreen.class, false);

    private static final OptionScreens[] VALUES;
    public static final Codec<OptionScreens> CODEC;

    private final String name;
    /**
     * Wrapped in a Supplier, so the class is only looked up when matches runs.
     */
    private final Supplier<Class<? extends Screen>> screenClazzSupplier;
    /**
     * False for OPTIONS, RESOURCE_PACK, TELEMETRY and CREDITS_AND_ATTRIBUTION, true for the rest;
     * read through isHasOptionsList.
     */
    private final boolean hasOptionsList;

    OptionScreens(String name, Supplier<Class<? extends Screen>> screenClazzSupplier, boolean hasOptionsList) {
        this.name = name;
        this.screenClazzSupplier = screenClazzSupplier;
        this.hasOptionsList = hasOptionsList;
    }

    public boolean matches(@NotNull Screen screen) {
        // Uses isInstance, so a subclass of the stored screen class also matches.
        return screenClazzSupplier.get().isInstance(screen);
    }

    public boolean test(@Nullable OptionData<?> data) {
        // Null data fails; the visibility supplier runs only after the screen check passes, and
        // runs again on every call.
        return data != null && data.getScreen() == this && data.getVisibleSupplier().get();
    }

    @Nullable
    public static OptionScreens from(@Nullable Screen screen) {
        // A null screen or one matching no constant gives null; if several match, the earliest
        // declared constant wins.
        return screen == null ? null : Arrays.stream(VALUES)
                .filter(target -> target.matches(screen))
                .findFirst()
                .orElse(null);
    }

    @Override
    public @NotNull String m_7912_() {
        return name;
    }


    public String getName() {
        return name;
    }

    public Supplier<Class<? extends Screen>> getScreenClazzSupplier() {
        return screenClazzSupplier;
    }

    public boolean isHasOptionsList() {
        return this.hasOptionsList;
    }

    static {
        VALUES = values();
        CODEC = StringRepresentable.m_216439_(OptionScreens::values);
    }
}
