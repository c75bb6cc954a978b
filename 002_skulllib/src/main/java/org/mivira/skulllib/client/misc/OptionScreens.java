/*
 * Maps each options screen to its screen class and to whether it carries an options list. from
 * resolves an open screen to the first matching constant by an instance check, and test checks
 * that an OptionData targets this screen and is currently visible. The static block fills VALUES
 * and builds the string codec after the constants exist, because enum constants are initialized
 * before other statics.
 */
package org.mivira.skulllib.client.misc;

import com.mojang.serialization.Codec;

import java.util.Arrays;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OptionScreens implements StringRepresentable {
    /**
     * from checks the constants in declaration order, and isInstance accepts subclasses, so a
     * screen matching several classes resolves to the earliest constant.
     */
    OPTIONS("options", OptionsScreen.class, false),
    SKIN_CUSTOMIZATION("skin_customization", SkinCustomizationScreen.class, true),
    SOUNDS("sounds", SoundOptionsScreen.class, true),
    VIDEO("video", VideoSettingsScreen.class, true),
    CONTROLS("controls", ControlsScreen.class, true),
    LANGUAGE("language", LanguageSelectScreen.class, true),
    CHAT("chat", ChatOptionsScreen.class, true),
    RESOURCE_PACK("resource_pack", PackSelectionScreen.class, false),
    ACCESSIBILITY("accessibility", AccessibilityOptionsScreen.class, true),
    TELEMETRY("telemetry", TelemetryInfoScreen.class, false),
    CREDITS_AND_ATTRIBUTION("credits_and_attribution", CreditsAndAttributionScreen.class, false);

    private static final OptionScreens[] VALUES;
    public static final Codec<OptionScreens> CODEC;

    private final String name;
    private final Class<? extends Screen> screenClazz;
    /**
     * This is false for OPTIONS, RESOURCE_PACK, TELEMETRY and CREDITS_AND_ATTRIBUTION, and true
     * for the other seven constants.
     */
    private final boolean hasOptionsList;

    public boolean matches(final @NotNull Screen screen) {
        return screenClazz.isInstance(screen);
    }

    public boolean test(final @Nullable OptionData<?> data) {
        // The screen is compared first, so the visibility supplier is only called for options on
        // this screen; null data yields false.
        return data != null && data.getScreen() == this && data.getVisibleSupplier().get();
    }

    public static @Nullable OptionScreens from(final @Nullable Screen screen) {
        // A null screen, or one no constant's class matches, yields null.
        return screen == null ? null : Arrays.stream(VALUES).filter(target -> target.matches(screen)).findFirst().orElse(null);
    }

    public @NotNull String m_7912_() {
        return name;
    }

    public String getName() {
        return name;
    }

    public Class<? extends Screen> getScreenClazz() {
        return screenClazz;
    }

    public boolean isHasOptionsList() {
        return hasOptionsList;
    }

    OptionScreens(final String name, final Class<? extends Screen> screenClazz, final boolean hasOptionsList) {
        this.name = name;
        this.screenClazz = screenClazz;
        this.hasOptionsList = hasOptionsList;
    }

    static {
        VALUES = OptionScreens.values();
        CODEC = StringRepresentable.m_216439_(OptionScreens::values);
    }
}
