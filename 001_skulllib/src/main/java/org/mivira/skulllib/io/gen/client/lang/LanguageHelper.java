/*
 * Fluent front end that turns game objects and ids into translation keys and stores each key and
 * text in a LanguageStorage. Every add goes to the language the supplier reports at that moment,
 * so the caller switches languages by changing what the supplier returns between calls. Static
 * helpers build the tab, menu and sound keys so other code can form the same strings.
 */
package org.mivira.skulllib.io.gen.client.lang;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class LanguageHelper {

    private final String modId;
    private final LanguageStorage storage;
    /**
     * Read on every add, not cached, so entries follow whatever language is current.
     */
    private final Supplier<Language> languageSupplier;

    public @NotNull LanguageHelper add(String key, String value) {
        // A key already stored for the current language makes the storage throw
        // IllegalStateException.
        this.storage.add(this.languageSupplier.get(), key, value);
        return this;
    }

    private @NotNull LanguageHelper addById(String descId, String value) {
        this.add(descId, value);
        return this;
    }

    public @NotNull LanguageHelper addEntity(@NotNull EntityType<?> type, String name) {
        return addById(type.m_20675_(), name);
    }

    /**
     * Resolves the registry object immediately and delegates to the plain overload.
     */
    public <T extends Entity> @NotNull LanguageHelper addEntity(@NotNull RegistryObject<EntityType<T>> type, String name) {
        return addEntity(type.get(), name);
    }

    public @NotNull LanguageHelper addItem(@NotNull Item item, String name) {
        return addById(item.m_5524_(), name);
    }

    public @NotNull LanguageHelper addItem(@NotNull RegistryObject<Item> item, String name) {
        return addItem(item.get(), name);
    }

    public @NotNull LanguageHelper addBlock(@NotNull Supplier<? extends Block> supplier, String name) {
        return addById(supplier.get().m_7705_(), name);
    }

    public @NotNull LanguageHelper addEffect(@NotNull Supplier<? extends MobEffect> supplier, String name) {
        return addById(supplier.get().m_19481_(), name);
    }

    public @NotNull LanguageHelper addEnchantment(@NotNull Supplier<? extends Enchantment> supplier, String name) {
        return addById(supplier.get().m_44704_(), name);
    }

    public @NotNull LanguageHelper addTab(String tab, String name) {
        // With mod id "ex", addTab("main", ...) stores the key "creativetab.ex.main".
        return add(createTabTranslationKey(this.modId, tab), name);
    }

    public @NotNull LanguageHelper addMenu(String menu, String name) {
        // With mod id "ex", addMenu("main", ...) stores "menu.ex.main".
        return add(createMenuTranslationKey(this.modId, menu), name);
    }

    public @NotNull LanguageHelper addSound(@NotNull SoundEvent sound, String name) {
        // Writes two keys with the same text, the subtitle key, e.g. "sound.ex.bell", and
        // "item.sound.ex.bell.desc"; if either is already present the storage throws.
        String key = createSoundSubtitle(sound);
        return add(key, name)
                .add("item." + key + ".desc", name);
    }

    public @NotNull LanguageHelper addAdvancement(String id, String title, String description) {
        // E.g. mod "ex" and id "root" give "advancements.ex.root.title" and
        // "advancements.ex.root.desc".
        String base = "advancements." + this.modId + "." + id;
        return add(base + ".title", title)
                .add(base + ".desc", description);
    }

    public @NotNull LanguageHelper addDeathMessage(@NotNull ResourceKey<DamageType> type, String message) {
        // Only the part from m_135782_().m_135815_() follows "death.attack.", so two damage types
        // sharing it collide and the second add throws.
        return add("death.attack." + type.m_135782_().m_135815_(), message);
    }

    @Contract(pure = true)
    public static @NotNull String createTabTranslationKey(String modId, String name) {
        return "creativetab." + modId + "." + name;
    }

    @Contract(pure = true)
    public static @NotNull String createMenuTranslationKey(String modId, String name) {
        return "menu." + modId + "." + name;
    }

    @Contract(pure = true)
    public static @NotNull String createSoundSubtitle(@NotNull SoundEvent sound) {
        // Joins both parts of the sound's m_11660_() location with dots after "sound.".
        return "sound." + sound.m_11660_().m_135827_() + "." + sound.m_11660_().m_135815_();
    }

    public LanguageHelper(String modId, LanguageStorage storage, Supplier<Language> languageSupplier) {
        this.modId = modId;
        this.storage = storage;
        this.languageSupplier = languageSupplier;
    }

}
